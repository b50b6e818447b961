/*
 * Subtype of OperacaoModeloDTO adding no state; its constructor forwards id, descricao and check
 * unchanged.
 */
package br.com.norterel.framework.security.permissoes.dto;

public class OperacaoDTO extends OperacaoModeloDTO{
	
	public OperacaoDTO() {		
	}

	public OperacaoDTO(Long id, String descricao, Boolean check) {
		super(id, descricao, check);		
	}

	
}
