/*
 * Maps each transport party to a numeric code and a label. It has the same four codes and labels
 * as the payment-party enum but is a separate type, and its failed lookups throw a
 * transport-specific exception. Conversions go through fromValue or through a scan of the labels.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.venda.ResponsavelPagamentoException;
import br.com.norterel.framework.exception.venda.ResponsavelTransporteException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum ResponsavelTransporteEnum implements IEnumBase {
    SEM_FRETE(10, "Sem Frete"),
    EMITENTE(20, "Emitente"),
    DESTINATARIO(30, "Destinatario"),
    TERCEIROS(40, "Terceiros");

    /**
     * Codes run from 10 to 40 in steps of ten. No constant uses zero, so fromValue rejects an int
     * left at its default of 0.
     */
    private int value;
    private String descricao;

    private ResponsavelTransporteEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Linear scan in declaration order, so 20 yields EMITENTE.
     */
    public static ResponsavelTransporteEnum fromValue(int value) {
        for (ResponsavelTransporteEnum tipo : ResponsavelTransporteEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new ResponsavelTransporteException("Responsável do Transporte não é válido.");
    }

    /**
     * The result depends only on the argument, not on which constant the method is called on. A
     * null argument fails when unboxed.
     */
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // Uses exact String.equals against each label, so "Sem Frete" gives 10 and "sem frete"
        // throws.
        for (ResponsavelTransporteEnum tipo : ResponsavelTransporteEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new ResponsavelTransporteException("Responsável do Transporte não é válido.");
    }

    @Override
    public int getValue() {
        return value;
    }
    
    @Override
    public String getDescricao(){
    	return descricao;
    }
}
