/*
 * Codes the ordering choices DATA_DE_MOVIMENTO (10) and NATUREZA (20) and resolves a number back
 * to its constant.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.estoque.ProdutoEstoqueMovimentoOrdenarException;

public enum ProdutoEstoqueMovimentoOrdenarEnum {
    DATA_DE_MOVIMENTO(10),
    NATUREZA(20);

    private int value;

    ProdutoEstoqueMovimentoOrdenarEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Also named fromValor; only 10 and 20 resolve, while 0 and any other code throw
     * ProdutoEstoqueMovimentoOrdenarException.
     */
    public static ProdutoEstoqueMovimentoOrdenarEnum fromValor(int value) {
        for (ProdutoEstoqueMovimentoOrdenarEnum tipo : ProdutoEstoqueMovimentoOrdenarEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new ProdutoEstoqueMovimentoOrdenarException("Tipo de produto informado não é válido.");
    }
}
