/*
 * Shared string keys that name stock move properties: establishment, unit, product, status,
 * conversion factor and quantities. Implementers inherit them as constants, and extending
 * Serializable makes every implementing type serializable too.
 */
package br.com.norterel.modelo.erp.estoque.movimento.builder;

import java.io.Serializable;

public interface EstoquePropriedade extends Serializable {

    String ESTABELECIMENTO = "estabelecimento";
    String UNIDADE_MEDIDA = "unidadeMedida";
    String PRODUTO = "produto";
    String STATUS = "status";

    String PRODUTO_UNIDADE_MEDIDA_FATOR = "produtoUnidadeMedidaFator";
    String FATOR = "fator";

    String QUANTIDADE = "quantidade";
    String QUANTIDADE_TOTAL = "quantidadeTotal";

}
