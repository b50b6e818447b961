/*
 * Pairs a product with its total for a production-order summary row and is serializable like the
 * item bean. The no-argument constructor keeps the field defaults below, while the two-argument
 * constructor replaces both of them.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrdemProducaoProdutoResumoItemDTO implements Serializable {

    private static final long serialVersionUID = -7364731910943560156L;

    /**
     * Starts at one, not zero, and the product starts as a ModeloComCodigoEAtivoDTO with id 1 and
     * name "nome". A row built with the no-argument constructor reports these values until the
     * setters run.
     */
    private BigDecimal totalPorProduto = BigDecimal.ONE;
    private ModeloComCodigoEAtivoDTO produto = new ModeloComCodigoEAtivoDTO(1l, "nome");

    public OrdemProducaoProdutoResumoItemDTO() {

    }

    public OrdemProducaoProdutoResumoItemDTO(BigDecimal totalPorProduto, ModeloComCodigoEAtivoDTO produto) {
        this.totalPorProduto = totalPorProduto;
        this.produto = produto;
    }

    public BigDecimal getTotalPorProduto() {
        return totalPorProduto;
    }

    public void setTotalPorProduto(BigDecimal totalPorProduto) {
        this.totalPorProduto = totalPorProduto;
    }

    public ModeloComCodigoEAtivoDTO getProduto() {
        return produto;
    }

    public void setProduto(ModeloComCodigoEAtivoDTO produto) {
        this.produto = produto;
    }

}
