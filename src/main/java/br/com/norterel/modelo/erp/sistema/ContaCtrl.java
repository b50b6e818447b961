/*
 * Stores rows in sistema.contactrl that each point to one financial Conta through the entidade
 * association inherited from EntidadeBaseCtrl. Only serialVersionUID is declared in the class
 * body. Envers audits these rows.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.financeiro.Conta;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The inherited entidade association is mapped to a non-null contaid column, so a row without an
 * account is refused. The generator named "id" reads a single value from sistema.contactrl_id_seq
 * for each insert, since allocationSize=1. Along with the contaid index, the index list covers id
 * (unique) and the company and establishment columns. Envers stores revisions in
 * sistema_contactrl.
 */
@Entity
@Table(name = "contactrl", 
	   schema = "sistema",
	   indexes = { @Index(name = "contactrl_pkey", columnList = "id", unique = true) 
				 , @Index(name = "contactrl_empresa_fkey", columnList = "empresaid") 
				 , @Index(name = "contactrl_empresagrupo_fkey", columnList = "empresagrupoid") 
				 , @Index(name = "contactrl_estabelecimento_fkey", columnList = "estabelecimentoid") 
				 , @Index(name = "contactrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid") 
				 , @Index(name = "contactrl_conta_fkey", columnList = "contaid") 
				 }
)  
@SequenceGenerator(name = "id", sequenceName="sistema.contactrl_id_seq", schema = "sistema", allocationSize=1)
@AssociationOverride(name="entidade", joinColumns = @JoinColumn(name = "contaid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_contactrl")
public class ContaCtrl extends EntidadeBaseCtrl<Conta> {

	
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = -8374184865813182168L;

	
}
