/*
 * Declares the printer entry point: build takes a configuration description, the adicionarLinha
 * and linhaAlturaDupla variants open a line and return an AdicionarLinhaBuilder,
 * getImpressoraRetorno exposes a RetornoEmbarcada, and imprimir prints and may throw
 * PrintException.
 */
package br.com.norterel.builder;

import br.com.norterel.builder.linha.AdicionarLinhaBuilder;
import br.com.norterel.builder.linha.LinhaBuilder;
import br.com.norterel.comum.RetornoEmbarcada;
import br.com.norterel.enumerador.FonteEstiloEnum;
import br.com.norterel.enumerador.FonteTamanhoEnum;

import javax.print.PrintException;

public interface Impressora {

	Impressora build(String descricaoConfiguracao);

	AdicionarLinhaBuilder adicionarLinha();

	AdicionarLinhaBuilder adicionarLinha(LinhaBuilder linhaBuilder);

	AdicionarLinhaBuilder adicionarLinha(FonteEstiloEnum estilo, FonteTamanhoEnum tamanho);

	AdicionarLinhaBuilder linhaAlturaDupla();

	AdicionarLinhaBuilder linhaAlturaDupla(FonteEstiloEnum estilo, FonteTamanhoEnum tamanho);

	RetornoEmbarcada getImpressoraRetorno();

	void imprimir() throws PrintException;

}
