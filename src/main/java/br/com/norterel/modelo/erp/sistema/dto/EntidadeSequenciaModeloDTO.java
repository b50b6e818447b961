/*
 * Lookup row for a sequence that holds id, name and uuid, all stored by ModeloComUuidDTO.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloComUuidDTO;

/**
 * Sequence id, name and uuid, for lookups.
 */
public class EntidadeSequenciaModeloDTO extends ModeloComUuidDTO {

	private static final long serialVersionUID = 6603297035521925148L;

	public EntidadeSequenciaModeloDTO() {
	}

	/**
	 * The two-argument form passes a null uuid, for queries that do not select it.
	 */
	public EntidadeSequenciaModeloDTO(Long id, String nome) {
		super(id, nome, null);
	}

	public EntidadeSequenciaModeloDTO(Long id, String nome, String uuid) {
		super(id, nome, uuid);
	}
}
