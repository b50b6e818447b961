/*
 * Persists rows of sistema.custoavaliacaoregractrl, each pointing to one CustoAvaliacaoRegra
 * through the inherited entidade association. The class body is empty, so all fields come from
 * EntidadeBaseCtrl. Envers auditing keeps a history of every row.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.CustoAvaliacaoRegra;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The join column for entidade is custoavaliacaoregraid and is non-null, so every row names one
 * cost valuation rule. Here that column's index is listed right after the primary key. Index order
 * in the annotation does not change lookups. Ids come one per insert from
 * sistema.custoavaliacaoregractrl_id_seq because allocationSize=1. Revisions are stored in
 * sistema_custoavaliacaoregractrl.
 */
@Entity
@Table(name = "custoavaliacaoregractrl", 
	   schema = "sistema",
	   indexes = { @Index(name = "custoavaliacaoregractrl_pkey", columnList = "id", unique = true) 
				 , @Index(name = "custoavaliacaoregractrl_custoavaliacaoregra_fkey", columnList = "custoavaliacaoregraid") 
				 , @Index(name = "custoavaliacaoregractrl_empresa_fkey", columnList = "empresaid") 
				 , @Index(name = "custoavaliacaoregractrl_empresagrupo_fkey", columnList = "empresagrupoid") 
				 , @Index(name = "custoavaliacaoregractrl_estabelecimento_fkey", columnList = "estabelecimentoid") 
				 , @Index(name = "custoavaliacaoregractrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid") 
				 }
) 
@SequenceGenerator(name = "id", sequenceName="sistema.custoavaliacaoregractrl_id_seq", schema = "sistema", allocationSize=1)
@AssociationOverride(name="entidade", joinColumns = @JoinColumn(name = "custoavaliacaoregraid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_custoavaliacaoregractrl")
public class CustoAvaliacaoRegraCtrl extends EntidadeBaseCtrl<CustoAvaliacaoRegra> {

}
