/*
 * Collects the criteria for a stock movement statement: a movement date, lists of establishments,
 * products, product groups, deposits, operations and natures, one situation, and the grouping to
 * apply. Jackson drops unknown JSON properties, so a request with extra fields still binds. Only
 * the grouping has a default, and every list starts null. The class adds no logic of its own, so
 * callers read these fields and decide how each null or empty list is treated.
 */
package br.com.norterel.modelo.erp.estoque.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.estoque.enumerador.AgrupamentoExtradoMovimentacaoEnum;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExtratoMovimentacaoFiltro extends Filtro {


    private static final long serialVersionUID = 7987804668740991963L;
    private DataDTO movimentacao;
    private List<ModeloDTO> estabelecimentos;
    private List<ModeloDTO> produtos;
    private List<ModeloDTO> produtoGrupos;
    private List<ModeloDTO> depositos;
    private List<ModeloDTO> operacoes;
    /**
     * A single value, unlike the other selection criteria, which are all lists.
     */
    private ModeloDTO situacao;
    private List<ModeloDTO> naturezas;
    /**
     * Defaults to grouping by movement date. A filter built with the no-arg constructor, or bound
     * from JSON that omits this property, therefore still has a grouping.
     */
    private AgrupamentoExtradoMovimentacaoEnum agrupamento = AgrupamentoExtradoMovimentacaoEnum.DATA_MOVIMENTACAO;


    /**
     * Leaves every criterion except agrupamento null. Filtro's no-arg constructor runs implicitly.
     */
    public ExtratoMovimentacaoFiltro() {
    }


    /**
     * Assigns each argument as given. Passing null for agrupamento replaces the date default with
     * null, and the lists are kept by reference.
     */
    public ExtratoMovimentacaoFiltro(DataDTO movimentacao, List<ModeloDTO> estabelecimentos, List<ModeloDTO> produtos,
                                     List<ModeloDTO> produtoGrupos, List<ModeloDTO> depositos,
                                     List<ModeloDTO> operacoes, ModeloDTO situacao, List<ModeloDTO> naturezas,
                                     AgrupamentoExtradoMovimentacaoEnum agrupamento) {
        this.movimentacao = movimentacao;
        this.estabelecimentos = estabelecimentos;
        this.produtos = produtos;
        this.produtoGrupos = produtoGrupos;
        this.depositos = depositos;
        this.operacoes = operacoes;
        this.situacao = situacao;
        this.naturezas = naturezas;
        this.agrupamento = agrupamento;
    }


    public DataDTO getMovimentacao() {
        return movimentacao;
    }


    public void setMovimentacao(DataDTO movimentacao) {
        this.movimentacao = movimentacao;
    }


    public List<ModeloDTO> getEstabelecimentos() {
        return estabelecimentos;
    }


    public void setEstabelecimentos(List<ModeloDTO> estabelecimentos) {
        this.estabelecimentos = estabelecimentos;
    }


    public List<ModeloDTO> getProdutos() {
        return produtos;
    }


    public void setProdutos(List<ModeloDTO> produtos) {
        this.produtos = produtos;
    }


    public List<ModeloDTO> getProdutoGrupos() {
        return produtoGrupos;
    }


    public void setProdutoGrupos(List<ModeloDTO> produtoGrupos) {
        this.produtoGrupos = produtoGrupos;
    }


    public List<ModeloDTO> getDepositos() {
        return depositos;
    }


    public void setDepositos(List<ModeloDTO> depositos) {
        this.depositos = depositos;
    }


    public List<ModeloDTO> getOperacoes() {
        return operacoes;
    }


    public void setOperacoes(List<ModeloDTO> operacoes) {
        this.operacoes = operacoes;
    }


    public ModeloDTO getSituacao() {
        return situacao;
    }


    public void setSituacao(ModeloDTO situacao) {
        this.situacao = situacao;
    }


    public List<ModeloDTO> getNaturezas() {
        return naturezas;
    }


    public void setNaturezas(List<ModeloDTO> naturezas) {
        this.naturezas = naturezas;
    }


    public AgrupamentoExtradoMovimentacaoEnum getAgrupamento() {
        return agrupamento;
    }


    /**
     * Accepts null, which removes the date grouping that the field starts with.
     */
    public void setAgrupamento(AgrupamentoExtradoMovimentacaoEnum agrupamento) {
        this.agrupamento = agrupamento;
    }


}
