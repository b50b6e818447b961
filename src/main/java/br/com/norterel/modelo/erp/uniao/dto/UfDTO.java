/*
 * Uf DTO that adds nothing to ModeloComUuidDTO; its three-argument constructor passes id, nome and
 * uuid up.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloComUuidDTO;

public class UfDTO extends ModeloComUuidDTO {

	private static final long serialVersionUID = -4987527741699274588L;

	public UfDTO() {}
	public UfDTO(Long id, String nome, String uuid) {
		super(id, nome, uuid);
	}

}
