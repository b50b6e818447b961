/*
 * Reduced JPA mapping of seguranca.usuario that reads identity, type and active flag without the
 * password or permissions. It is audited into the same seguranca_usuario table as Usuario. Its
 * columns carry no nullable or unique rules, so those constraints are enforced only by the
 * database and declared only in Usuario. arquivo is transient and is never filled by loading.
 */
package br.com.norterel.modelo.erp.seguranca.reduzido;

import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced view of seguranca.usuario used by UsuarioCtrl and the logged-user lookups. The password
 * is not mapped.
 */
@Entity
@Table(name = "usuario", schema = "seguranca")
@Audited
@AuditTable(value = "seguranca_usuario")
public class UsuarioRR extends EntidadeBaseR {
	private static final long serialVersionUID = -1967283380925136432L;

	@Column
	private String codigo;

	@Column
	private String nome;

	@Column
	private String login;

	@Column
	private String dominio;

	@Column
	private String email;

	@Column
	private Boolean ativo;

	/**
	 * The numeric type as stored; it can be null because the column allows it.
	 */
	@Column
	private Integer tipo;

	/**
	 * Not persisted, so it is null after loading and must be set by the caller.
	 */
	@Transient
	private Arquivo arquivo;

	public UsuarioRR() {
	}

	/**
	 * Builds a reference that holds only the id; every mapped column stays null, including ativo,
	 * which has no default here, unlike Usuario.
	 */
	public UsuarioRR(Long id) {
		super(id);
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

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public Arquivo getArquivo() {
		return arquivo;
	}

	public void setArquivo(Arquivo arquivo) {
		this.arquivo = arquivo;
	}
}
