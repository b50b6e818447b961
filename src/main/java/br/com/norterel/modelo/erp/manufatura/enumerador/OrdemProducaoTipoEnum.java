/*
 * Codes the production order types PADRAO, ESPECIAL and DESMONTAGEM as 10, 20 and 30, each with a
 * label. fromValue maps a code to a constant and serves as Jackson's creator. The converter
 * methods translate code to label and back, and both throw OrdemProducaoTipoException when nothing
 * matches.
 */
package br.com.norterel.modelo.erp.manufatura.enumerador;

import br.com.norterel.framework.exception.manufatura.OrdemProducaoTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum OrdemProducaoTipoEnum implements IEnumBase {

    PADRAO(10, "Padrão"),
    ESPECIAL(20, "Especial"),
    DESMONTAGEM(30, "Desmontagem");


    private int value;
    private String descricao;

    OrdemProducaoTipoEnum(final int value) {
        this.value = value;
    }

    OrdemProducaoTipoEnum(final int value, final String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @JsonCreator
    public static OrdemProducaoTipoEnum fromValue(final int value) {
        for (OrdemProducaoTipoEnum tipo : OrdemProducaoTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new OrdemProducaoTipoException("Tipo da Ordem de Produção não foi informado.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return OrdemProducaoTipoEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        // The label must be equal exactly, so 'Padrão' yields 10 but 'Padrao' throws.
        for (OrdemProducaoTipoEnum tipo :  OrdemProducaoTipoEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new OrdemProducaoTipoException("Tipo da Ordem de Produção não foi informado.");
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }
}
