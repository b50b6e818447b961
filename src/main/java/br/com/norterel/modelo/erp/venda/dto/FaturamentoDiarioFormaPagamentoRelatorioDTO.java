/*
 * Pairs a list of FaturamentoDiarioFormaPagamentoDadosRelatorioDTO rows with a total. The total is
 * not derived from the list, so whoever fills the rows must also set it.
 */
package br.com.norterel.modelo.erp.venda.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FaturamentoDiarioFormaPagamentoRelatorioDTO implements Serializable
{
    private static final long serialVersionUID = -8614250652524191357L;

    private List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> faturamentoDiarioDadosRelatorios;
    private BigDecimal total;

    /**
     * Starts with an empty ArrayList and a zero total, so callers can add rows and accumulate into
     * total without null checks.
     */
    public FaturamentoDiarioFormaPagamentoRelatorioDTO() {
        this.faturamentoDiarioDadosRelatorios = new ArrayList<>();
        this.total = BigDecimal.ZERO;
    }

    /**
     * Stores the given list reference as is. Later changes to that list show up here, and a null
     * list stays null.
     */
    public FaturamentoDiarioFormaPagamentoRelatorioDTO(List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> faturamentoDiarioDadosRelatorios, BigDecimal total) {
        this.faturamentoDiarioDadosRelatorios = faturamentoDiarioDadosRelatorios;
        this.total = total;
    }

    public List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> getFaturamentoDiarioDadosRelatorios() {
        return faturamentoDiarioDadosRelatorios;
    }

    public void setFaturamentoDiarioDadosRelatorios(List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> faturamentoDiarioDadosRelatorios) {
        this.faturamentoDiarioDadosRelatorios = faturamentoDiarioDadosRelatorios;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }
}
