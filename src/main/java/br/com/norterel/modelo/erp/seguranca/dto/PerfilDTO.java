/*
 * Profile DTO that only passes id, nome, codigo and, optionally, ativo to
 * ModeloComCodigoEAtivoDTO.
 */
package br.com.norterel.modelo.erp.seguranca.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class PerfilDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -6369465611696717301L;

	public PerfilDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo);
	}

	public PerfilDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}
}
