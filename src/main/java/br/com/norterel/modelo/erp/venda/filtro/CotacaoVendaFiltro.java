/*
 * Holds the criteria for searching sales quotations: beneficiaries, establishments, deposits,
 * emission and delivery dates, an initial and final value, and statuses, together with the code
 * and registro kept by Filtro. Values come in through the full constructor or setters and go out
 * through getters, with no checks between them.
 */
package br.com.norterel.modelo.erp.venda.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import java.util.ArrayList;
import java.util.List;

public class CotacaoVendaFiltro extends Filtro {
    private static final long serialVersionUID = -5297854616285605231L;

    private List<PessoaR> favorecidos = new ArrayList<>();
    private List<EstabelecimentoR> estabelecimentos = new ArrayList<>();
    private List<DepositoR> depositos = new ArrayList<>();
    private DataDTO emissao;
    private DataDTO entrega;
    /**
     * Both value bounds start at 0.0 and the lists start empty, so the two dates are the only null
     * fields in a default filter.
     */
    private Double valorInicial = 0.0;
    private Double valorFinal = 0.0;
    private List<StatusDTO> situacoes = new ArrayList<>();

    public CotacaoVendaFiltro() {}

    /**
     * Only registro reaches Filtro, and the remaining fields keep their defaults.
     */
    public CotacaoVendaFiltro(Integer registro) { super(registro); }

    /**
     * Writes code and registro through the Filtro setters and every other field directly, keeping
     * list references as given. Passing null for a list or a value bound replaces its default with
     * null. Example: valorInicial 100.0 and valorFinal 500.0 are stored as they are, and nothing
     * checks that the first does not exceed the second.
     */
    public CotacaoVendaFiltro(String codigo, List<PessoaR> favorecidos, List<EstabelecimentoR> estabelecimentos, List<DepositoR> depositos, DataDTO emissao,
                              DataDTO entrega, Double valorInicial, Double valorFinal, Integer registro, List<StatusDTO> situacoes) {
        super.setCodigo(codigo);
        this.favorecidos = favorecidos;
        this.estabelecimentos = estabelecimentos;
        this.depositos = depositos;
        this.emissao = emissao;
        this.entrega = entrega;
        this.valorInicial = valorInicial;
        this.valorFinal = valorFinal;
        super.setRegistro(registro);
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

    public List<DepositoR> getDepositos() {
        return depositos;
    }

    public void setDepositos(List<DepositoR> depositos) {
        this.depositos = depositos;
    }

    public DataDTO getEmissao() {
        return emissao;
    }

    public void setEmissao(DataDTO emissao) {
        this.emissao = emissao;
    }

    public DataDTO getEntrega() {
        return entrega;
    }

    public void setEntrega(DataDTO entrega) {
        this.entrega = entrega;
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

    public List<StatusDTO> getSituacoes() {
        return situacoes;
    }

    public void setSituacoes(List<StatusDTO> situacoes) {
        this.situacoes = situacoes;
    }
}
