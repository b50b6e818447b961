/*
 * Holds one day's row of a modality billing report: label strings, five column objects and the
 * day's totals. The label strings are only ever set from outside. calcularMediaTotalDia fills each
 * column's media, then totalDia, qdeDia and mediaDia from those columns. The columns must
 * therefore be populated before it runs, and the three day fields are stale until it is called.
 */
package br.com.norterel.modelo.erp.venda.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

public class FaturamentoDiarioModalidadeDadosRelatorioDTO implements Serializable
{

    private static final long serialVersionUID = -8821540014066447891L;

    /**
     * data, diaSemana and horaDiaSemanaMes are plain text labels that nothing in this class
     * derives.
     */
    private String data;
    private String diaSemana;
    private String horaDiaSemanaMes;
    private FaturamentoDiarioModalidadeDadosColunaRelatorioDTO coluna1;
    private FaturamentoDiarioModalidadeDadosColunaRelatorioDTO coluna2;
    private FaturamentoDiarioModalidadeDadosColunaRelatorioDTO coluna3;
    private FaturamentoDiarioModalidadeDadosColunaRelatorioDTO coluna4;
    private FaturamentoDiarioModalidadeDadosColunaRelatorioDTO coluna5;
    /**
     * calcularMediaTotalDia always overwrites totalDia and qdeDia, and overwrites mediaDia
     * whenever its guard passes, so values set directly are lost.
     */
    private BigDecimal totalDia;
    private BigDecimal qdeDia;
    private BigDecimal mediaDia;

    /**
     * Every field starts null, including the five columns.
     */
    public FaturamentoDiarioModalidadeDadosRelatorioDTO(){
        super();
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDiaSemana() {
        return diaSemana;
    }

    public void setDiaSemana(String diaSemana) {
        this.diaSemana = diaSemana;
    }

    public String getHoraDiaSemanaMes() {
        return horaDiaSemanaMes;
    }

    public void setHoraDiaSemanaMes(String horaDiaSemanaMes) {
        this.horaDiaSemanaMes = horaDiaSemanaMes;
    }

    public FaturamentoDiarioModalidadeDadosColunaRelatorioDTO getColuna1() {
        return coluna1;
    }

    public void setColuna1(FaturamentoDiarioModalidadeDadosColunaRelatorioDTO coluna1) {
        this.coluna1 = coluna1;
    }

    public FaturamentoDiarioModalidadeDadosColunaRelatorioDTO getColuna2() {
        return coluna2;
    }

    public void setColuna2(FaturamentoDiarioModalidadeDadosColunaRelatorioDTO coluna2) {
        this.coluna2 = coluna2;
    }

    public FaturamentoDiarioModalidadeDadosColunaRelatorioDTO getColuna3() {
        return coluna3;
    }

    public void setColuna3(FaturamentoDiarioModalidadeDadosColunaRelatorioDTO coluna3) {
        this.coluna3 = coluna3;
    }

    public FaturamentoDiarioModalidadeDadosColunaRelatorioDTO getColuna4() {
        return coluna4;
    }

    public void setColuna4(FaturamentoDiarioModalidadeDadosColunaRelatorioDTO coluna4) {
        this.coluna4 = coluna4;
    }

    public FaturamentoDiarioModalidadeDadosColunaRelatorioDTO getColuna5() {
        return coluna5;
    }

    public void setColuna5(FaturamentoDiarioModalidadeDadosColunaRelatorioDTO coluna5) {
        this.coluna5 = coluna5;
    }

    public BigDecimal getTotalDia() {
        return totalDia;
    }

    public void setTotalDia(BigDecimal totalDia) {
        this.totalDia = totalDia;
    }

    public BigDecimal getQdeDia() {
        return qdeDia;
    }

    public void setQdeDia(BigDecimal qdeDia) {
        this.qdeDia = qdeDia;
    }

    public BigDecimal getMediaDia() {
        return mediaDia;
    }

    public void setMediaDia(BigDecimal mediaDia) {
        this.mediaDia = mediaDia;
    }

    /**
     * All five columns must be set, each with non-null valor and qde. Otherwise the sums below
     * throw NullPointerException.
     */
    public void calcularMediaTotalDia() {

        // Each column computes its own media first. This does not feed the day totals, which use
        // only valor and qde.
        coluna1.calcularMedia();
        coluna2.calcularMedia();
        coluna3.calcularMedia();
        coluna4.calcularMedia();
        coluna5.calcularMedia();

        // totalDia adds up the column values and qdeDia the column quantities. For example, values
        // of 64.00 and 36.00 with a qde of 1 each give 100.00, 2 and a mediaDia of 50.00.
        this.totalDia = coluna1.getValor().add(coluna2.getValor()).add(coluna3.getValor()).add(coluna4.getValor()).add(coluna5.getValor());
        this.qdeDia = coluna1.getQde().add(coluna2.getQde()).add(coluna3.getQde()).add(coluna4.getQde()).add(coluna5.getQde());

        // When the sums are not positive, or qdeDia truncates to 0 through intValue(), mediaDia
        // keeps its earlier value, which is null on a fresh object.
        if (Objects.nonNull(totalDia) && totalDia.doubleValue() > 0 && Objects.nonNull(qdeDia) && qdeDia.intValue() > 0) {
            // Divides to two decimals with ties to even: a totalDia of 0.25 over a qdeDia of 2
            // gives 0.125, kept as 0.12.
            this.mediaDia = this.totalDia.divide(this.qdeDia, 2, RoundingMode.HALF_EVEN);
        }
    }
}
