/*
 * Maps table sistema.custoctrl, whose rows each reference one Custo through the entidade
 * association inherited from EntidadeBaseCtrl. Only the serial version is declared in the body.
 * Envers tracks every change to the rows.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.Custo;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The inherited association joins on custoid, and that column is non-null, so no row can be saved
 * without its cost. With allocationSize=1, each new row costs one nextval call on
 * sistema.custoctrl_id_seq, and that sequence must also step by 1. The index list covers id, the
 * company and establishment columns, and custoid. Envers audit rows go to sistema_custoctrl.
 */
@Entity
@Table(name = "custoctrl", 
	   schema = "sistema",
	   indexes = { @Index(name = "custoctrl_pkey", columnList = "id", unique = true) 
				 , @Index(name = "custoctrl_empresa_fkey", columnList = "empresaid") 
				 , @Index(name = "custoctrl_empresagrupo_fkey", columnList = "empresagrupoid") 
				 , @Index(name = "custoctrl_estabelecimento_fkey", columnList = "estabelecimentoid") 
				 , @Index(name = "custoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid") 
				 , @Index(name = "custoctrl_custo_fkey", columnList = "custoid") 
				 }
) 
@SequenceGenerator(name = "id", sequenceName="sistema.custoctrl_id_seq", schema = "sistema", allocationSize=1)
@AssociationOverride(name="entidade", joinColumns = @JoinColumn(name = "custoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_custoctrl")
public class CustoCtrl extends EntidadeBaseCtrl<Custo> {

	
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = -7954344974871300651L;


}
