/*
 * Adds no fields of its own; its constructors pass id, name, an optional code and the active flag
 * straight to ModeloComCodigoEAtivoDTO.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class EstabelecimentoGrupoDTO extends ModeloComCodigoEAtivoDTO {
	
	private static final long serialVersionUID = -2612577277240839078L;
	
	public EstabelecimentoGrupoDTO() {}
	
	public EstabelecimentoGrupoDTO(Long id, String nome, Boolean ativo) {
		super(id, nome, ativo);
	}
	
	public EstabelecimentoGrupoDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}
}
