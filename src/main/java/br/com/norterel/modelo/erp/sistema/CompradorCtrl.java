/*
 * Maps sistema.compradorctrl, whose rows point to one Comprador through the entidade association
 * inherited from EntidadeBaseCtrl. The class body is empty, and all state comes from the generic
 * base. Envers tracks the revisions of each row.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.compra.Comprador;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The join column of entidade is overridden to compradorid and marked non-null, so a row cannot be
 * stored without its buyer. allocationSize=1 makes Hibernate call sistema.compradorctrl_id_seq
 * once for each new row. A unique index on id and an index on compradorid are declared, along with
 * indexes on the company and establishment columns. Audit history goes to sistema_compradorctrl.
 */
@Entity
@Table(name = "compradorctrl", 
	   schema = "sistema",
	   indexes = { @Index(name = "compradorctrl_pkey", columnList = "id", unique = true) 
				 , @Index(name = "compradorctrl_empresa_fkey", columnList = "empresaid") 
				 , @Index(name = "compradorctrl_empresagrupo_fkey", columnList = "empresagrupoid") 
				 , @Index(name = "compradorctrl_estabelecimento_fkey", columnList = "estabelecimentoid") 
				 , @Index(name = "compradorctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid") 
				 , @Index(name = "compradorctrl_comprador_fkey", columnList = "compradorid") 
				 }
) 
@SequenceGenerator(name = "id", sequenceName="sistema.compradorctrl_id_seq", schema = "sistema", allocationSize=1)
@AssociationOverride(name="entidade", joinColumns = @JoinColumn(name = "compradorid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_compradorctrl")
public class CompradorCtrl extends EntidadeBaseCtrl<Comprador> {

	 
}
