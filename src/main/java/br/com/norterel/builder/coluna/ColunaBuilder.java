/*
 * Declares chained coluna overloads that take a ready ColunaTextoBuilder, or text with optional
 * width and alignment, plus a final build.
 */
package br.com.norterel.builder.coluna;

import br.com.norterel.enumerador.AlinhamentoEnum;

public interface ColunaBuilder {
    ColunaBuilder coluna(ColunaTextoBuilder colunaTextoBuilder);
    ColunaBuilder coluna(String texto);
    ColunaBuilder coluna(String texto, Integer tamanho);
    ColunaBuilder coluna(String texto, AlinhamentoEnum alinhamento);
    ColunaBuilder coluna(String texto, Integer tamanho, AlinhamentoEnum alinhamento);
    void build();
}
