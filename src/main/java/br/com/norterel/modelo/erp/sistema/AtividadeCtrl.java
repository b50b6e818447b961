/*
 * Persists control data for a single Atividade in sistema.atividadectrl, inheriting every field
 * and accessor from EntidadeBaseCtrl with the type fixed to Atividade. Hibernate Envers copies
 * each change into sistema_atividadectrl.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.manufatura.Atividade;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The override sends the inherited entidade reference to the atividadeid column, marked not null,
 * which references Atividade's id. allocationSize 1 gives each insert its own fetch from
 * sistema.atividadectrl_id_seq. Indexes cover the inherited company and establishment keys.
 */
@Entity
@Table(
		name = "atividadectrl", 
		schema = "sistema",
	    indexes = {
	    	    @Index(name = "atividadectrl_pkey", columnList = "id", unique = true),
	    	    @Index(name = "atividadectrl_empresa_fkey", columnList = "empresaid"),
	    	    @Index(name = "atividadectrl_empresagrupo_fkey", columnList = "empresagrupoid"),
	    	    @Index(name = "atividadectrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
	    	    @Index(name = "atividadectrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
	    	    @Index(name = "atividadectrl_atividade_fkey", columnList = "atividadeid"),
	    }
)
@SequenceGenerator(
		name = "id",
		schema = "sistema",
		sequenceName = "sistema.atividadectrl_id_seq",
		allocationSize = 1
)
@AssociationOverride(
		name = "entidade", 
		joinColumns = @JoinColumn(
				name = "atividadeid",
				referencedColumnName = "id",
				nullable = false	
		)
)
@Audited
@AuditTable(value = "sistema_atividadectrl")
public class AtividadeCtrl extends EntidadeBaseCtrl<Atividade> {
	private static final long serialVersionUID = -1481588388088345860L;

}
