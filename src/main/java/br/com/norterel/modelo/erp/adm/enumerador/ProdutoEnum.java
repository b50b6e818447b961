/*
 * Separates products (10, "Produto") from services (20, "Serviço") and converts among code, label
 * and constant by linear search; each failed lookup raises ProdutoException.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.ProdutoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum ProdutoEnum implements IEnumBase {

    PRODUTO(10, "Produto"),
    SERVICO(20, "Serviço");

    private int value;
    private String descricao;

    ProdutoEnum(int value) {
        this.value = value;
    }

    ProdutoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    public static ProdutoEnum fromValue(int value) {
        // Each call scans values(), which in Java returns a fresh copy of the constants array.
        for (ProdutoEnum tipo : ProdutoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new ProdutoException("Tipo de produto informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (ProdutoEnum tipo : ProdutoEnum.values()) {
            // Exact label comparison: "Serviço" gives 20, while "Servico" or "SERVIÇO" throws;
            // null throws NullPointerException.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new ProdutoException("Tipo de produto informado não é válido.");
    }
}
