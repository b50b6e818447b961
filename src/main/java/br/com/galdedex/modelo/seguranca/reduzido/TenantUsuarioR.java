/*
 * Maps a row of seguranca.tenantusuario that links one user to one installation. Both links are
 * required many-to-one joins, so several rows may share the same user or the same installation.
 */
package br.com.galdedex.modelo.seguranca.reduzido;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.modelo.sistema.InstalacaoPrincipal;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "tenantusuario", schema = "seguranca")
public class TenantUsuarioR implements Serializable {
	private static final long serialVersionUID = -7504360360675435799L;

	/**
	 * The id has no generator, so it must be assigned through a constructor or setId before the
	 * row is persisted.
	 */
	@Id
	private Long id;

	/**
	 * nullable = false means a row without a user is refused by the database; the join column
	 * stores the user's id.
	 */
	@ManyToOne
	@JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
	@JsonManagedReference
	private UsuarioPrincipal usuario;

	/**
	 * Like the user link, this join column stores the installation's id and cannot be null.
	 */
	@ManyToOne
	@JoinColumn(name = "instalacaoid", referencedColumnName = "id", nullable = false)
	@JsonManagedReference
	private InstalacaoPrincipal instalacao;

	public TenantUsuarioR() {
	}

	public TenantUsuarioR(Long id) {
		this.id = id;
	}

	public TenantUsuarioR(Long id, UsuarioPrincipal usuario, InstalacaoPrincipal instalacao) {
		this.id = id;
		this.usuario = usuario;
		this.instalacao = instalacao;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public UsuarioPrincipal getUsuario() {
		return usuario;
	}

	public void setUsuario(UsuarioPrincipal usuario) {
		this.usuario = usuario;
	}

	public InstalacaoPrincipal getInstalacao() {
		return instalacao;
	}

	public void setInstalacao(InstalacaoPrincipal instalacao) {
		this.instalacao = instalacao;
	}
}
