/*
 * Adds the given column to the shared facade when constructed and offers no further step, so it
 * ends a left, centre, right text chain.
 */
package br.com.norterel.builder.linha;

import br.com.norterel.builder.coluna.ColunaTextoBuilder;
import br.com.norterel.facade.ImpressoraFacade;

public class AdicionarTextoDireitaBuilder {

	private ImpressoraFacade impressoraFacade;

	public AdicionarTextoDireitaBuilder(ImpressoraFacade impressoraFacade, ColunaTextoBuilder colunaTextoBuilder) {
		this.impressoraFacade = impressoraFacade;
		this.impressoraFacade.adicionarColunaTexto(colunaTextoBuilder.build());
	}
}
