/*
 * Row for a DFe authorizing web service whose id, nome, codigo and ativo all live in
 * ModeloComCodigoEAtivoDTO.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class WebServiceDFeAutorizadorDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 2913755072810367401L;

	public WebServiceDFeAutorizadorDTO() { }

	/**
	 * Callers pass codigo before nome; the call swaps them to the superclass order id, nome,
	 * codigo.
	 */
	public WebServiceDFeAutorizadorDTO(Long id, String codigo, String nome) {
		super(id, nome, codigo);
	}

	public WebServiceDFeAutorizadorDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

}
