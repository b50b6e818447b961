/*
 * Bundles the CurvaABCVendaDTO rows with the name of the grouping field, the grid column
 * definitions, summary entries and four totals. Nothing here derives the totals or the summaries
 * from lista; whoever fills this object must keep them consistent with the rows.
 */
package br.com.norterel.modelo.erp.venda.dto.curvaABC;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.iterator.UIGridcolumnDefsDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Usado para retornar para UI informações necessárias para construção do Relatório.
 */
public class CurvaABCVendaRelatorioDTO implements Serializable {

    private static final long serialVersionUID = 4211343816437960443L;

    /**
     * All three lists start empty, so a fresh report serialises as empty arrays rather than nulls
     * unless a setter passes null.
     */
    private List<CurvaABCVendaDTO> lista = new ArrayList<>();

    /**
     * A plain string with no check against AgrupamentoCurvaABCEnum or against the column list.
     */
    private String campoAgrupamento;
    private List<UIGridcolumnDefsDTO> colunas = new ArrayList<>();
    private List<CurvaABCVendaRelatorioResumoDTO> resumos = new ArrayList<>();

    /**
     * Only the quantity total uses the QUANTIDADE precision class; the other three totals use the
     * default, matching the per-row fields in CurvaABCVendaDTO.
     */
    @MozaikoDecimalPrecision( precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidadeTotal;
    @MozaikoDecimalPrecision
    private BigDecimal valorTotal;
    @MozaikoDecimalPrecision
    private BigDecimal custoTotal;
    @MozaikoDecimalPrecision
    private BigDecimal lucroBrutoTotal;

    public List<CurvaABCVendaDTO> getLista() {
        return lista;
    }

    /**
     * Replaces the list reference wholesale; the totals are not recomputed.
     */
    public void setLista(List<CurvaABCVendaDTO> lista) {
        this.lista = lista;
    }

    public String getCampoAgrupamento() {
        return campoAgrupamento;
    }

    public void setCampoAgrupamento(String campoAgrupamento) {
        this.campoAgrupamento = campoAgrupamento;
    }

    public List<UIGridcolumnDefsDTO> getColunas() {
        return colunas;
    }

    public void setColunas(List<UIGridcolumnDefsDTO> colunas) {
        this.colunas = colunas;
    }

    public List<CurvaABCVendaRelatorioResumoDTO> getResumos() {
        return resumos;
    }

    public void setResumos(List<CurvaABCVendaRelatorioResumoDTO> resumos) {
        this.resumos = resumos;
    }

    public BigDecimal getQuantidadeTotal() {
        return quantidadeTotal;
    }

    public void setQuantidadeTotal(BigDecimal quantidadeTotal) {
        this.quantidadeTotal = quantidadeTotal;
    }

    public BigDecimal getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal) {
        this.valorTotal = valorTotal;
    }

    public BigDecimal getCustoTotal() {
        return custoTotal;
    }

    public void setCustoTotal(BigDecimal custoTotal) {
        this.custoTotal = custoTotal;
    }

    public BigDecimal getLucroBrutoTotal() {
        return lucroBrutoTotal;
    }

    public void setLucroBrutoTotal(BigDecimal lucroBrutoTotal) {
        this.lucroBrutoTotal = lucroBrutoTotal;
    }
}
