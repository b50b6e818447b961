/*
 * Pairs a price with the price table and unit of measure it belongs to. Values are kept exactly as
 * given: the price gets no scale or rounding, and the two nested objects are held by reference, so
 * changes made to them elsewhere show through here.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.erp.adm.dto.TabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;

import java.io.Serializable;
import java.math.BigDecimal;

public class TabelaPrecoFiscalDTO implements Serializable {

    private static final long serialVersionUID = 6448401468895439164L;

    /**
     * No scale is fixed, so 10.0 and 10.00 can both appear, and BigDecimal.equals treats them as
     * different.
     */
    private BigDecimal preco;

    private TabelaPrecoDTO tabelaPreco;

    private UnidadeMedidaDTO unidadeMedida;

    public TabelaPrecoFiscalDTO() {
    }

    public TabelaPrecoFiscalDTO(BigDecimal preco, TabelaPrecoDTO tabelaPreco, UnidadeMedidaDTO unidadeMedida) {
        this.preco = preco;
        this.tabelaPreco = tabelaPreco;
        this.unidadeMedida = unidadeMedida;
    }

    public BigDecimal getPreco() {
        return preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

    public TabelaPrecoDTO getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(TabelaPrecoDTO tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public UnidadeMedidaDTO getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedidaDTO unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }
}
