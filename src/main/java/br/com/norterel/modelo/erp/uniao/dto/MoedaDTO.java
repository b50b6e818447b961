/*
 * Moeda DTO whose constructors choose which of id, nome, codigo and ativo to fill through
 * ModeloComCodigoEAtivoDTO. The (id, nome, codigo) form sets codigo through setCodigo after
 * super(id, nome) and leaves ativo unset.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class MoedaDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 8572397961656332988L;
	
	public MoedaDTO() { }
	public MoedaDTO(Long id, String nome, Boolean ativo) {
		super(id, nome, ativo);
	}
	public MoedaDTO(Long id, String nome, String codigo) {
		super(id, nome);
		setCodigo(codigo);
	}

	public MoedaDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}
	
	public MoedaDTO(Long id, String nome) {
		super(id, nome);
	}
	
}
