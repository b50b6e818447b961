package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Produto id, name and code, for typeaheads and listarTodos.
 */
public class ProdutoModeloDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 571440243794829070L;

	public ProdutoModeloDTO() {
	}

	public ProdutoModeloDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo);
	}

}
