/*
 * Names a production route by id and name only, passing both straight to the ModeloDTO
 * constructor.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class RoteiroProducaoModeloDTO extends ModeloDTO {

	private static final long serialVersionUID = 2284880690671991101L;

	public RoteiroProducaoModeloDTO() { }
	
	public RoteiroProducaoModeloDTO(Long id, String nome) {
		super(id, nome);
	}

}
