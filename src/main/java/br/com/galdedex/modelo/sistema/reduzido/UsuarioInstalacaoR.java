/*
 * A reduced mapping of the same sistema.usuario_instalacao table and id sequence that
 * UsuarioInstalacao uses, with the installation side joined to InstalacaoR instead of
 * InstalacaoPrincipal. Both links are declared one-to-one and neither carries a Jackson back
 * reference, so the installation is written out with the row. The user type works as in the full
 * mapping: it defaults to COMUM, is hidden from JSON and passes through UsuarioEnum on every get
 * and set.
 */
package br.com.galdedex.modelo.sistema.reduzido;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "usuario_instalacao", schema = "sistema",
		indexes = {
			@Index(name = "usuario_instalacao_pkey", columnList = "id", unique = true),
			@Index(name = "usuario_instalacao_instalacao_fkey", columnList = "instalacaoid"),
			@Index(name = "usuario_instalacao_usuario_fkey", columnList = "usuarioid")
		})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.usuario_instalacao_id_seq", allocationSize = 1)
public class UsuarioInstalacaoR extends EntidadeBase<Long> {
	private static final long serialVersionUID = 1049091654693560052L;
	
	@JsonIgnore
	@Column(name = "tipousuario", nullable = false)
	private Integer tipoUsuario = UsuarioEnum.COMUM.getValue();

	// Declared one-to-one here, while the full mapping declares many-to-one over the same
	// usuarioid column. Both classes read and write the same rows, so column or constraint changes
	// must be made in both.
	@OneToOne
	@JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
	private UsuarioPrincipal usuario;
	
	@OneToOne
	@JoinColumn(name = "instalacaoid", referencedColumnName = "id", nullable = false)
	private InstalacaoR instalacao;

	public UsuarioInstalacaoR() {
	}

	// Sets both required links at once, and the type keeps its COMUM default until setTipoUsuario
	// is called.
	public UsuarioInstalacaoR(UsuarioPrincipal usuario, InstalacaoR instalacao) {
		super();
		this.usuario = usuario;
		this.instalacao = instalacao;
	}

	public Integer getTipoUsuario() {
		return UsuarioEnum.fromValue(this.tipoUsuario).getValue();
	}

	public void setTipoUsuario(Integer tipoUsuario) {
		this.tipoUsuario = UsuarioEnum.fromValue(tipoUsuario).getValue();
	}

	public UsuarioPrincipal getUsuario() {
		return usuario;
	}

	public void setUsuario(UsuarioPrincipal usuario) {
		this.usuario = usuario;
	}

	public InstalacaoR getInstalacao() {
		return instalacao;
	}

	public void setInstalacao(InstalacaoR instalacao) {
		this.instalacao = instalacao;
	}
}
