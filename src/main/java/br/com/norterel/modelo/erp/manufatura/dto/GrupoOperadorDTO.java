package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class GrupoOperadorDTO extends ModeloComCodigoEAtivoDTO {
	private static final long serialVersionUID = 438626874730212252L;

	public GrupoOperadorDTO() {
	}

	/**
	 * Takes codigo before nome. The three-argument form takes nome first and sets ativo true.
	 */
	public GrupoOperadorDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

	public GrupoOperadorDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo, true);
	}

}
