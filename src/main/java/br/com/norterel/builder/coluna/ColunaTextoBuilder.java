/*
 * Declares a fluent builder for one column's text, width and alignment that yields a ColunaTexto.
 */
package br.com.norterel.builder.coluna;

import br.com.norterel.comum.ColunaTexto;
import br.com.norterel.enumerador.AlinhamentoEnum;

public interface ColunaTextoBuilder {

    ColunaTextoBuilder texto(String texto);

    ColunaTextoBuilder tamanho(Integer tamanho);

    ColunaTextoBuilder alinhamento(AlinhamentoEnum alinhamento);

    ColunaTexto build();
}
