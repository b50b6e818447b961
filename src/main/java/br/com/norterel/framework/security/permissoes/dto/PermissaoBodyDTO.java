package br.com.norterel.framework.security.permissoes.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Request body of the permission tree endpoints: the establishment and the user (or user group)
 * whose granted ids mark the tree.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class PermissaoBodyDTO implements Serializable{

	private Long estabelecimentoId;
	private Long usuarioId;

	public Long getEstabelecimentoId() {
		return estabelecimentoId;
	}

	public void setEstabelecimentoId(Long estabelecimentoId) {
		this.estabelecimentoId = estabelecimentoId;
	}

	public Long getUsuarioId() {
		return usuarioId;
	}

	public void setUsuarioId(Long usuarioId) {
		this.usuarioId = usuarioId;
	}

}
