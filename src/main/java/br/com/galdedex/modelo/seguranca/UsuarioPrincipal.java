/*
 * Maps a user row in seguranca.usuario, with Hibernate Envers recording changes into the
 * seguranca_usuario audit table. Most members are plain accessors. The password is the exception:
 * the stored senha is hidden from JSON, and the transient senhaAcesso is the field through which a
 * new password arrives. Its setter copies a non-empty value into senha.
 */
package br.com.galdedex.modelo.seguranca;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize = 1 makes every insert take the next value from seguranca.usuario_id_seq, with no
 * block of ids reserved in advance.
 */
@Entity
@Table(name = "usuario", schema = "seguranca",
		indexes = {
				@Index(columnList = "id", name = "usuario_pkey", unique = true)})
@SequenceGenerator(name = "id", schema = "seguranca", sequenceName = "seguranca.usuario_id_seq", allocationSize = 1)
@Audited
@AuditTable("seguranca_usuario")
public class UsuarioPrincipal extends EntidadeBase<Long> {
	private static final long serialVersionUID = 6823072066625903773L;

	@Column
	private String codigo;

	// The unique constraint makes the database refuse a second user with the same nome.
	@Column(nullable = false, unique = true)
	private String nome;

	// @NotBlank rejects null, empty and whitespace-only logins during bean validation, before the
	// NOT NULL column is reached.
	@NotBlank
	@Column(nullable = false)
	private String login;

	@Column
	private String dominio;

	@Column
	private String email;

	// @JsonIgnore keeps senha out of JSON in both directions, so a request body cannot set it
	// directly; setSenhaAcesso is how a submitted password reaches it.
	@JsonIgnore
	@NotBlank
	@Column(nullable = false)
	private String senha;

	// Not persisted; it only carries a password supplied from outside until the setter copies it
	// into senha.
	@Transient
	private String senhaAcesso;

	// A new user is active unless a constructor or setter says otherwise.
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	public UsuarioPrincipal() {
	}

	public UsuarioPrincipal(Long id) {
		this.setId(id);
	}

	public UsuarioPrincipal(String uuid, String codigo) {
		this.setUuid(uuid);
		this.codigo = codigo;
	}

	public UsuarioPrincipal(Long id, String nome, String senha) {
		this.setId(id);
		this.nome = nome;
		this.senha = senha;
	}

	public UsuarioPrincipal(Long id, String uuid, String nome, String senha) {
		this.setId(id);
		this.setUuid(uuid);
		this.nome = nome;
		this.senha = senha;
	}

	// Assigns senhaAcesso directly rather than through its setter, so in this constructor it never
	// overwrites senha.
	public UsuarioPrincipal(String codigo, String nome, String login, String dominio, String email, String senha,
			String senhaAcesso, Boolean ativo) {
		this.codigo = codigo;
		this.nome = nome;
		this.login = login;
		this.dominio = dominio;
		this.email = email;
		this.senha = senha;
		this.senhaAcesso = senhaAcesso;
		this.ativo = ativo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getDominio() {
		return dominio;
	}

	public void setDominio(String dominio) {
		this.dominio = dominio;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSenha() {
		return senha;
	}

	public String getSenhaAcesso() {
		return senhaAcesso;
	}

	// A null or empty value leaves senha untouched, so an update that omits the password keeps the
	// stored one. For example, "abc" replaces senha and is kept in senhaAcesso, while "" only
	// clears senhaAcesso.
	public void setSenhaAcesso(String senhaAcesso) {
		if (senhaAcesso != null && !senhaAcesso.isEmpty()) {
			this.senha = senhaAcesso;
		}

		this.senhaAcesso = senhaAcesso;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
