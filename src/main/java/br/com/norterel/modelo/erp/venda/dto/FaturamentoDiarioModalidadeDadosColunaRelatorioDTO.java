package br.com.norterel.modelo.erp.venda.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

/**
 * Holds one report column's value, quantity and average. calcularMedia derives media from the
 * other two and is called from FaturamentoDiarioModalidadeDadosRelatorioDTO in the same package.
 */
public class FaturamentoDiarioModalidadeDadosColunaRelatorioDTO implements Serializable
{

    private static final long serialVersionUID = 4234083212198055968L;

    private BigDecimal valor;
    private BigDecimal qde;
    private BigDecimal media;

    public FaturamentoDiarioModalidadeDadosColunaRelatorioDTO(){
        super();
    }

    public FaturamentoDiarioModalidadeDadosColunaRelatorioDTO(BigDecimal valor, BigDecimal qde, BigDecimal media){
        super();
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

    public void setQde(BigDecimal qde) {
        this.qde = qde;
    }

    public BigDecimal getMedia() {
        return media;
    }

    public void setMedia(BigDecimal media) {
        this.media = media;
    }

    protected void calcularMedia() {

        // media is replaced only when both values are positive; otherwise it keeps its earlier
        // value. qde is tested through intValue(), so a qde of 0.5 truncates to 0 and is skipped.
        if (Objects.nonNull(valor) && valor.doubleValue() > 0 && Objects.nonNull(qde) && qde.intValue() > 0) {
            // Two decimals with ties to the even digit: 0.25 over 2 gives 0.125, stored as 0.12.
            this.media = valor.divide(this.qde, 2, RoundingMode.HALF_EVEN);
        }
    }
}
