/*
 * User record exchanged for integration. It extends ModeloIntegracaoDTO with creation and edit
 * timestamps, login data, an active flag, status and the linked person as a nested
 * ModeloIntegracaoDTO. The long constructors build it either from a ready person object or from
 * the person's id, uuid and name passed as separate values.
 */
package br.com.norterel.modelo.erp.seguranca.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.ModeloIntegracaoDTO;

import java.util.Calendar;
import java.util.Objects;

public class UsuarioIntegracaoDTO extends ModeloIntegracaoDTO {

	private static final long serialVersionUID = 7592372560623591444L;
	
	@MozaikoData
	private Calendar inclusao;
	
	@MozaikoData
	private Calendar edicao;
	
	private String codigo;
	
	private String login;
	
	private String dominio;
	
	private String email;
	
	private Boolean ativo;
	
	private String senha;

	private Long status;
	
	private ModeloIntegracaoDTO pessoa;
	
	public UsuarioIntegracaoDTO() {
		super();
	}
	
	public UsuarioIntegracaoDTO(String uuid) {
		super(uuid);
	}
	
	public UsuarioIntegracaoDTO(Long id, String nome) {
		super(id, nome);
	}
	
	/**
	 * Calls the parent's no-argument constructor implicitly, so id, uuid and nome stay unset. Only
	 * ativo and pessoa are filled.
	 */
	public UsuarioIntegracaoDTO(Boolean ativo, ModeloIntegracaoDTO pessoa) {
		this.ativo = ativo;
		this.pessoa = pessoa;
	}
	
	public UsuarioIntegracaoDTO(Long id,
			String uuid,
			Calendar inclusao,
			Calendar edicao,
			String codigo,
			String nome,
			String login,
			String dominio,
			String email,
			Boolean ativo,
			String senha,
			Long status,
			ModeloIntegracaoDTO pessoa) {
		// The parent receives (id, uuid, nome), although nome arrives here after codigo.
		super(id, uuid, nome);
		
		this.inclusao = inclusao;
		this.edicao = edicao;
		this.pessoa = pessoa;
		this.codigo = codigo;
		this.login = login;
		this.dominio = dominio;
		this.email = email;
		this.ativo = ativo;
		this.senha = senha;
		this.status = status;
	}
	
	/**
	 * Same fields as the previous constructor, except that the person arrives as three separate
	 * values instead of one object.
	 */
	public UsuarioIntegracaoDTO(Long id,
			String uuid,
			Calendar inclusao,
			Calendar edicao,
			String codigo,
			String nome,
			String login,
			String dominio,
			String email,
			Boolean ativo,
			String senha,
			Long status,
			Long pessoaId,
			String pessoaUuid,
			String pessoaNome) {
		super(id, uuid, nome);
		
		this.inclusao = inclusao;
		this.edicao = edicao;		
		this.codigo = codigo;
		this.login = login;
		this.dominio = dominio;
		this.email = email;
		this.ativo = ativo;
		this.senha = senha;
		this.status = status;		
		// The person exists only when its uuid is non-null. For example, pessoaId 5 with a null
		// pessoaUuid gives a null pessoa, and the id 5 is dropped. A uuid with a null id still
		// builds the object.
		this.pessoa = Objects.nonNull(pessoaUuid) ? new ModeloIntegracaoDTO(pessoaId, pessoaUuid, pessoaNome) : null;
	}

	public Calendar getInclusao() {
		return inclusao;
	}

	public void setInclusao(Calendar inclusao) {
		this.inclusao = inclusao;
	}

	public Calendar getEdicao() {
		return edicao;
	}

	public void setEdicao(Calendar edicao) {
		this.edicao = edicao;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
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

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public ModeloIntegracaoDTO getPessoa() {
		return pessoa;
	}

	public void setPessoa(ModeloIntegracaoDTO pessoa) {
		this.pessoa = pessoa;
	}	
}
