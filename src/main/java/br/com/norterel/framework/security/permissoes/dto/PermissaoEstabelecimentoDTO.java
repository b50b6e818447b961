/*
 * Pairs one establishment id with the list of PacoteDTO permission packages assigned to it.
 * Jackson ignores unknown properties when reading it, and the class has only plain getters and
 * setters.
 */
package br.com.norterel.framework.security.permissoes.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * Classe de fomato enviado/recebido ao serviço de segurança para atribuição de permissão aos estabelecimentos. 
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class PermissaoEstabelecimentoDTO implements Serializable{

	/**
	 * A fixed version id keeps Java serialization from deriving a new one when the class is
	 * recompiled with changes.
	 */
	private static final long serialVersionUID = 7951549682967248882L;
	
	private Long estabelecimentoId;
	private List<PacoteDTO> permissoes;
	
	public Long getEstabelecimentoId() {
		return estabelecimentoId;
	}
	
	public void setEstabelecimentoId(Long estabelecimentoId) {
		this.estabelecimentoId = estabelecimentoId;
	}

	public List<PacoteDTO> getPermissoes() {
		return permissoes;
	}

	public void setPermissoes(List<PacoteDTO> permissoes) {
		this.permissoes = permissoes;
	}
	
	
}
