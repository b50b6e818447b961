/*
 * JPA entity for a user row in seguranca.usuario, audited through Envers into seguranca_usuario,
 * with ids drawn one at a time from seguranca.usuario_id_seq. Its persisted columns hold the
 * user's identity fields, the stored password, an active flag, a numeric type and an optional
 * PessoaR link. The permissoes set is loaded eagerly with the user and cascades every operation to
 * its UsuarioPermissao rows. The arquivo and listaPermissoes fields are transient, so they are
 * never read from or written to the table and exist only in memory and JSON.
 */
package br.com.norterel.modelo.erp.seguranca;

import br.com.norterel.framework.security.permissoes.dto.PermissaoEstabelecimentoDTO;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Usuário no banco do tenant. Mapeia a mesma tabela seguranca.usuario de UsuarioR, UsuarioRR e,
 * no banco principal, UsuarioPrincipal. O nome é o acesso (login@dominio) e a senha é o MD5.
 */
@Entity
@Table(name = "usuario", schema = "seguranca",
		indexes = {
				@Index(name = "usuario_pkey", columnList = "id", unique = true),
				@Index(name = "usuario_pessoa_fkey", columnList = "pessoaid"),
				@Index(name = "usuario_entidadesequencia_fkey", columnList = "entidadesequenciaid")
		})
@SequenceGenerator(name = "id", schema = "seguranca", sequenceName = "seguranca.usuario_id_seq", allocationSize = 1)
@Audited
@AuditTable("seguranca_usuario")
public class Usuario extends EntidadeBaseCadastro {
	private static final long serialVersionUID = -4166873064938716553L;

	@Column
	private String codigo;

	// nome is not null and unique only at the column level, so a duplicate nome fails on insert or
	// update in the database rather than during bean validation.
	@Column(nullable = false, unique = true)
	private String nome;

	// Bean validation rejects a null, empty or whitespace-only login before the not-null column
	// rule is ever reached.
	@NotBlank
	@Column(nullable = false)
	private String login;

	@Column
	private String dominio;

	@Column
	private String email;

	// Not null in the table but carries no validation annotation, so a missing senha fails only
	// when the row is flushed.
	@Column(nullable = false)
	private String senha;

	// New instances start active; the full constructor overwrites this with its argument, and a
	// null there would hit the not-null column on flush.
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Valor de UsuarioEnum (COMUM, ADMINISTRADOR, SUPORTE, API ou DBA). A coluna aceita nulo: no
	// banco principal a mesma tabela é gravada por UsuarioPrincipal, que não tem tipo.
	@Column
	private Integer tipo = UsuarioEnum.COMUM.getValue();

	// Optional link: the pessoaid join column is not marked nullable = false, so a user may exist
	// without a PessoaR.
	@ManyToOne
	@JoinColumn(name = "pessoaid", referencedColumnName = "id")
	private PessoaR pessoa;

	// UsuarioPermissao owns this relation through its usuario field, so each element must point
	// back to this user or its foreign key is not written. @Valid validates every element along
	// with the user, and the managed reference pairs with the back reference of the same name, so
	// JSON serializes only this side.
	@Valid
	@JsonManagedReference(value = "usuario")
	@OneToMany(mappedBy = "usuario", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	private Set<UsuarioPermissao> permissoes = new HashSet<>();

	// Marcação da tela: usuário de API. Não é gravada; o tipo é o que fica no banco.
	@Transient
	private Boolean api = Boolean.FALSE;

	// Transient, so it is not loaded with the entity and stays null until set.
	@Transient
	private Arquivo arquivo;

	// Transient list that starts empty and is never filled by loading.
	@Transient
	private List<PermissaoEstabelecimentoDTO> listaPermissoes = new ArrayList<>();

	public Usuario() {
	}

	// Light constructor that sets only identity and access data; every other field keeps its
	// default (ativo true, tipo set to COMUM's value, permissoes empty).
	public Usuario(Long id, String uuid, String login, String dominio) {
		this.setId(id);
		this.setUuid(uuid);
		this.login = login;
		this.dominio = dominio;
	}

	// Projection constructor: fills every persisted scalar and the pessoa link but leaves
	// permissoes as the empty default set, so a user built here carries no permissions.
	public Usuario(Long id, Calendar inclusao, String uuid, Long status, String codigo, String nome, String login,
			String dominio, String email, String senha, Boolean ativo, Integer tipo, PessoaR pessoa) {
		this.setId(id);
		this.setInclusao(inclusao);
		this.setUuid(uuid);
		this.setStatus(status);
		this.codigo = codigo;
		this.nome = nome;
		this.login = login;
		this.dominio = dominio;
		this.email = email;
		this.senha = senha;
		this.ativo = ativo;
		this.tipo = tipo;
		this.pessoa = pessoa;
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

	public void setSenha(String senha) {
		this.senha = senha;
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

	public PessoaR getPessoa() {
		return pessoa;
	}

	public void setPessoa(PessoaR pessoa) {
		this.pessoa = pessoa;
	}

	public Set<UsuarioPermissao> getPermissoes() {
		return permissoes;
	}

	// Replaces the set reference outright; each element in the new set still needs its usuario
	// pointing at this user to be saved with the right key.
	public void setPermissoes(Set<UsuarioPermissao> permissoes) {
		this.permissoes = permissoes;
	}

	public Boolean getApi() {
		return api;
	}

	public void setApi(Boolean api) {
		this.api = api;
	}

	public Arquivo getArquivo() {
		return arquivo;
	}

	public void setArquivo(Arquivo arquivo) {
		this.arquivo = arquivo;
	}

	public List<PermissaoEstabelecimentoDTO> getListaPermissoes() {
		return listaPermissoes;
	}

	public void setListaPermissoes(List<PermissaoEstabelecimentoDTO> listaPermissoes) {
		this.listaPermissoes = listaPermissoes;
	}
}
