package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.fiscal.Tributo;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The Class TributoCtrl.
 *
 */
@Entity
@Table(name = "tributoctrl", schema = "sistema", indexes = {
  @Index(name = "tributoctrl_pkey", columnList = "id", unique = true),
  @Index(name = "tributoctrl_empresa_fkey", columnList = "empresaid"),
  @Index(name = "tributoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
  @Index(name = "tributoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
  @Index(name = "tributoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
  @Index(name = "tributoctrl_tributo_fkey", columnList = "tributoid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.tributoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", 
                     joinColumns = @JoinColumn(name = "tributoid", nullable = false, referencedColumnName = "id"))
@Audited
@AuditTable("sistema_tributoctrl")
public class TributoCtrl extends EntidadeBaseCtrl<Tributo> {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -3168077090009913608L;

}
