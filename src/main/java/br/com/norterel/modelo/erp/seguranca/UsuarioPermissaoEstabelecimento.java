/*
 * Links one user permission grant (UsuarioPermissao) to one establishment (EstabelecimentoRR),
 * which limits where that grant applies. Each row is audited and owns both foreign keys. The
 * parent loads lazily and is left out of JSON, while the establishment loads eagerly with the row.
 */
package br.com.norterel.modelo.erp.seguranca;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Audited
@AuditTable(value = "seguranca_usuariopermissaoestabelecimento")
@Entity
@Table(name = "usuariopermissaoestabelecimento",
	   schema = "seguranca",
	   indexes = {
		@Index(name = "usuariopermissaoestabelecimento_pkey", columnList = "id", unique = true),
		@Index(name = "usuariopermissaoestabelecimento_usuariopermissao_fkey", columnList = "usuariopermissaoid"),
		@Index(name = "usuariopermissaoestabelecimento_estabelecimento_fkey", columnList = "estabelecimentoid")
	   },
	   uniqueConstraints = @UniqueConstraint(name = "usuariopermissaoestabelecimento_usuariopermissao_u", columnNames = {"usuariopermissaoid", "estabelecimentoid"}))
@SequenceGenerator(name = "id", schema = "seguranca", sequenceName = "seguranca.usuariopermissaoestabelecimento_id_seq", allocationSize = 1)
public class UsuarioPermissaoEstabelecimento extends EntidadeBase<Long> {

	private static final long serialVersionUID = 8056550639985566254L;
	
	// Both join columns are non-null, so this field must reference the parent before the row is
	// written. A row loaded from the database holds a lazy reference to the parent until the
	// parent is accessed.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "usuariopermissaoid", referencedColumnName = "id", nullable = false)
	@JsonBackReference(value = "usuarioPermissao")
	private UsuarioPermissao usuarioPermissao;
	
	// The establishment is fetched together with the row, so callers can read it without a further
	// load.
	@NotNull
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoRR estabelecimento;

	public UsuarioPermissaoEstabelecimento() {}
	
	// Only the establishment is set here. The parent must be assigned afterwards through
	// setUsuarioPermissao, or the non-null usuariopermissaoid column blocks the insert.
	public UsuarioPermissaoEstabelecimento(EstabelecimentoRR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}
	public UsuarioPermissaoEstabelecimento(Long id,
			UsuarioPermissao usuarioPermissao, 
			EstabelecimentoRR estabelecimento) {
		super.setId(id);
		this.usuarioPermissao = usuarioPermissao;
		this.estabelecimento = estabelecimento;
	}
	
	public UsuarioPermissaoEstabelecimento(UsuarioPermissao usuarioPermissao, 
			EstabelecimentoRR estabelecimento) {
		this.usuarioPermissao = usuarioPermissao;
		this.estabelecimento = estabelecimento;
	}
	
	// Id, creation time and uuid are copied into EntidadeBase through its setters, followed by
	// both links.
	public UsuarioPermissaoEstabelecimento(Long id, 
			Calendar inclusao, 
			String uuid, 
			UsuarioPermissao usuarioPermissao,
			EstabelecimentoRR estabelecimento) {
		super.setId(id);
		super.setInclusao(inclusao);
		super.setUuid(uuid);
		this.usuarioPermissao = usuarioPermissao;
		this.estabelecimento = estabelecimento;
	}
	
	public UsuarioPermissao getUsuarioPermissao() {
		return usuarioPermissao;
	}

	public void setUsuarioPermissao(UsuarioPermissao usuarioPermissao) {
		this.usuarioPermissao = usuarioPermissao;
	}

	public EstabelecimentoRR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoRR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}	
}
