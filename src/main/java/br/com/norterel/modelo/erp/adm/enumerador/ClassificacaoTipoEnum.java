/*
 * Pairs the fixed and variable cost classifications with codes 10 and 20 and their labels,
 * converting among code, label and constant by linear search; unmatched input raises
 * ClassificacaoTipoException.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.ClassificacaoTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum ClassificacaoTipoEnum implements IEnumBase {

    FIXO(10, "Fixo"), // Ex.: Salário Administrativo
    VARIAVEL(20, "Variável"); // Ex.: Mão de Obra

    private int value;
    private String descricao;

    ClassificacaoTipoEnum(int value) {
        this.value = value;
    }

    ClassificacaoTipoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // Only the argument counts, so FIXO.converterParaDescricao(20) yields "Variável"; passing
        // null throws NullPointerException on unboxing.
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (ClassificacaoTipoEnum tipo : ClassificacaoTipoEnum.values()) {
            // The label must match exactly, accent included: "Variável" returns 20 while
            // "Variavel" throws; a null value throws NullPointerException.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new ClassificacaoTipoException("Classificação de custo informado não é válido.");
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    public static ClassificacaoTipoEnum fromValue(int value) {
        // Codes are distinct, so at most one constant matches; 15 matches none and throws.
        for (ClassificacaoTipoEnum tipo : ClassificacaoTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new ClassificacaoTipoException("Classificação de custo informado não é válido.");
    }
}
