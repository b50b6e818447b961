/*
 * Maps the payment indicator to codes 0 (cash) and 1 (term) with labels, converting in both
 * directions. Both lookups throw IndicadorPagamentoException when nothing matches.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.IndicadorPagamentoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

import java.util.Objects;

/**
 * Representa o Indicador de Pagamento
 */
public enum IndicadorPagamentoEnum implements IEnumBase {

    PAGAMENTO_A_VISTA(0, "Pagamento à Vista"),
    PAGAMENTO_A_PRAZO(1, "Pagamento à Prazo");

    private int value;
    private String descricao;

    IndicadorPagamentoEnum(int value) {
        this.value = value;
    }

    IndicadorPagamentoEnum(int value, String descricao) {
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
     * Obtém o tipo de Indicador de Pagamento através de seu valor inteiro.
     *
     * @param value Valor referente a Indicador de Pagamento 
     * @return IndicadorPagamentoEnum
     */
    public static IndicadorPagamentoEnum fromValue(int value) {
        if (Objects.isNull(value)) {
            throw new IndicadorPagamentoException("Indicador de Pagamento não é válido.");
        }
        
        // Code 0 is valid here, so fromValue(0) returns PAGAMENTO_A_VISTA. Any value other than 0
        // or 1, such as 2, reaches the throw.
        for (IndicadorPagamentoEnum tipo : IndicadorPagamentoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }        

        throw new IndicadorPagamentoException("Indicador de Pagamento não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // Delegates to fromValue and reads the label. A null Integer throws NullPointerException
        // on unboxing before fromValue runs.
        return IndicadorPagamentoEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // Rejects a null label with the domain exception, so callers never see a
        // NullPointerException from the equals call below.
        if (Objects.isNull(value)) {
            throw new IndicadorPagamentoException("Indicador de Pagamento não é válido.");
        }
        
        for (IndicadorPagamentoEnum tipo : IndicadorPagamentoEnum.values()) {
            // Exact match: "Pagamento a Vista" without the accent throws, while "Pagamento à
            // Vista" returns 0.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new IndicadorPagamentoException("Indicador de Pagamento não é válido.");
    }
    
}
