/*
 * Binds a ComissaoDistribuicaoEstrutura to a row of sistema.comissaodistribuicaoestruturactrl
 * through the entidade association that EntidadeBaseCtrl declares. The column name is set here
 * while the association itself is inherited. The only member the class adds is its serial version.
 * Envers audits every change to these rows.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.venda.ComissaoDistribuicaoEstrutura;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The join column for entidade is comissaodistribuicaoestruturaid, and it is declared non-null, so
 * a mapped row always names one distribution structure. Ids come one per insert from
 * sistema.comissaodistribuicaoestruturactrl_id_seq (allocationSize=1), which keeps them equal to
 * the sequence's values. The index on that join column supports lookups from a structure to its
 * rows. Audit rows go to sistema_comissaodistribuicaoestruturactrl.
 */
@Entity
@Table(name = "comissaodistribuicaoestruturactrl", 
	   schema = "sistema",
	   indexes = { @Index(name = "comissaodistribuicaoestruturactrl_pkey", columnList = "id", unique = true) 
				 , @Index(name = "comissaodistribuicaoestruturactrl_empresa_fkey", columnList = "empresaid") 
				 , @Index(name = "comissaodistribuicaoestruturactrl_empresagrupo_fkey", columnList = "empresagrupoid") 
				 , @Index(name = "comissaodistribuicaoestruturactrl_estabelecimento_fkey", columnList = "estabelecimentoid") 
				 , @Index(name = "comissaodistribuicaoestruturactrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid") 
				 , @Index(name = "comissaodistribuicaoestruturactrl_comissaodistribuicao_fkey", columnList = "comissaodistribuicaoestruturaid") 
				 }
) 
@SequenceGenerator(name = "id", sequenceName="sistema.comissaodistribuicaoestruturactrl_id_seq", schema = "sistema", allocationSize=1)
@AssociationOverride(name="entidade", joinColumns = @JoinColumn(name = "comissaodistribuicaoestruturaid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_comissaodistribuicaoestruturactrl")
public class ComissaoDistribuicaoEstruturaCtrl extends 
	EntidadeBaseCtrl<ComissaoDistribuicaoEstrutura> {

	
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = -3985940407571506267L;


}
