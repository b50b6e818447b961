/*
 * Bairro DTO that passes id, nome and uuid to ModeloComUuidDTO and adds no fields.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloComUuidDTO;

public class BairroDTO extends ModeloComUuidDTO {

	public BairroDTO() {}
	public BairroDTO(Long id, String nome, String uuid) {
		super(id, nome, uuid);
	}
	
}
