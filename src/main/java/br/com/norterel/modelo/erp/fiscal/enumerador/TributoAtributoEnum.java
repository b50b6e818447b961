/*
 * Lists the attributes a tax rule can carry, each with a numeric code spaced by ten from 10 to 170
 * and a display label. The IEnumBase methods convert between code and label.
 * converterParaDescricao builds on fromValue, while converterParaValor searches the labels
 * directly. Every label is distinct, so a match in the reverse lookup picks exactly one constant.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TributoAtributoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TributoAtributoEnum implements IEnumBase {
    ALIQUOTA(10, "Alíquota"),
    MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS(20, "Modalidade de determinação da Base de Cálculo do ICMS"),
    MODALIDADE_DETERMINACAO_BASE_CALCULA_ICMS_ST(30, "Modalidade de determinação da Base de Cálculo do ICMS-ST"),
    PERC_REDUCAO_BASE_CALCULO(40, "Percentual de Redução da Base de Cálculo"),
    PERC_BASE_CALCULO_OPERACAO_PROPRIA(50, "Percentual da Base de Cálculo da Operação Própria"),
    MOTIVO_DESONERACAO(60, "Motivo de Desoneração do ICMS"),
    MARGEM_VALOR_AGREGADO(70, "Margem de Valor Agregado"),
    TIPO_CALCULO(80, "Tipo de Cálculo"),
    ALIQUOTA_PERC(90, "Alíquota em Percetual"),
    ALIQUOTA_VALOR(100, "Alíquota em Valor"),
    BASE_DE_CALCULO(110, "Base de Cálculo"),
    VALOR(120, "Valor"),
    ALIQUOTA_CALCULO_CREDITO_SN(130, "Alíquota aplicável de cálculo do crédito (SIMPLES NACIONAL)."),
    PERCENTUAL_MVAICMS_ST(140, "Percentual da margem de valor Adicionado do ICMS ST"),
    PERCENTUAL_DIFERIMENTO(150, "Percentual do diferimento"),
    ALIQUOTA_INTERNA_DESTINO(160, "Alíquota Interna do Destino"),
    ALIQUOTA_INTERESTADUAL(170, "Alíquota Interestadual");

    private int value;
    private String descricao;

    TributoAtributoEnum(int value) {
        this.value = value;
    }

    TributoAtributoEnum(int value, String descricao) {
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
     * Any code not in the 10 to 170 sequence, e.g. 15 or 180, throws TributoAtributoException.
     */
    public static TributoAtributoEnum fromValue(int value) {
        for (TributoAtributoEnum tipo : TributoAtributoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new TributoAtributoException("Tipo de tributo atributo informado não é válido.");
    }

    /**
     * Goes through fromValue, so 100 returns "Alíquota em Valor" and an unknown code throws. A
     * null Integer throws NullPointerException while being unboxed.
     */
    @Override
    public String converterParaDescricao(Integer value) {
        return TributoAtributoEnum.fromValue(value).descricao;
    }

    /**
     * Requires the full label exactly as declared, including accents, case and punctuation.
     * "Aliquota" without the accent throws, and ALIQUOTA_CALCULO_CREDITO_SN matches only with its
     * trailing period. The receiver constant is ignored, and a null argument throws
     * NullPointerException.
     */
    @Override
    public Integer converterParaValor(String value) {
        for (TributoAtributoEnum tipo : TributoAtributoEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new TributoAtributoException("Tipo de tributo atributo informado não é válido.");
    }
}
