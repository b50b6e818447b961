/*
 * Contract for enums that convert between integer codes and descriptions; the two constants hold
 * the names of its conversion methods.
 */
package br.com.norterel.modelo.comum.enumerador;

public interface IEnumBase {

    String CONVERTER_PARA_DESCRICAO = "converterParaDescricao";
    String CONVERTER_PARA_VALOR = "converterParaValor";

    String converterParaDescricao(Integer value);

    Integer converterParaValor(String value);

    int getValue();

    String getDescricao();
}
