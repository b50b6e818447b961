/*
 * Holds one column's amount, quantity and average as BigDecimals. The constructor sets all three;
 * afterwards only the amount can be replaced, since qde and media have getters but no setters.
 */
package br.com.norterel.modelo.erp.venda.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One value column of a sales ledger report row.
 */
public class LedgerVendaDadosColunaRelatorioDTO implements Serializable {

    private static final long serialVersionUID = -6072935432861093526L;

    private BigDecimal valor;
    private BigDecimal qde;
    /**
     * Stored as given; nothing here derives it from valor and qde.
     */
    private BigDecimal media;

    public LedgerVendaDadosColunaRelatorioDTO() {
    }

    public LedgerVendaDadosColunaRelatorioDTO(BigDecimal valor, BigDecimal qde, BigDecimal media) {
        this.valor = valor;
        this.qde = qde;
        this.media = media;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getQde() {
        return qde;
    }

    public BigDecimal getMedia() {
        return media;
    }
}
