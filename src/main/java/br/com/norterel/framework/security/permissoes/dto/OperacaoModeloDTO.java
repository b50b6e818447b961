package br.com.norterel.framework.security.permissoes.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One operation or action of a module in the permission tree. id is the permission id, check tells
 * whether it is granted, and estabelecimentoId is filled on the way back from the client.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class OperacaoModeloDTO implements Serializable{

	private Long id;
	private String descricao;
	private Boolean check;
	private Long estabelecimentoId;

	public OperacaoModeloDTO() {
	}

	public OperacaoModeloDTO(Long id, String descricao, Boolean check) {
		this.id = id;
		this.descricao = descricao;
		this.check = check;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Boolean getCheck() {
		return check;
	}

	public void setCheck(Boolean check) {
		this.check = check;
	}

	public Long getEstabelecimentoId() {
		return estabelecimentoId;
	}

	public void setEstabelecimentoId(Long estabelecimentoId) {
		this.estabelecimentoId = estabelecimentoId;
	}

}
