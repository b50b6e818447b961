/*
 * Serializable criteria holder for price lookups that does not extend Filtro, unlike the other
 * filters in this package. It groups six single ModeloDTO references with two ModeloDTO lists.
 * Callers fill it through a constructor or setters, then ask the tem* methods which criteria are
 * really present. A reference counts only when both the object and its id are non-null, and a list
 * counts only when it is non-null and non-empty.
 */
package br.com.norterel.modelo.erp.adm.filtro;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Jackson skips unknown JSON properties during deserialization instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrecoProdutoFiltro implements Serializable {

    private static final long serialVersionUID = 5219306491110948319L;

    private ModeloDTO estabelecimento;
    private ModeloDTO produto;

    private ModeloDTO formaPagamento;
    private ModeloDTO planoPagamento;
    private ModeloDTO tabelaPreco;

    private ModeloDTO unidadeMedida;
    /**
     * Both lists start empty, but constructors and setters store whatever list is passed, null
     * included, without copying it. Later changes the caller makes to that list therefore show up
     * here.
     */
    private List<ModeloDTO> produtos = new ArrayList<>();
    private List<ModeloDTO> tabelaPrecos = new ArrayList<>();

    public PrecoProdutoFiltro() {}

    /**
     * Leaves produto, tabelaPreco and tabelaPrecos at their defaults, so temProduto and
     * temTabelaPreco return false and temListaDePrecos sees the initial empty list.
     */
    public PrecoProdutoFiltro(final ModeloDTO estabelecimento, final List<ModeloDTO> produtos) {
        this.estabelecimento = estabelecimento;
        this.produtos = produtos;
    }

    public PrecoProdutoFiltro(final ModeloDTO produto, final ModeloDTO tabelaPreco, final ModeloDTO estabelecimento) {
        this.produto = produto;
        this.tabelaPreco = tabelaPreco;
        this.estabelecimento = estabelecimento;
    }

    public PrecoProdutoFiltro(final ModeloDTO estabelecimento, final ModeloDTO tabelaPreco, final List<ModeloDTO> produtos,
            final List<ModeloDTO> tabelaPrecos) {
        this.estabelecimento = estabelecimento;
        this.tabelaPreco = tabelaPreco;
        this.produtos = produtos;
        this.tabelaPrecos = tabelaPrecos;
    }

    public ModeloDTO getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(final ModeloDTO estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public ModeloDTO getProduto() {
        return produto;
    }

    public void setProduto(final ModeloDTO produto) {
        this.produto = produto;
    }

    public ModeloDTO getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(final ModeloDTO formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public ModeloDTO getPlanoPagamento() {
        return planoPagamento;
    }

    public void setPlanoPagamento(final ModeloDTO planoPagamento) {
        this.planoPagamento = planoPagamento;
    }

    public ModeloDTO getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(final ModeloDTO tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public ModeloDTO getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(final ModeloDTO unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public List<ModeloDTO> getProdutos() {
        return produtos;
    }

    public void setProdutos(final List<ModeloDTO> produtos) {
        this.produtos = produtos;
    }

    public List<ModeloDTO> getTabelaPrecos() {
        return tabelaPrecos;
    }

    public void setTabelaPrecos(final List<ModeloDTO> tabelaPrecos) {
        this.tabelaPrecos = tabelaPrecos;
    }

    public Boolean temEstabelecimento() {
        // Example: an estabelecimento whose getId() returns null yields false, the same as a null
        // estabelecimento. The && short-circuit keeps getId() from being called on null.
        return estabelecimento != null && estabelecimento.getId() != null;
    }

    public Boolean temProduto() {
        return produto != null && produto.getId() != null;
    }

    public Boolean temFormaPagamento() {
        return formaPagamento != null && formaPagamento.getId() != null;
    }

    public Boolean temPlanoPagamento() {
        return planoPagamento != null && planoPagamento.getId() != null;
    }

    public Boolean temTabelaPreco() {
        return tabelaPreco != null && tabelaPreco.getId() != null;
    }

    public Boolean temUnidadeMedida() {
        return unidadeMedida != null && unidadeMedida.getId() != null;
    }

    public Boolean temListaDeProdutos() {
        // The nonNull check is needed because constructors and setters can replace the initial
        // empty list with null; an empty list also yields false.
        return Objects.nonNull(produtos) && !produtos.isEmpty();
    }

    public Boolean temListaDePrecos() {
        return Objects.nonNull(tabelaPrecos) && !tabelaPrecos.isEmpty();
    }
}
