/*
 * Declares a fluent builder that gathers font style, font size, a double-height flag and columns,
 * then produces a Linha.
 */
package br.com.norterel.builder.linha;

import br.com.norterel.builder.coluna.ColunaTextoBuilder;
import br.com.norterel.comum.Linha;
import br.com.norterel.enumerador.FonteEstiloEnum;
import br.com.norterel.enumerador.FonteTamanhoEnum;

public interface LinhaBuilder {

	LinhaBuilder estilo(FonteEstiloEnum Estilo);

	LinhaBuilder tamanho(FonteTamanhoEnum tamanho);

	LinhaBuilder alturaDupla();

    LinhaBuilder coluna (ColunaTextoBuilder colunaTextoBuilder);

	Linha build();

}
