/*
 * Gives each cost apportionment kind a numeric code and a label, and converts between code, label
 * and constant by scanning values() in declaration order; input that matches no constant ends in
 * ApropriacaoTipoException.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.ApropriacaoTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum ApropriacaoTipoEnum implements IEnumBase {

    DIRETO(10, "Direto"), // Ex.: Mão de Obra
    INDIRETO(20, "Indireto"); // Ex.: Salário Administrativo

    private int value;
    private String descricao;

    ApropriacaoTipoEnum(int value) {
        this.value = value;
    }

    ApropriacaoTipoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (ApropriacaoTipoEnum tipo : ApropriacaoTipoEnum.values()) {
            // Exact, case-sensitive label match on the argument: "Indireto" gives 20, while
            // "indireto" throws.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new ApropriacaoTipoException("Apropriação de custo informado não é válido.");
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    public static ApropriacaoTipoEnum fromValue(int value) {
        for (ApropriacaoTipoEnum tipo : ApropriacaoTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new ApropriacaoTipoException("Apropriação de custo informado não é válido.");
    }
}
