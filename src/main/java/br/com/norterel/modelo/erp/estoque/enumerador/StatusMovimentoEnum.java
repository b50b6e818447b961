/*
 * Status of a product movement, with code and label: 0 for the combined "Confirmado e Pendente", 1
 * for pending, 2 for confirmed. fromValue maps a code to a constant. The IEnumBase converters map
 * between code and label. Each throws StatusMovimentoEstoqueException on no match.
 */
package br.com.norterel.modelo.erp.estoque.enumerador;

import br.com.norterel.framework.exception.estoque.StatusMovimentoEstoqueException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

/**
 * enum utilizada para poder controlar os tipos de status (pendente OU confirmado) do movimento do produto.
 */
public enum StatusMovimentoEnum implements IEnumBase {
    /**
     * Code 0 is a valid status here, so a lookup with 0 returns CONFIRMADOEPENDENTE rather than
     * failing.
     */
    CONFIRMADOEPENDENTE(0, "Confirmado e Pendente"),
    PENDENTE(1, "Pendente"),
    CONFIRMADO(2, "Confirmado");

    private int value;
    private String descricao;

    StatusMovimentoEnum(int value) {
        this.value = value;
    }

    StatusMovimentoEnum(int value, String descricao) {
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

    /**
     * For example, 2 returns CONFIRMADO, while 3 or -1 throws.
     */
    public static StatusMovimentoEnum fromValue(int value) {
        for (StatusMovimentoEnum tipo : StatusMovimentoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new StatusMovimentoEstoqueException("Status do movimento informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // The Integer is unboxed for fromValue, so null throws NullPointerException.
        return fromValue(value).getDescricao();
    }

    @Override
    public Integer converterParaValor(String value) {
        for (StatusMovimentoEnum tipo : StatusMovimentoEnum.values()) {
            // Exact label match: "Confirmado e Pendente" returns 0, and text with different case
            // or spacing throws.
            if(value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new StatusMovimentoEstoqueException("Status do movimento informado não é válido.");
    }
}
