/*
 * Declares what can be done on one line under construction: build finishes it, the adicionarTexto
 * methods start a left, centre or right text chain, and the coluna overloads start a column chain
 * with optional width and alignment.
 */
package br.com.norterel.builder.linha;

import br.com.norterel.builder.coluna.ColunaBuilder;
import br.com.norterel.builder.coluna.ColunaTextoBuilder;
import br.com.norterel.enumerador.AlinhamentoEnum;

public interface AdicionarLinhaBuilder {

	void build();

	AdicionarTextoEsquerdaBuilder adicionarTextoEsquerda(String texto);

	AdicionarTextoCentroBuilder adicionarTextoCentro(String texto);

	AdicionarTextoDireitaBuilder adicionarTextoDireita(String texto);

    ColunaBuilder coluna (ColunaTextoBuilder colunaTextoBuilder);
    ColunaBuilder coluna (String texto);
    ColunaBuilder coluna (String texto, Integer tamanho);
    ColunaBuilder coluna (String texto, AlinhamentoEnum alinhamento);
    ColunaBuilder coluna (String texto, Integer tamanho, AlinhamentoEnum alinhamento);

}
