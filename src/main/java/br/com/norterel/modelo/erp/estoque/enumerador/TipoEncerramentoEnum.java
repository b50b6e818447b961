/*
 * Closing options combining which items to show (with or without differences, or all) and whether
 * to generate adjustments. Each option has a code from 1 to 5 and a label. fromValue and the
 * IEnumBase converters map between code, constant and label. Each throws TipoEncerramentoException
 * when nothing matches.
 */
package br.com.norterel.modelo.erp.estoque.enumerador;

import br.com.norterel.framework.exception.estoque.TipoEncerramentoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoEncerramentoEnum implements IEnumBase {

    VISUALIZAR_SEM_DIFERENCA(1, "Visualizar sem diferença"),
    VISUALIZAR_COM_DIFERENCA_E_GERAR_ACERTOS(2, "Visualizar com diferença e gerar acertos"),
    VISUALIZAR_COM_DIFERENCA_E_NAO_GERAR_ACERTOS(3, "Visualizar com diferença e não gerar acertos"),
    VISUALIZAR_TODOS_E_GERAR_ACERTOS(4, "Visualizar todos e gerar acertos"),
    VISUALIZAR_TODOS_E_NAO_GERAR_ACERTOS(5, "Visualizar todos e não gerar acertos");

    private int value;
    private String descricao;

    /**
     * The single-argument constructor would leave descricao null; every listed constant uses the
     * two-argument one.
     */
    TipoEncerramentoEnum(int value) {
        this.value = value;
    }

    TipoEncerramentoEnum(int value, String descricao) {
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
     * For example, 4 returns VISUALIZAR_TODOS_E_GERAR_ACERTOS, while 0 or 6 throws.
     */
    public static TipoEncerramentoEnum fromValue(int value) {
        for (TipoEncerramentoEnum tipo : TipoEncerramentoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new TipoEncerramentoException("Tipo de encerramento informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // A null Integer throws NullPointerException on unboxing.
        return fromValue(value).getDescricao();
    }

    @Override
    public Integer converterParaValor(String value) {
        for (TipoEncerramentoEnum tipo : TipoEncerramentoEnum.values()) {
            // The whole label must match exactly, accents included ("não"), so abbreviated or
            // unaccented text throws; null throws NullPointerException.
            if(value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new TipoEncerramentoException("Tipo de encerramento informado não é válido.");
    }
}
