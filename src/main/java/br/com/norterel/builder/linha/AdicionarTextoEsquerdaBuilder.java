/*
 * Adds its column to the shared facade when constructed and lets the chain continue with a centred
 * or right-aligned column. Each step builds a new ColunaTextoBuilderImp sized to the text length
 * and passes it to the next builder's constructor, which records it at once, so columns reach the
 * facade in call order.
 */
package br.com.norterel.builder.linha;

import br.com.norterel.builder.coluna.ColunaTextoBuilder;
import br.com.norterel.builder.coluna.imp.ColunaTextoBuilderImp;
import br.com.norterel.enumerador.AlinhamentoEnum;
import br.com.norterel.facade.ImpressoraFacade;

public class AdicionarTextoEsquerdaBuilder {

	private ImpressoraFacade impressoraFacade;

	public AdicionarTextoEsquerdaBuilder(ImpressoraFacade impressoraFacade, ColunaTextoBuilder colunaTextoBuilder) {
		this.impressoraFacade = impressoraFacade;
		this.impressoraFacade.adicionarColunaTexto(colunaTextoBuilder.build());
	}

	public AdicionarTextoCentroBuilder adicionarTextCentro(String texto) {

		ColunaTextoBuilder colunaTextoBuilder = new ColunaTextoBuilderImp()
				.texto(texto)
				.tamanho(texto.length())
				.alinhamento(AlinhamentoEnum.CENTRO);

		return new AdicionarTextoCentroBuilder(
				this.impressoraFacade, colunaTextoBuilder
		);
	}

	/**
	 * Skips the centre so a line can hold just a left and a right text.
	 */
	public AdicionarTextoDireitaBuilder adicionarTextDireita(String texto) {

        ColunaTextoBuilder colunaTextoBuilder = new ColunaTextoBuilderImp()
                .texto(texto)
                .tamanho(texto.length())
                .alinhamento(AlinhamentoEnum.DIREITA);

        return new AdicionarTextoDireitaBuilder(
                this.impressoraFacade, colunaTextoBuilder);
	}

}
