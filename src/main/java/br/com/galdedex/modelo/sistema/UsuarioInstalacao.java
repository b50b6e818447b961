/*
 * Maps one row of sistema.usuario_instalacao, which links a UsuarioPrincipal to an
 * InstalacaoPrincipal and stores a user type as an integer in the tipousuario column. Both links
 * are many-to-one and required, so many rows can point to the same user or installation. The
 * installation field is the back half of the Jackson pair named usuario-instalacao. Jackson leaves
 * it out when writing this object as JSON and fills it from the enclosing installation when
 * reading. The type field is hidden from JSON, and both of its accessors pass it through
 * UsuarioEnum.
 */
package br.com.galdedex.modelo.sistema;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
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
public class UsuarioInstalacao extends EntidadeBase<Long> {
	private static final long serialVersionUID = 1466180821514356855L;
	
	// Starts as the COMUM code, so a new link fills the not-null column before any setter is
	// called.
	@JsonIgnore
	@Column(name = "tipousuario", nullable = false)
	private Integer tipoUsuario = UsuarioEnum.COMUM.getValue();

	@ManyToOne
	@JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
	private UsuarioPrincipal usuario;
	
	@ManyToOne
	@JsonBackReference("usuario-instalacao")
	@JoinColumn(name = "instalacaoid", referencedColumnName = "id", nullable = false)
	private InstalacaoPrincipal instalacaoPrincipal;

	public UsuarioInstalacao() {
	}

	// Sets only the installation side. The user must still be set before saving, because usuarioid
	// is not nullable.
	public UsuarioInstalacao(InstalacaoPrincipal instalacaoPrincipal) {
		this.instalacaoPrincipal = instalacaoPrincipal;
	}

	// Looks the stored code up in UsuarioEnum and returns that entry's value, so reads and writes
	// use the same lookup.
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

	public InstalacaoPrincipal getInstalacaoPrincipal() {
		return instalacaoPrincipal;
	}

	public void setInstalacaoPrincipal(InstalacaoPrincipal instalacaoPrincipal) {
		this.instalacaoPrincipal = instalacaoPrincipal;
	}
}
