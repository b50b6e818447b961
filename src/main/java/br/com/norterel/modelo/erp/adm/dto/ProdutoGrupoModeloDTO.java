/*
 * Minimal id-and-name carrier whose only constructor passes both values to ModeloDTO.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class ProdutoGrupoModeloDTO extends ModeloDTO {

	private static final long serialVersionUID = -6291983191181766344L;

	public ProdutoGrupoModeloDTO(Long id, String nome) {
		super(id, nome);
	}

}
