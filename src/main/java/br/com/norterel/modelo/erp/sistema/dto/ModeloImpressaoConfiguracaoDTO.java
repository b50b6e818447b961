/*
 * Print-model configuration transfer object with no fields of its own. Each constructor forwards
 * to the superclass, except one that sets the code through the inherited setter.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class ModeloImpressaoConfiguracaoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -4912213132597295134L;
	
	public ModeloImpressaoConfiguracaoDTO() {}

	public ModeloImpressaoConfiguracaoDTO(final Long codigo, final String nome) {
		super(codigo, nome);
	}
	
	/**
	 * Uses the two-argument superclass call plus setCodigo instead of a three-argument superclass
	 * constructor.
	 */
	public ModeloImpressaoConfiguracaoDTO(final Long id, final String nome, final String codigo) {
		super(id, nome);
		this.setCodigo(codigo);
	}

	public ModeloImpressaoConfiguracaoDTO(final Long id, final String nome, final Boolean ativo) {
		super(id, nome, ativo);
	}

	public ModeloImpressaoConfiguracaoDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}
	
}
