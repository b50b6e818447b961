/*
 * Maps sistema.dfparametroctrl, in which each row links to one DFParametro through the entidade
 * association inherited from EntidadeBaseCtrl. Beyond the mapping annotations, the class declares
 * only its serial version. Envers audits every change.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.fiscal.DFParametro;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The inherited entidade join column is renamed to dfparametroid and declared non-null, so a row
 * cannot exist without its parameter record. Ids are drawn one per insert from
 * sistema.dfparametroctrl_id_seq, since allocationSize=1. The index on dfparametroid supports
 * lookups from a parameter record to its rows. Envers writes audit revisions to
 * sistema_dfparametroctrl.
 */
@Entity
@Table(name = "dfparametroctrl", 
	   schema = "sistema",
	   indexes = { @Index(name = "dfparametroctrl_pkey", columnList = "id", unique = true) 
				 , @Index(name = "dfparametroctrl_empresa_fkey", columnList = "empresaid") 
				 , @Index(name = "dfparametroctrl_empresagrupo_fkey", columnList = "empresagrupoid") 
				 , @Index(name = "dfparametroctrl_estabelecimento_fkey", columnList = "estabelecimentoid") 
				 , @Index(name = "dfparametroctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid") 
				 , @Index(name = "dfparametroctrl_dfsequencia_fkey", columnList = "dfparametroid") 
				 }
) 
@SequenceGenerator(name = "id", sequenceName="sistema.dfparametroctrl_id_seq", schema = "sistema", allocationSize=1)
@AssociationOverride(name="entidade", joinColumns = @JoinColumn(name = "dfparametroid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_dfparametroctrl")
public class DFParametroCtrl extends 
	EntidadeBaseCtrl<DFParametro> {

	
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = -7724834742660729293L;


}
