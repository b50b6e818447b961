/*
 * Holds installment-splitting options as primitive fields with getters only; with no setters or
 * constructor arguments, a new instance reports zero counts and false flags.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import java.io.Serializable;

public class ParcelamentoDTO implements Serializable {

    private int numeroParcela;
    private int intervaloDia;
    private boolean mensal;
    private boolean mesmaEmissao;
    private boolean mesmaCompetencia;
    private boolean efetuarBaixa;

    public ParcelamentoDTO() {
    }

    /**
     * Returns Integer by autoboxing the int field, so the result is never null.
     */
    public Integer getNumeroParcela() {
        return numeroParcela;
    }

    public Integer getIntervaloDia() {
        return intervaloDia;
    }

    public boolean getMensal() {
        return mensal;
    }

    public boolean getMesmaEmissao() {
        return mesmaEmissao;
    }

    public boolean getMesmaCompetencia() {
        return mesmaCompetencia;
    }

    public boolean getEfetuarBaixa() {
        return efetuarBaixa;
    }

}
