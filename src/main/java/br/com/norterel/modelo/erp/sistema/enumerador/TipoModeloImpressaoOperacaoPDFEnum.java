/*
 * Describes three PDF operations, each with a numeric code, a lowercase referencia identifier and
 * a display descricao. fromValue and converterParaDescricao go from a code to a constant or label,
 * and converterParaValor goes from a label to a code. referencia is reached only through its
 * getter.
 */
package br.com.norterel.modelo.erp.sistema.enumerador;

import br.com.norterel.framework.exception.sistema.TipoModeloImpressaoOperacaoPDFException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoModeloImpressaoOperacaoPDFEnum implements IEnumBase {
    MESCLAR(10, "merge", "Mesclar"),
    PRECEDER(20, "prepend", "Preceder"),
    SUCEDER(30, "append", "Suceder");

    private int value;
    /**
     * Kept apart from descricao: "merge", "prepend" and "append" are the identifiers, while the
     * IEnumBase conversions use the labels.
     */
    private String referencia;
    private String descricao;

    TipoModeloImpressaoOperacaoPDFEnum(int value, String referencia, String descricao) {
        this.value = value;
        this.referencia = referencia;
        this.descricao = descricao;
    }

    @Override
    public int getValue() {
        return value;
    }

    public String getReferencia() {
        return referencia;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    public static TipoModeloImpressaoOperacaoPDFEnum fromValue(int value) {
        for (TipoModeloImpressaoOperacaoPDFEnum tipo : TipoModeloImpressaoOperacaoPDFEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TipoModeloImpressaoOperacaoPDFException("Tipo de operação informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return TipoModeloImpressaoOperacaoPDFEnum.fromValue(value).descricao;
    }

    /**
     * Matches descricao, not referencia, so "Mesclar" returns 10 while "merge" throws
     * TipoModeloImpressaoOperacaoPDFException.
     */
    @Override
    public Integer converterParaValor(String value) {
        for (TipoModeloImpressaoOperacaoPDFEnum tipo : TipoModeloImpressaoOperacaoPDFEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TipoModeloImpressaoOperacaoPDFException("Tipo de operação informado não é válido.");
    }
}
