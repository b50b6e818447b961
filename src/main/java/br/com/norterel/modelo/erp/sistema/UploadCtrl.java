package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The Class UploadCtrl.
 *
 * @see EntidadeBaseCtrl
 */
@Entity
@Table(name = "uploadctrl", schema = "sistema", indexes = {
  @Index(name = "uploadctrl_pkey", columnList = "id", unique = true),
  @Index(name = "uploadctrl_empresa_fkey", columnList = "empresaid"),
  @Index(name = "uploadctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
  @Index(name = "uploadctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
  @Index(name = "uploadctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
  @Index(name = "uploadctrl_upload_fkey", columnList = "uploadid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.uploadctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "uploadid", nullable = false, referencedColumnName = "id"))
@Audited
@AuditTable("sistema_uploadctrl")
public class UploadCtrl extends EntidadeBaseCtrl<Upload> {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -73300721561146696L;

}
