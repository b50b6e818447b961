/*
 * Holds the search criteria for card receivables: lists of establishments, card operators and
 * brands, transaction identifiers, an operation type, a value range, three date ranges and a list
 * of statuses. It extends Filtro, whose state is passed on only through the registro constructor
 * here. The list fields start empty, so a filter made by the no-argument or registro constructor
 * never returns null lists. The setters and the all-fields constructor, however, store whatever
 * reference they receive, null included.
 */
package br.com.norterel.modelo.erp.financeiro.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.BandeiraCartaoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.OperadoraCartaoR;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CartaoReceberFiltro extends Filtro {

    private List<EstabelecimentoR> estabelecimentos = new ArrayList<>();
    private List<OperadoraCartaoR> operadoras = new ArrayList<>();
    private List<BandeiraCartaoR> bandeiras = new ArrayList<>();
    private String nsu;
    private String autorizacao;
    private Integer operacaoTipo;
    /**
     * Lower and upper bounds of the value range, held as BigDecimal so decimal amounts stay exact;
     * neither has a default, so both stay null until set.
     */
    private BigDecimal valorInicial;
    private BigDecimal valorFinal;
    private DataDTO recebimento;
    private DataDTO previsao;
    private DataDTO conclusao;
    private List<StatusDTO> situacoes = new ArrayList<>();

    public CartaoReceberFiltro(Integer registro) {
        super(registro);
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this filter directly.
     */
    public List<EstabelecimentoR> getEstabelecimentos() {
        return estabelecimentos;
    }

    public List<OperadoraCartaoR> getOperadoras() {
        return operadoras;
    }

    public List<BandeiraCartaoR> getBandeiras() {
        return bandeiras;
    }

    public String getNsu() {
        return nsu;
    }

    public String getAutorizacao() {
        return autorizacao;
    }

    public Integer getOperacaoTipo() {
        return operacaoTipo;
    }

    public BigDecimal getValorInicial() {
        return valorInicial;
    }

    public BigDecimal getValorFinal() {
        return valorFinal;
    }

    public DataDTO getRecebimento() {
        return recebimento;
    }

    public DataDTO getPrevisao() {
        return previsao;
    }

    public DataDTO getConclusao() {
        return conclusao;
    }

    public List<StatusDTO> getSituacoes() {
        return situacoes;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this filter, and
     * passing null replaces the empty default with null.
     */
    public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
        this.estabelecimentos = estabelecimentos;
    }

    public void setOperadoras(List<OperadoraCartaoR> operadoras) {
        this.operadoras = operadoras;
    }

    public void setBandeiras(List<BandeiraCartaoR> bandeiras) {
        this.bandeiras = bandeiras;
    }

    public void setNsu(String nsu) {
        this.nsu = nsu;
    }

    public void setAutorizacao(String autorizacao) {
        this.autorizacao = autorizacao;
    }

    public void setOperacaoTipo(Integer operacaoTipo) {
        this.operacaoTipo = operacaoTipo;
    }

    public void setValorInicial(BigDecimal valorInicial) {
        this.valorInicial = valorInicial;
    }

    public void setValorFinal(BigDecimal valorFinal) {
        this.valorFinal = valorFinal;
    }

    public void setRecebimento(DataDTO recebimento) {
        this.recebimento = recebimento;
    }

    public void setPrevisao(DataDTO previsao) {
        this.previsao = previsao;
    }

    public void setConclusao(DataDTO conclusao) {
        this.conclusao = conclusao;
    }

    public void setSituacoes(List<StatusDTO> situacoes) {
        this.situacoes = situacoes;
    }

    /**
     * Runs Filtro's no-argument constructor and keeps every default: empty lists and null scalars.
     */
    public CartaoReceberFiltro() {
    }

    /**
     * Assigns every field from the arguments without copying or null checks, and runs Filtro's
     * no-argument constructor, so registro is not set here.
     */
    public CartaoReceberFiltro(List<EstabelecimentoR> estabelecimentos, List<OperadoraCartaoR> operadoras, List<BandeiraCartaoR> bandeiras, String nsu, String autorizacao, Integer operacaoTipo, BigDecimal valorInicial, BigDecimal valorFinal, DataDTO recebimento, DataDTO previsao, DataDTO conclusao, List<StatusDTO> situacoes) {
        this.estabelecimentos = estabelecimentos;
        this.operadoras = operadoras;
        this.bandeiras = bandeiras;
        this.nsu = nsu;
        this.autorizacao = autorizacao;
        this.operacaoTipo = operacaoTipo;
        this.valorInicial = valorInicial;
        this.valorFinal = valorFinal;
        this.recebimento = recebimento;
        this.previsao = previsao;
        this.conclusao = conclusao;
        this.situacoes = situacoes;
    }
}
