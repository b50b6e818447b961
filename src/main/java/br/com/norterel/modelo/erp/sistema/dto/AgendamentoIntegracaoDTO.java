package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

/**
 * Integration schedule row: id, name, code and active flag.
 */
public class AgendamentoIntegracaoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -5590457047018950716L;

	public AgendamentoIntegracaoDTO() {}

	public AgendamentoIntegracaoDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}
}
