/*
 * Holds the person kinds FISICA (10, "Fisica") and JURIDICA (20, "Juridica") and converts among
 * code, label and constant by scanning values(); every miss raises PessoaException.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.PessoaException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum PessoaEnum implements IEnumBase {

    FISICA(10, "Fisica"),
    JURIDICA(20, "Juridica");

    private int value;
    private String descricao;

    PessoaEnum(int value) {
        this.value = value;
    }

    PessoaEnum(int value, String descricao) {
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

    public static PessoaEnum fromValue(int value) {
        // Codes 10 and 20 are the only accepted numbers; anything else throws.
        for (PessoaEnum tipo : PessoaEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new PessoaException("Tipo de pessoa informada não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (PessoaEnum tipo : PessoaEnum.values()) {
            // Labels carry no accents and are matched exactly, so "Fisica" gives 10 while "Física"
            // or "fisica" throws.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new PessoaException("Tipo de pessoa informada não é válido.");
    }

}
