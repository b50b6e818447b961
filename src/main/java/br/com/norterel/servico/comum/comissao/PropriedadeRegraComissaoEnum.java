/*
 * Selects whether recuperarIds returns product ids or their group ids.
 */
package br.com.norterel.servico.comum.comissao;

public enum PropriedadeRegraComissaoEnum {
    PRODUTO_GRUPO,
    PRODUTO;
}
