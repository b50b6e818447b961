/*
 * Summarises one product in a stock statement: name, unit of measure, two totals and a list of
 * DetalheDTO movement lines. Stock, price, exit and entry carry @JsonIgnore. The JSON form
 * therefore has nome, total, totalGeralPorProduto, unidadeMedida and detalhe. The no-argument
 * constructor keeps zero totals and an empty detail list, so totals can be added to and lines
 * appended without null checks.
 */
package br.com.norterel.modelo.erp.estoque.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProdutoExtratoDTO implements Serializable {

    private static final long serialVersionUID = -5209365788127432079L;
    @JsonIgnore
    private Long id;
    private String nome;
    @JsonIgnore
    private Double estoque;
    @JsonIgnore
    private Double preco;
    @JsonIgnore
    private Double saida;
    @JsonIgnore
    private Double entrada;
    /**
     * Both totals start at 0.0 only through the no-argument path. Nothing in this class computes
     * them from detalhe or from entrada and saida, so they hold whatever a caller sets.
     */
    private Double total = 0.0;
    private Double totalGeralPorProduto = 0.0;
    private ModeloDTO unidadeMedida;
    /**
     * Holds DetalheDTO objects whose own JSON form shows only date, deposit and establishment, so
     * this list serializes with no per-line quantities.
     */
    private List<DetalheDTO> detalhe = new ArrayList<>();

    /**
     * Replaces every default with the arguments, so a null total or detalhe here undoes the zero
     * and empty-list defaults. In this parameter order saida comes before entrada, the reverse of
     * DetalheDTO's constructor.
     */
    public ProdutoExtratoDTO(Long id, String nome, Double estoque, Double preco, Double saida, Double entrada, Double total, Double totalGeralPorProduto, ModeloDTO unidadeMedida,
            List<DetalheDTO> detalhe) {
        this.id = id;
        this.nome = nome;
        this.estoque = estoque;
        this.preco = preco;
        this.saida = saida;
        this.entrada = entrada;
        this.total = total;
        this.totalGeralPorProduto = totalGeralPorProduto;
        this.unidadeMedida = unidadeMedida;
        this.detalhe = detalhe;
    }

    public ProdutoExtratoDTO() {
        super();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Double getEstoque() {
        return estoque;
    }

    public void setEstoque(Double estoque) {
        this.estoque = estoque;
    }

    public Double getPreco() {
        return preco;
    }

    public void setPreco(Double preco) {
        this.preco = preco;
    }

    public Double getSaida() {
        return saida;
    }

    public void setSaida(Double saida) {
        this.saida = saida;
    }

    public Double getEntrada() {
        return entrada;
    }

    public void setEntrada(Double entrada) {
        this.entrada = entrada;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getTotalGeralPorProduto() {
        return totalGeralPorProduto;
    }

    public void setTotalGeralPorProduto(Double totalGeralPorProduto) {
        this.totalGeralPorProduto = totalGeralPorProduto;
    }

    public ModeloDTO getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(ModeloDTO unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public List<DetalheDTO> getDetalhe() {
        return detalhe;
    }

    /**
     * Stores the caller's list itself, so later changes to it show through getDetalhe.
     */
    public void setDetalhe(List<DetalheDTO> detalhe) {
        this.detalhe = detalhe;
    }
}
