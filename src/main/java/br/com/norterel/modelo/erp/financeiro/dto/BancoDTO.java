/*
 * Carries a bank as id, name, code and active flag, all held by the parent type, with no fields of
 * its own.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class BancoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -3523779189241872737L;

	public BancoDTO() {
		
	}

	public BancoDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

}
