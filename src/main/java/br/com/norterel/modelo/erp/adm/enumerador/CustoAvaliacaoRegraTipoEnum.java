/*
 * Lists the stock valuation methods, each with a numeric code and a label, and translates between
 * code, label and constant by scanning values(); unknown input raises
 * CustoAvaliacaoRegraTipoException, and the codes step by 10 from 10 to 50.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.adm.CustoAvaliacaoRegraTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum CustoAvaliacaoRegraTipoEnum implements IEnumBase {
    // Métodos
    PEPS_FIFO(10, "PEPS/FIFO"), // First In, First Out
    UEPS_LIFO(20, "UEPS/LIFO"), // Last In, First Out
    PVPS_FEFO(30, "PVPS/FEFO"), // Primeiro que Vence, primeiro que Sai.
    MEDIO_PONDERADO_FIXO(40, "Médio Ponderado Fixo"), // Método do custo médio fixo
    // Método do custo médio móvel
    MEDIO_PONDERADO_MOVEL(50, "Médio Ponderado Móvel");

    private int value;
    private String descricao;

    CustoAvaliacaoRegraTipoEnum(int value) {
        this.value = value;
    }

    CustoAvaliacaoRegraTipoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (CustoAvaliacaoRegraTipoEnum tipo : CustoAvaliacaoRegraTipoEnum.values()) {
            // Needs the full label with its slash, so "PEPS/FIFO" gives 10 but "PEPS" or "FIFO"
            // alone throws.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }
        throw new CustoAvaliacaoRegraTipoException("Tipo do Custo de Avaliação não é válido.");
    }

    public static CustoAvaliacaoRegraTipoEnum fromValue(int value) {
        // Matching is on the number only and the constant name plays no part, so 30 returns
        // PVPS_FEFO and 35 throws.
        for (CustoAvaliacaoRegraTipoEnum tipo : CustoAvaliacaoRegraTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new CustoAvaliacaoRegraTipoException("Tipo do Custo de Avaliação não é válido.");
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
