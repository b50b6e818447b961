/*
 * Carries a payment form as the parent's id, name, code and active flag, with nothing added.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class FormaPagamentoAtivoCodigoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 4547490433609412493L;

	public FormaPagamentoAtivoCodigoDTO() {
		
	}
	
	public FormaPagamentoAtivoCodigoDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}
}
