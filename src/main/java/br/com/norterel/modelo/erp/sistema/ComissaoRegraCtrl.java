/*
 * Stores, in sistema.comissaoregractrl, rows whose inherited entidade association points at a
 * ComissaoRegra. The generic base EntidadeBaseCtrl provides the fields, so the class itself
 * declares only serialVersionUID. Envers auditing keeps the history of each row.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.venda.ComissaoRegra;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The inherited entidade join column is overridden to comissaoregraid, which must be non-null, so
 * every row belongs to one commission rule. Each insert draws a single value from
 * sistema.comissaoregractrl_id_seq. Changing allocationSize away from 1 would require the
 * sequence's increment to change as well. Envers writes a revision row to
 * sistema_comissaoregractrl whenever an entity is created, changed or removed.
 */
@Entity
@Table(name = "comissaoregractrl", 
	   schema = "sistema",
	   indexes = { @Index(name = "comissaoregractrl_pkey", columnList = "id", unique = true) 
				 , @Index(name = "comissaoregractrl_empresa_fkey", columnList = "empresaid") 
				 , @Index(name = "comissaoregractrl_empresagrupo_fkey", columnList = "empresagrupoid") 
				 , @Index(name = "comissaoregractrl_estabelecimento_fkey", columnList = "estabelecimentoid") 
				 , @Index(name = "comissaoregractrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid") 
				 , @Index(name = "comissaoregractrl_comissaoregra_fkey", columnList = "comissaoregraid") 
				 }
) 
@SequenceGenerator(name = "id", sequenceName="sistema.comissaoregractrl_id_seq", schema = "sistema", allocationSize=1)
@AssociationOverride(name="entidade", joinColumns = @JoinColumn(name = "comissaoregraid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_comissaoregractrl")
public class ComissaoRegraCtrl extends 
	EntidadeBaseCtrl<ComissaoRegra> {

	
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = -5629342193079581104L;

}
