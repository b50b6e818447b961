/*
 * Shared base for item tribute entities, giving each a base amount, rate, product quantity base,
 * product rate and tax amount. As a mapped superclass it has no table of its own; each subclass
 * entity copies these columns into its own table. The fields carry @Audited one by one, so Envers
 * tracks them in each subclass's audit table.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;

/**
 * Concrete subclasses supply the table, sequence generator and DfItem link; this class only
 * contributes the columns below.
 */
@MappedSuperclass
public class DfItemTributo extends EntidadeBase<Long> {

    private static final long serialVersionUID = 6869338854956565202L;

    /**
     * Nullable, so a tribute computed by quantity and product rate can leave the base amount and
     * rate empty.
     */
    @Audited
    @MozaikoDecimalPrecision
    @Column(name = "valorbasecalculo")
    private Double valorBaseCalculo;

    @Audited
    @MozaikoDecimalPrecision
    @Column(name = "aliquota")
    private Double aliquota;

    @Audited
    @MozaikoDecimalPrecision
    @Column(name = "quantidadebcproduto")
    private Double quantidadeBCProduto;

    @Audited
    @MozaikoDecimalPrecision
    @Column(name = "aliquotaproduto")
    private Double aliquotaProduto;

    /**
     * The only required column here: every subclass row must carry a tax amount, even when the
     * other four are null.
     */
    @NotNull
    @Audited
    @MozaikoDecimalPrecision
    @Column(name = "valor")
    private Double valor;

    public Double getValorBaseCalculo() {
        return valorBaseCalculo;
    }

    public void setValorBaseCalculo(Double valorBaseCalculo) {
        this.valorBaseCalculo = valorBaseCalculo;
    }

    public Double getAliquota() {
        return aliquota;
    }

    public void setAliquota(Double aliquota) {
        this.aliquota = aliquota;
    }

    public Double getQuantidadeBCProduto() {
        return quantidadeBCProduto;
    }

    public void setQuantidadeBCProduto(Double quantidadeBCProduto) {
        this.quantidadeBCProduto = quantidadeBCProduto;
    }

    public Double getAliquotaProduto() {
        return aliquotaProduto;
    }

    public void setAliquotaProduto(Double aliquotaProduto) {
        this.aliquotaProduto = aliquotaProduto;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }
}
