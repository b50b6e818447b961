/*
 * Maps sistema.contabilistactrl, where each row links one Contabilista through the entidade
 * association from EntidadeBaseCtrl. The class adds only its serial version. Envers records the
 * revision history of each row.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.Contabilista;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * entidade is overridden to the non-null column contabilistaid, so each row is tied to one
 * accountant. sistema.contabilistactrl_id_seq supplies one id per insert (allocationSize=1), and
 * its increment in the database has to be 1 for the ids to match. Indexes cover the key, the
 * accountant reference and the company and establishment columns. Audit rows are written to
 * sistema_contabilistactrl.
 */
@Entity
@Table(name = "contabilistactrl", 
	   schema = "sistema",
	   indexes = { @Index(name = "contabilistactrl_pkey", columnList = "id", unique = true) 
				 , @Index(name = "contabilistactrl_empresa_fkey", columnList = "empresaid") 
				 , @Index(name = "contabilistactrl_empresagrupo_fkey", columnList = "empresagrupoid") 
				 , @Index(name = "contabilistactrl_estabelecimento_fkey", columnList = "estabelecimentoid") 
				 , @Index(name = "contabilistactrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid") 
				 , @Index(name = "contabilistactrl_contabilista_fkey", columnList = "contabilistaid") 
				 }
) 
@SequenceGenerator(name = "id", sequenceName="sistema.contabilistactrl_id_seq", schema = "sistema", allocationSize=1)
@AssociationOverride(name="entidade", joinColumns = @JoinColumn(name = "contabilistaid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_contabilistactrl")
public class ContabilistaCtrl extends EntidadeBaseCtrl<Contabilista> {

	
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1025147938148387916L;

}
