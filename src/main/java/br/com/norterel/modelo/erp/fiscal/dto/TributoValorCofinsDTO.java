/*
 * Holds five Double values in a serializable bean with no explicit constructor, so the default
 * constructor leaves every field null until its setter runs. Nothing here computes valor from
 * valorBC and aliquota, or from quantidadeBCProduto and aliquotaProduto. Callers set each field
 * themselves, and the getters return exactly what was set, null included.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

public class TributoValorCofinsDTO implements Serializable {
    private static final long serialVersionUID = -7863853853677035495L;

    private Double valorBC;
    private Double aliquota;
    private Double quantidadeBCProduto;
    private Double aliquotaProduto;
    private Double valor;

    public Double getValorBC() {
        return valorBC;
    }

    public void setValorBC(Double valorBC) {
        this.valorBC = valorBC;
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
