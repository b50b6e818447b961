/*
 * Print-model transfer object with no fields of its own. Each constructor forwards its arguments
 * unchanged to the matching ModeloComCodigoEAtivoDTO constructor.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class ModeloImpressaoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 833964030360766395L;

	public ModeloImpressaoDTO() {}

	public ModeloImpressaoDTO(final Long codigo, final String nome) {
		super(codigo, nome);
	}

	public ModeloImpressaoDTO(final Long codigo, final String nome, final Boolean ativo) {
		super(codigo, nome, ativo);
	}

	/**
	 * Passes the code string straight to the three-argument superclass constructor.
	 */
	public ModeloImpressaoDTO(final Long codigo, final String nome, final String origemCodigo) {
		super(codigo, nome, origemCodigo);
	}

	public ModeloImpressaoDTO(final Long codigo, final String nome, final String origemCodigo, final Boolean ativo) {
		super(codigo, nome, origemCodigo, ativo);
	}
	
}
