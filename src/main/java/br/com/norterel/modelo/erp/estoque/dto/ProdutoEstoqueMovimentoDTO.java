/*
 * Pairs a product's stock movement figures (id, factor, quantity, nature and two status codes)
 * with the product and deposit names and the current quantity. Jackson's @JsonIgnore sits on six
 * of the nine data fields. The JSON form therefore carries only produtoNome, depositoNome and
 * quantidadeAtual. The factor, quantity, nature and status values are reachable only through the
 * Java getters.
 */
package br.com.norterel.modelo.erp.estoque.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class ProdutoEstoqueMovimentoDTO implements Serializable {

    private static final long serialVersionUID = -6425884870382805288L;
    @JsonIgnore
    private Long id;
    @JsonIgnore
    private Double fator;
    @JsonIgnore
    private Double quantidade;
    @JsonIgnore
    private Integer natureza;
    private String produtoNome;
    private String depositoNome;
    private Double quantidadeAtual;
    /**
     * status is a Long while statusMovimento is an Integer, and the constructor's last two
     * arguments follow that same order and those types.
     */
    @JsonIgnore
    private Long status;
    @JsonIgnore
    private Integer statusMovimento;

    /**
     * Takes all nine fields in declaration order. The second, third and seventh arguments are all
     * Double, so swapping their positions compiles without error.
     */
    public ProdutoEstoqueMovimentoDTO(Long id, Double fator, Double quantidade, Integer natureza, String produtoNome, String depositoNome, Double quantidadeAtual,
            Long status, Integer statusMovimento) {
        super();
        this.id = id;
        this.fator = fator;
        this.quantidade = quantidade;
        this.natureza = natureza;
        this.produtoNome = produtoNome;
        this.depositoNome = depositoNome;
        this.quantidadeAtual = quantidadeAtual;
        this.status = status;
        this.statusMovimento = statusMovimento;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public ProdutoEstoqueMovimentoDTO() {
        super();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getFator() {
        return fator;
    }

    public void setFator(Double fator) {
        this.fator = fator;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Integer getNatureza() {
        return natureza;
    }

    public void setNatureza(Integer natureza) {
        this.natureza = natureza;
    }

    public String getProdutoNome() {
        return produtoNome;
    }

    public void setProdutoNome(String produtoNome) {
        this.produtoNome = produtoNome;
    }

    public String getDepositoNome() {
        return depositoNome;
    }

    public void setDepositoNome(String depositoNome) {
        this.depositoNome = depositoNome;
    }

    public Double getQuantidadeAtual() {
        return quantidadeAtual;
    }

    public void setQuantidadeAtual(Double quantidadeAtual) {
        this.quantidadeAtual = quantidadeAtual;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Integer getStatusMovimento() {
        return statusMovimento;
    }

    public void setStatusMovimento(Integer statusMovimento) {
        this.statusMovimento = statusMovimento;
    }
}
