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
 * The Class UploadGrupoCtrl.
 *
 * @see EntidadeBaseCtrl
 */
@Entity
@Table(name = "uploadgrupoctrl", schema = "sistema", indexes = {
  @Index(name = "uploadgrupoctrl_pkey", columnList = "id", unique = true),
  @Index(name = "uploadgrupoctrl_empresa_fkey", columnList = "empresaid"),
  @Index(name = "uploadgrupoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
  @Index(name = "uploadgrupoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
  @Index(name = "uploadgrupoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
  @Index(name = "uploadgrupoctrl_uploadgrupo_fkey", columnList = "uploadgrupoid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.uploadgrupoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", 
                     joinColumns = @JoinColumn(name = "uploadgrupoid", nullable = false, referencedColumnName = "id"))
@Audited
@AuditTable("sistema_uploadgrupoctrl")
public class UploadGrupoCtrl extends EntidadeBaseCtrl<UploadGrupo> {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -2667841100510372770L;

}
