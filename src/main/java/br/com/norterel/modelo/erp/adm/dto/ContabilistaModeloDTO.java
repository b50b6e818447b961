package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Contabilista id, name and code, for typeaheads and listarTodos.
 */
public class ContabilistaModeloDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 405753954938360632L;

	public ContabilistaModeloDTO() {
	}

	public ContabilistaModeloDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo);
	}

}
