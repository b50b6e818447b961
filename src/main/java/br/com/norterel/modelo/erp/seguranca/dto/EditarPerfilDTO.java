/*
 * Carries a user's own profile between the screen and the server: the editable identity fields
 * plus three password fields. The UsuarioRR constructor copies id, nome, login, dominio, email and
 * arquivo and leaves all three password fields null, so only the client fills them. Unknown JSON
 * properties are ignored when the object is read.
 */
package br.com.norterel.modelo.erp.seguranca.dto;

import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioRR;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Perfil do próprio usuário: dados que ele pode ver e alterar, e a troca de senha (senha atual,
 * nova senha e confirmação, em texto puro).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EditarPerfilDTO implements Serializable {

	private static final long serialVersionUID = -7713994806187437016L;

	private Long id;
	private String nome;
	private String login;
	private String dominio;
	private String email;
	private Arquivo arquivo;
	/**
	 * The constructors never set these three fields, so they hold values only after JSON binding
	 * or a setter call.
	 */
	private String senhaAtual;
	private String novaSenha;
	private String confirmacaoSenha;

	public EditarPerfilDTO() {
	}

	/**
	 * Requires a non-null usuario; arquivo comes from a transient field of UsuarioRR, so it is
	 * null unless the caller set it on that object first.
	 */
	public EditarPerfilDTO(UsuarioRR usuario) {
		this.id = usuario.getId();
		this.nome = usuario.getNome();
		this.login = usuario.getLogin();
		this.dominio = usuario.getDominio();
		this.email = usuario.getEmail();
		this.arquivo = usuario.getArquivo();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public Arquivo getArquivo() {
		return arquivo;
	}

	public void setArquivo(Arquivo arquivo) {
		this.arquivo = arquivo;
	}

	public String getSenhaAtual() {
		return senhaAtual;
	}

	public void setSenhaAtual(String senhaAtual) {
		this.senhaAtual = senhaAtual;
	}

	public String getNovaSenha() {
		return novaSenha;
	}

	public void setNovaSenha(String novaSenha) {
		this.novaSenha = novaSenha;
	}

	public String getConfirmacaoSenha() {
		return confirmacaoSenha;
	}

	public void setConfirmacaoSenha(String confirmacaoSenha) {
		this.confirmacaoSenha = confirmacaoSenha;
	}
}
