/*
 * Stores rows of sistema.custogrupoctrl that each refer to one CustoGrupo through the entidade
 * association of EntidadeBaseCtrl. The class adds only serialVersionUID. Envers keeps the revision
 * history of each row.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.CustoGrupo;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * entidade is overridden to the non-null column custogrupoid, so a row always belongs to one cost
 * group. Each insert takes a single value from sistema.custogrupoctrl_id_seq. If allocationSize is
 * raised above 1, the sequence's increment must be raised to the same value. The custogrupoid
 * index speeds up finding the rows for one group. Revisions go to sistema_custogrupoctrl.
 */
@Entity
@Table(name = "custogrupoctrl", 
	   schema = "sistema",
	   indexes = { @Index(name = "custogrupoctrl_pkey", columnList = "id", unique = true) 
				 , @Index(name = "custogrupoctrl_empresa_fkey", columnList = "empresaid") 
				 , @Index(name = "custogrupoctrl_empresagrupo_fkey", columnList = "empresagrupoid") 
				 , @Index(name = "custogrupoctrl_estabelecimento_fkey", columnList = "estabelecimentoid") 
				 , @Index(name = "custogrupoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid") 
				 , @Index(name = "custogrupoctrl_custogrupo_fkey", columnList = "custogrupoid") 
				 }
) 
@SequenceGenerator(name = "id", sequenceName="sistema.custogrupoctrl_id_seq", schema = "sistema", allocationSize=1)
@AssociationOverride(name="entidade", joinColumns = @JoinColumn(name = "custogrupoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_custogrupoctrl")
public class CustoGrupoCtrl extends 
	EntidadeBaseCtrl<CustoGrupo> {

	
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 8810571153996012792L;

}
