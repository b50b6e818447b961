/*
 * Six print layouts, each with a code from 0 to 5 and a display text, implementing IEnumBase for
 * conversion between code and text. fromValue and converterParaDescricao resolve by code, and
 * converterParaValor resolves by exact text. Every miss throws TipoImpressaoException, and the
 * lookup by code and the lookup by text use different messages.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoImpressaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoImpressaoEnum implements IEnumBase {

    SEM_GERACAO_DANFE(0, "Sem geração DANFE"),
    RETRATO(1, "Retrato"),
    PAISAGEM(2, "Paisagem"),
    DANFE_SIMPLIFICADO(3, "DANFE Simplificado"),
    DANFE_NFC_E(4, "DANFE NFC-e"),
    DANFE_NFC_E_EM_MENSAGEM_ELETRONICA(5, "DANFE NFC-e Em Mensagem Eletrônica");

    private int value;

    private String descricao;

    private TipoImpressaoEnum(int value) {
        this.value = value;
    }

    private TipoImpressaoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public int getValue() {

        return value;
    }

    public String getDescricao() {

        return descricao;
    }


    public static TipoImpressaoEnum fromValue(int value) {

        for (TipoImpressaoEnum tipo : TipoImpressaoEnum.values()) {

            if (value == tipo.getValue()) {

                return tipo;
            }
        }

        throw new TipoImpressaoException("O Tipo de impressão selecionado não é válido.");

    }


    /**
     * Code 0 is valid here and yields "Sem geração DANFE"; unknown codes throw through fromValue,
     * and a null Integer fails on unboxing.
     */
    @Override
    public String converterParaDescricao(Integer value) {

        return fromValue(value).descricao;
    }

    /**
     * The text must match exactly, accents and case included: "Paisagem" returns 2, while
     * "paisagem" throws.
     */
    @Override
    public Integer converterParaValor(String value) {

        for (TipoImpressaoEnum tipo : TipoImpressaoEnum.values()) {

            if (value.equals(tipo.getDescricao())) {

                return tipo.value;
            }
        }

        throw new TipoImpressaoException("Tipo de orientação informado não é válido.");

    }
}
