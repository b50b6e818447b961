/*
 * Holds one line of a print request: a produto reference, a sigla, a BigDecimal quantidade, an
 * optional observacao and an isComposicao flag. Each constructor sets one more field than the
 * previous one and leaves the rest null, and the accessors store and return values unchanged.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.modelo.comum.dto.ModeloApelidoDTO;

import java.math.BigDecimal;

public class Item {

    private ModeloApelidoDTO produto;
    private String sigla;
    private BigDecimal quantidade;
    private String observacao;
    /**
     * This is a boxed Boolean with three states. The two shorter constructors leave it null, which
     * is distinct from false, and unboxing null in a condition throws NullPointerException.
     */
    private Boolean isComposicao;

    public Item() {

    }

    public Item(ModeloApelidoDTO produto, String sigla, BigDecimal quantidade) {

        this.produto = produto;
        this.sigla = sigla;
        this.quantidade = quantidade;
    }

    public Item(ModeloApelidoDTO produto, String sigla, BigDecimal quantidade, String observacao) {

        this.produto = produto;
        this.sigla = sigla;
        this.quantidade = quantidade;
        this.observacao = observacao;
    }

    public Item(ModeloApelidoDTO produto, String sigla, BigDecimal quantidade, String observacao, Boolean isComposicao) {

        this.produto = produto;
        this.sigla = sigla;
        this.quantidade = quantidade;
        this.observacao = observacao;
        this.isComposicao = isComposicao;
    }

    public ModeloApelidoDTO getProduto() {
        return produto;
    }

    public void setProduto(ModeloApelidoDTO produto) {
        this.produto = produto;
    }

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * Because of bean naming rules, JSON and property tools see this property as isComposicao, not
     * composicao.
     */
    public Boolean getIsComposicao() {
        return isComposicao;
    }

    public void setIsComposicao(Boolean composicao) {
        isComposicao = composicao;
    }
}
