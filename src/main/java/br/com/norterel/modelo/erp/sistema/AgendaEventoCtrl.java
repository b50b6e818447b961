/*
 * Maps sistema.agendaeventoctrl, the control row for one AgendaEvento, reusing all state from
 * EntidadeBaseCtrl with the type parameter set to AgendaEvento. Envers keeps its history in
 * sistema_agendaeventoctrl. Apart from serialVersionUID the class body is empty, so every column
 * comes from the inherited mapping.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.AgendaEvento;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Schema generation uses these indexes for the inherited empresa, estabelecimento and group
 * columns. The override stores entidade in agendaeventoid as a non-null foreign key, and
 * allocationSize 1 draws keys from the sequence one at a time.
 */
@Entity
@Table(
		name = "agendaeventoctrl", 
		schema = "sistema",
	    indexes = {
	    	    @Index(name = "agendaeventoctrl_pkey", columnList = "id", unique = true),
	    	    @Index(name = "agendaeventoctrl_empresa_fkey", columnList = "empresaid"),
	    	    @Index(name = "agendaeventoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
	    	    @Index(name = "agendaeventoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
	    	    @Index(name = "agendaeventoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
	    	    @Index(name = "agendaeventoctrl_agendaevento_fkey", columnList = "agendaeventoid"),
	    }
)
@SequenceGenerator(
		name = "id",
		schema = "sistema",
		sequenceName = "sistema.agendaeventoctrl_id_seq",
		allocationSize = 1
)
@AssociationOverride(
		name = "entidade", 
		joinColumns = @JoinColumn(
				name = "agendaeventoid",
				referencedColumnName = "id",
				nullable = false	
		)
)
@Audited
@AuditTable(value = "sistema_agendaeventoctrl")
public class AgendaEventoCtrl extends EntidadeBaseCtrl<AgendaEvento> {
	private static final long serialVersionUID = 5752175216537798956L;

}
