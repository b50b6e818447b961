/*
 * Wraps only an id and name for a price table, forwarding both to ModeloDTO through its single
 * constructor.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class TabelaPrecoModeloDTO extends ModeloDTO{

	private static final long serialVersionUID = -5144207413343863110L;

	public TabelaPrecoModeloDTO(Long id, String nome) {
		super(id, nome);
	}

}
