/*
 * Groups the criteria for searching financial entries: payees, establishments, accounts, an issue
 * date range, a value range and situation filters, alongside the id, code and registro inherited
 * from Filtro. The lists start empty and both value bounds start at zero, so a filter built with
 * either short constructor has no null lists or bounds. The full constructor sets the inherited
 * fields through setId, setCodigo and setRegistro and stores its other arguments as given.
 */
package br.com.norterel.modelo.erp.financeiro.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;

import java.util.ArrayList;
import java.util.List;

public class EntradaFinanceiraFiltro extends Filtro {

    /**
     * Fixes the serialization identity, so older serialized forms still deserialize after
     * compatible field changes as long as this number is kept.
     */
    private static final long serialVersionUID = 4418000191379070246L;

    /**
     * A single situation code kept beside the situacoes list; nothing in this class keeps the two
     * in step.
     */
    private Integer situacao;

    private List<PessoaR> favorecidos = new ArrayList<>();
    private List<EstabelecimentoR> estabelecimentos = new ArrayList<>();
    private List<ContaR> contas = new ArrayList<>();
    private DataDTO emissao;
    /**
     * Both bounds default to 0.0 rather than null; as Double they hold binary floating point, so
     * an amount such as 0.1 is only approximate.
     */
    private Double valorInicial = 0D;
    private Double valorFinal = 0D;
    private List<StatusDTO> situacoes = new ArrayList<>();

    public EntradaFinanceiraFiltro() {

    }

    /**
     * Sets registro through the inherited setter after Filtro's no-argument constructor runs,
     * whereas CartaoReceberFiltro passes it to super.
     */
    public EntradaFinanceiraFiltro(Integer registro) {
        setRegistro(registro);
    }

    /**
     * Takes registro after the value bounds and situacoes last, so callers must match the argument
     * positions with care; a null passed for a list or a bound overwrites its default.
     */
    public EntradaFinanceiraFiltro(Long id, String codigo, Integer situacao, List<PessoaR> favorecidos, List<EstabelecimentoR> estabelecimentos, List<ContaR> contas, DataDTO emissao, Double valorInicial, Double valorFinal, Integer registro, List<StatusDTO> situacoes) {
        setId(id);
        setCodigo(codigo);
        this.situacao = situacao;
        this.favorecidos = favorecidos;
        this.estabelecimentos = estabelecimentos;
        this.contas = contas;
        this.emissao = emissao;
        this.valorInicial = valorInicial;
        this.valorFinal = valorFinal;
        setRegistro(registro);
        this.situacoes = situacoes;
    }

    public List<PessoaR> getFavorecidos() {
        return favorecidos;
    }

    public void setFavorecidos(List<PessoaR> favorecidos) {
        this.favorecidos = favorecidos;
    }

    public List<EstabelecimentoR> getEstabelecimentos() {
        return estabelecimentos;
    }

    public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
        this.estabelecimentos = estabelecimentos;
    }

    public List<ContaR> getContas() {
        return contas;
    }

    public void setContas(List<ContaR> contas) {
        this.contas = contas;
    }

    public DataDTO getEmissao() {
        return emissao;
    }

    public void setEmissao(DataDTO emissao) {
        this.emissao = emissao;
    }

    public Double getValorInicial() {
        return valorInicial;
    }

    public void setValorInicial(Double valorInicial) {
        this.valorInicial = valorInicial;
    }

    public Double getValorFinal() {
        return valorFinal;
    }

    public void setValorFinal(Double valorFinal) {
        this.valorFinal = valorFinal;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public List<StatusDTO> getSituacoes() {
        return situacoes;
    }

    public void setSituacoes(List<StatusDTO> situacoes) {
        this.situacoes = situacoes;
    }

}
