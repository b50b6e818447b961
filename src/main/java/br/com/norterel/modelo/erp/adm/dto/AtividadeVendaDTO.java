/*
 * Sales activity projection whose constructors pass id, name, code and active flag through to
 * ModeloComCodigoEAtivoDTO.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class AtividadeVendaDTO extends ModeloComCodigoEAtivoDTO {

	public AtividadeVendaDTO() {
		
	}

	public AtividadeVendaDTO(Long id, String nome, Boolean ativo) {
		super(id, nome, ativo);
	}

	/**
	 * Passes ativo as null explicitly to the four-argument superclass constructor.
	 */
	public AtividadeVendaDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo, null);
	}

	public AtividadeVendaDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}	
}
