/*
 * Codes the grouping choices NENHUM, PRODUTO, CATEGORIA and NATUREZA and resolves a code back to
 * its constant.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.estoque.ProdutoEstoqueMovimentoAgruparException;

public enum ProdutoEstoqueMovimentoAgruparEnum {
    NENHUM(0),
    PRODUTO(10),
    CATEGORIA(20),
    NATUREZA(30);

    private int value;

    ProdutoEstoqueMovimentoAgruparEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Named fromValor here, not fromValue; it scans values() and throws
     * ProdutoEstoqueMovimentoAgruparException for any code besides 0, 10, 20 and 30.
     */
    public static ProdutoEstoqueMovimentoAgruparEnum fromValor(int value) {
        for (ProdutoEstoqueMovimentoAgruparEnum tipo : ProdutoEstoqueMovimentoAgruparEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new ProdutoEstoqueMovimentoAgruparException("Tipo de produto informado não é válido.");
    }
}
