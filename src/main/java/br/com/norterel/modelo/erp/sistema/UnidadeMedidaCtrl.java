package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.adm.UnidadeMedida;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The Class UnidadeMedidaCtrl.
 *
 * @see EntidadeBaseCtrl
 */
@Entity
@Table(name = "unidademedidactrl", schema = "sistema", indexes = {
  @Index(name = "unidademedidactrl_pkey", columnList = "id", unique = true),
  @Index(name = "unidademedidactrl_empresa_fkey", columnList = "empresaid"),
  @Index(name = "unidademedidactrl_empresagrupo_fkey", columnList = "empresagrupoid"),
  @Index(name = "unidademedidactrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
  @Index(name = "unidademedidactrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
  @Index(name = "unidademedidactrl_unidademedida_fkey", columnList = "unidademedidaid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.unidademedidactrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", 
                     joinColumns = @JoinColumn(name = "unidademedidaid", nullable = false, referencedColumnName = "id"))
@Audited
@AuditTable("sistema_unidademedidactrl")
public class UnidadeMedidaCtrl extends EntidadeBaseCtrl<UnidadeMedida> {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 7581317693758596742L;

}
