package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Message server row for grids and lookups. Takes codigo before nome, as the queries select them.
 */
public class ServidorMQDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 2861730694405577284L;

	public ServidorMQDTO() {
	}

	public ServidorMQDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}
}
