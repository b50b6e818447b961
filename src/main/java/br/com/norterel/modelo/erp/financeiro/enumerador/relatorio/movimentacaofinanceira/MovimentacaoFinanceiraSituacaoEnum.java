/*
 * Maps the situation choices of the financial movement report onto codes borrowed from the shared
 * SituacaoEnum, so a report option and a general record situation carry the same number, and
 * resolves such a number back to a report option.
 */
package br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;

import java.util.Arrays;

public enum MovimentacaoFinanceiraSituacaoEnum {
    /**
     * Each code is read from SituacaoEnum when this enum initialises, so changing a value there
     * changes what these constants report and what fromValue accepts.
     */
    TODOS(SituacaoEnum.RASCUNHO.getValue()),
    EM_ABERTO(SituacaoEnum.AUTORIZADO.getValue()),
    EFETIVADA(SituacaoEnum.FECHADO.getValue());

    private Integer value;

    MovimentacaoFinanceiraSituacaoEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * If two borrowed codes were equal, findFirst would return the constant declared first; a code
     * with no match, or null, throws AplicacaoException.
     */
    public static MovimentacaoFinanceiraSituacaoEnum fromValue(Integer value) {
        return Arrays.stream(MovimentacaoFinanceiraSituacaoEnum.values())
                .filter(f -> f.value.equals(value)).findFirst()
                .orElseThrow(() -> new AplicacaoException("Situação não encontrada."));
    }

}
