/*
 * Serializable container for a full purchase ABC-curve report. It holds the rows, the name of the
 * grouping field, the grid column definitions, the summary entries and four grand totals. The
 * lists start empty and the totals start null, and nothing here derives the totals from the rows,
 * so whoever fills the report must set them.
 */
package br.com.norterel.modelo.erp.compra.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.iterator.UIGridcolumnDefsDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CurvaABCCompraRelatorioDTO implements Serializable {
    private static final long serialVersionUID = 4211343816437960443L;
    
    /**
     * Starts as an empty list, so the getter is non-null unless a setter stores null. Getters
     * return the live list and setters keep the caller's reference, so additions through either
     * are seen here.
     */
    private List<CurvaABCCompraDTO> lista = new ArrayList<>();
    /**
     * Free text naming the grouping field; nothing here validates it against the columns.
     */
    private String campoAgrupamento;
    private List<UIGridcolumnDefsDTO> colunas = new ArrayList<>();
    private List<CurvaABCCompraRelatorioResumoDTO> resumos = new ArrayList<>();
    /**
     * The totals stay null until set explicitly; they are not summed from the rows.
     */
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE) private BigDecimal quantidadeTotal;
    @MozaikoDecimalPrecision private BigDecimal valorTotal;
    @MozaikoDecimalPrecision private BigDecimal custoTotal;
    @MozaikoDecimalPrecision private BigDecimal lucroBrutoTotal;
    
    /**
     * Callers may append rows directly to the returned list.
     */
    public List<CurvaABCCompraDTO> getLista() {
        return lista;
    }
    
    public void setLista(List<CurvaABCCompraDTO> lista) {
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
    
    public List<CurvaABCCompraRelatorioResumoDTO> getResumos() {
        return resumos;
    }
    
    public void setResumos(List<CurvaABCCompraRelatorioResumoDTO> resumos) {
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
