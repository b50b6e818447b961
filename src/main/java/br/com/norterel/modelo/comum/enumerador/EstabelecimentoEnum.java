/*
 * Maps the two establishment kinds, head office and branch, between stored integer codes and
 * display descriptions through the IEnumBase conversion contract. Both lookups scan values() and
 * throw TipoEstabelecimentoException when nothing matches.
 */
package br.com.norterel.modelo.comum.enumerador;

import br.com.norterel.framework.exception.adm.TipoEstabelecimentoException;

public enum EstabelecimentoEnum implements IEnumBase {

    MATRIZ(10, "Matriz"),
    FILIAL(20, "Filial");

    private int value;
    private String descricao;

    EstabelecimentoEnum(final int value) {
        this.value = value;
    }

    EstabelecimentoEnum(final int value, final String descricao) {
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
     * Scans the constants linearly, so fromValue(20) returns FILIAL, while any other code, such as
     * 30, throws rather than returning null.
     */
    public static EstabelecimentoEnum fromValue(int value) {
        for (EstabelecimentoEnum tipo : EstabelecimentoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new TipoEstabelecimentoException("Tipo de estabelecimento informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return EstabelecimentoEnum.fromValue(value).descricao;
    }

    /**
     * Matching on the description is exact and case-sensitive, so "Filial" gives 20 and "filial"
     * throws; a null argument throws NullPointerException from equals.
     */
    @Override
    public Integer converterParaValor(String value) {
        for (EstabelecimentoEnum tipo : EstabelecimentoEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new TipoEstabelecimentoException("Tipo de estabelecimento informado não é válido.");
    }
}
