package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Message queue row for grids and lookups. Constructors take codigo before nome, as the queries
 * select them.
 */
public class FilaMQDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -8804410972311622415L;

	public FilaMQDTO() {
	}

	public FilaMQDTO(Long id, String codigo, String nome) {
		super(id, nome, codigo);
	}

	public FilaMQDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}
}
