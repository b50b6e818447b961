/*
 * Maps the per-Atendimento control row in sistema.atendimentoctrl as a typed EntidadeBaseCtrl, and
 * Envers keeps its revisions in sistema_atendimentoctrl. The body holds only serialVersionUID, so
 * the table, sequence and join column below are all this class contributes.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.pos.Atendimento;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * atendimentoid is the non-null foreign key the inherited entidade association writes to. Sequence
 * sistema.atendimentoctrl_id_seq with allocationSize 1 hands out one id per insert. The listed
 * indexes apply only when schema generation reads them.
 */
@Entity
@Table(
		name = "atendimentoctrl", 
		schema = "sistema",
	    indexes = {
	    	    @Index(name = "atendimentoctrl_pkey", columnList = "id", unique = true),
	    	    @Index(name = "atendimentoctrl_empresa_fkey", columnList = "empresaid"),
	    	    @Index(name = "atendimentoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
	    	    @Index(name = "atendimentoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
	    	    @Index(name = "atendimentoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
	    	    @Index(name = "atendimentoctrl_atendimento_fkey", columnList = "atendimentoid"),
	    }
)
@SequenceGenerator(
		name = "id",
		schema = "sistema",
		sequenceName = "sistema.atendimentoctrl_id_seq",
		allocationSize = 1
)
@AssociationOverride(
		name = "entidade", 
		joinColumns = @JoinColumn(
				name = "atendimentoid",
				referencedColumnName = "id",
				nullable = false	
		)
)
@Audited
@AuditTable(value = "sistema_atendimentoctrl")
public class AtendimentoCtrl extends EntidadeBaseCtrl<Atendimento> {
	private static final long serialVersionUID = -7710883878088417042L;

}
