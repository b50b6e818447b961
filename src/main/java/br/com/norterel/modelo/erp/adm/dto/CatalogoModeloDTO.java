package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Catalogo id, name and code, for typeaheads and listarTodos.
 */
public class CatalogoModeloDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 1088394077270433700L;

	public CatalogoModeloDTO() {
	}

	public CatalogoModeloDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo);
	}

}
