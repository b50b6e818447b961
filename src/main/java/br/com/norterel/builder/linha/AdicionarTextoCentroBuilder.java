/*
 * Adds the column it is given to the shared facade when constructed and offers only a step to a
 * right-aligned column, so a chain can go centre then right.
 */
package br.com.norterel.builder.linha;

import br.com.norterel.builder.coluna.ColunaTextoBuilder;
import br.com.norterel.builder.coluna.imp.ColunaTextoBuilderImp;
import br.com.norterel.enumerador.AlinhamentoEnum;
import br.com.norterel.facade.ImpressoraFacade;

public class AdicionarTextoCentroBuilder {

	private ImpressoraFacade impressoraFacade;

	public AdicionarTextoCentroBuilder(ImpressoraFacade impressoraFacade, ColunaTextoBuilder colunaTextoBuilder) {
		this.impressoraFacade = impressoraFacade;
		this.impressoraFacade.adicionarColunaTexto(colunaTextoBuilder.build());
	}

	/**
	 * The right column's width is the text length, e.g. "R$ 10,00" gives 8; a null texto throws
	 * NullPointerException.
	 */
	public AdicionarTextoDireitaBuilder adicionarTextDireita(String texto) {

		ColunaTextoBuilder colunaTextoBuilder = new ColunaTextoBuilderImp()
				.texto(texto)
				.tamanho(texto.length())
				.alinhamento(AlinhamentoEnum.DIREITA);

        return new AdicionarTextoDireitaBuilder(
        		this.impressoraFacade, colunaTextoBuilder
        );
	}
}
