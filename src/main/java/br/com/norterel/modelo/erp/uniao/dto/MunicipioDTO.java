/*
 * Municipio DTO that passes id, nome and uuid to ModeloComUuidDTO and adds no fields.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloComUuidDTO;

public class MunicipioDTO extends ModeloComUuidDTO {

	public MunicipioDTO() {}
	public MunicipioDTO(Long id, String nome, String uuid) {
		super(id, nome, uuid);
	}
	
}
