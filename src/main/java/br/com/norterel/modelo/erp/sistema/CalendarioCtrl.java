/*
 * Specializes EntidadeBaseCtrl for Calendario and persists it to sistema.calendarioctrl, and
 * Envers stores its revisions in sistema_calendarioctrl. No fields are declared here; each row
 * holds the inherited control columns plus the link to one Calendario.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.manufatura.Calendario;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The override maps the inherited entidade association to calendarioid as a non-null foreign key
 * to Calendario's id. The generator reads sistema.calendarioctrl_id_seq with allocationSize 1, one
 * value for each new row.
 */
@Entity
@Table(
		name = "calendarioctrl", 
		schema = "sistema",
	    indexes = {
	    	    @Index(name = "calendarioctrl_pkey", columnList = "id", unique = true),
	    	    @Index(name = "calendarioctrl_empresa_fkey", columnList = "empresaid"),
	    	    @Index(name = "calendarioctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
	    	    @Index(name = "calendarioctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
	    	    @Index(name = "calendarioctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
	    	    @Index(name = "calendarioctrl_calendario_fkey", columnList = "calendarioid"),
	    }
)
@SequenceGenerator(
		name = "id",
		schema = "sistema",
		sequenceName = "sistema.calendarioctrl_id_seq",
		allocationSize = 1
)
@AssociationOverride(
		name = "entidade", 
		joinColumns = @JoinColumn(
				name = "calendarioid",
				referencedColumnName = "id",
				nullable = false	
		)
)
@Audited
@AuditTable(value = "sistema_calendarioctrl")
public class CalendarioCtrl extends EntidadeBaseCtrl<Calendario> {
	private static final long serialVersionUID = -3920342156316313828L;

}
