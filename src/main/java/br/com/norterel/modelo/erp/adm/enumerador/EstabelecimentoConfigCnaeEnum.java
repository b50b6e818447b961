/*
 * Classifies a CNAE as primary (10) or secondary (20), each with a label, and converts among code,
 * label and constant through a scan of values(); unmatched input raises
 * EstabelecimentoConfigCnaeException.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.EstabelecimentoConfigCnaeException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum EstabelecimentoConfigCnaeEnum implements IEnumBase {

    PRIMARIO(10, "Primário"),
    SECUNDARIO(20, "Secundário");

    private int value;
    private String descricao;

    EstabelecimentoConfigCnaeEnum(int value) {
        this.value = value;
    }

    EstabelecimentoConfigCnaeEnum(int value, String descricao) {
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

    public static EstabelecimentoConfigCnaeEnum fromValue(int value) {
        // Scans on every call; 0 or any code other than 10 and 20 throws.
        for (EstabelecimentoConfigCnaeEnum tipo : EstabelecimentoConfigCnaeEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new EstabelecimentoConfigCnaeException("Tipo de CNAE informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (EstabelecimentoConfigCnaeEnum tipo : EstabelecimentoConfigCnaeEnum.values()) {
            // Accented labels must be sent as declared, so "Primário" gives 10 and "Primario"
            // throws; null input throws NullPointerException.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new EstabelecimentoConfigCnaeException("Tipo de CNAE informado não é válido.");
    }
}
