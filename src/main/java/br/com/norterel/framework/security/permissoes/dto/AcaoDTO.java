/*
 * Subtype of OperacaoModeloDTO with no fields of its own.
 */
package br.com.norterel.framework.security.permissoes.dto;

public class AcaoDTO extends OperacaoModeloDTO{

	public AcaoDTO() {
	}

	public AcaoDTO(Long id, String nome, Boolean check) {
		super(id, nome, check);
	}
	
	
	
}
