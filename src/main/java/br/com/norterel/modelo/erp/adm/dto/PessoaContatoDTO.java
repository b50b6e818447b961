/*
 * Contact row whose id, name and active flag are passed to ModeloComCodigoEAtivoDTO; no
 * constructor here sets a code.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Contact of a person, for listings.
 */
public class PessoaContatoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -5021317945083946612L;

	public PessoaContatoDTO() {
	}

	public PessoaContatoDTO(Long id, String nome, Boolean ativo) {
		super(id, nome, ativo);
	}

}
