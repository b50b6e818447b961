/*
 * Maps each payment party to a numeric code and a display label, converting in both directions
 * through linear scans of values(). Codes and labels are distinct, so each lookup matches at most
 * one constant.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.venda.ResponsavelPagamentoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum ResponsavelPagamentoEnum implements IEnumBase {
    SEM_FRETE(10, "Sem Frete"),
    EMITENTE(20, "Emitente"),
    DESTINATARIO(30, "Destinatario"),
    TERCEIROS(40, "Terceiros");

    /**
     * Code used by fromValue and returned by converterParaValor; the four constants use 10, 20, 30
     * and 40.
     */
    private int value;
    private String descricao;

    private ResponsavelPagamentoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Scans the constants in declaration order: 30 returns DESTINATARIO, while 25 matches none and
     * throws.
     */
    public static ResponsavelPagamentoEnum fromValue(int value) {
        for (ResponsavelPagamentoEnum tipo : ResponsavelPagamentoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new ResponsavelPagamentoException("Responsável do Pagamento não é válido.");
    }

    /**
     * The receiver is ignored, so EMITENTE.converterParaDescricao(40) yields "Terceiros". A null
     * argument fails when unboxed to int, before the lookup runs.
     */
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // The match is exact and case-sensitive, so "Terceiros" gives 40 but "terceiros" throws. A
        // null label throws NullPointerException here.
        for (ResponsavelPagamentoEnum tipo : ResponsavelPagamentoEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new ResponsavelPagamentoException("Responsável do Pagamento não é válido.");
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
