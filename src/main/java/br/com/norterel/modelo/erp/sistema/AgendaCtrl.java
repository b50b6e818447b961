/*
 * Maps one row of sistema.agendactrl, a control record bound to a single Agenda through the
 * entidade association inherited from EntidadeBaseCtrl. Envers writes each revision of it to
 * sistema_agendactrl. The class declares no mapped fields, so it only pins down the table, key
 * sequence, indexes and join column for the generic base.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.Agenda;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The override turns the inherited entidade link into a required agendaid column that points at
 * Agenda's id. allocationSize 1 means each new key is one call on sistema.agendactrl_id_seq.
 */
@Entity
@Table(
		name = "agendactrl", 
		schema = "sistema",
	    indexes = {
	    	    @Index(name = "agendactrl_pkey", columnList = "id", unique = true),
	    	    @Index(name = "agendactrl_empresa_fkey", columnList = "empresaid"),
	    	    @Index(name = "agendactrl_empresagrupo_fkey", columnList = "empresagrupoid"),
	    	    @Index(name = "agendactrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
	    	    @Index(name = "agendactrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
	    	    @Index(name = "agendactrl_agenda_fkey", columnList = "agendaid"),
	    }
)
@SequenceGenerator(
		name = "id",
		schema = "sistema",
		sequenceName = "sistema.agendactrl_id_seq",
		allocationSize = 1
)
@AssociationOverride(
		name = "entidade", 
		joinColumns = @JoinColumn(
				name = "agendaid",
				referencedColumnName = "id",
				nullable = false	
		)
)
@Audited
@AuditTable(value = "sistema_agendactrl")
public class AgendaCtrl extends EntidadeBaseCtrl<Agenda> {
	private static final long serialVersionUID = -8302615861276239231L;

}
