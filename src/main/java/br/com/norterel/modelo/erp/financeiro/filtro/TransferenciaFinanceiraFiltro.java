/*
 * Gathers the criteria for searching transfers between financial accounts: payees, establishments,
 * separate lists of origin and destination accounts, an issue date, a value range and a list of
 * situations. All lists start empty and both value bounds start at zero, so reads need no null
 * checks until a setter or the long constructor puts null there. The two short constructors defer
 * entirely to Filtro, while the long one passes the five base fields to Filtro and then assigns
 * the eight of its own.
 */
package br.com.norterel.modelo.erp.financeiro.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;

import java.util.ArrayList;
import java.util.List;

public class TransferenciaFinanceiraFiltro extends Filtro
{

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -3395277068571834671L;

  private List<PessoaR> favorecidos = new ArrayList<PessoaR>();
  private List<EstabelecimentoR> estabelecimentos = new ArrayList<EstabelecimentoR>();
  /**
   * Origin and destination accounts share the ContaR type but are kept in two lists, so the same
   * account can appear in either or both.
   */
  private List<ContaR> contasOrigem = new ArrayList<ContaR>();
  private List<ContaR> contasDestino = new ArrayList<ContaR>();
  private DataDTO emissao;
  private Double valorInicial = 0D;
  private Double valorFinal = 0D;
  private List<StatusDTO> situacoes = new ArrayList<StatusDTO>();

  public TransferenciaFinanceiraFiltro() {
    super();
  }

  public TransferenciaFinanceiraFiltro(Integer registro) {
    super(registro);
  }

  /**
   * Every argument is stored as given, without copying the lists, so null arguments replace the
   * empty-list and zero defaults.
   */
  public TransferenciaFinanceiraFiltro(Long id, String codigo, String nome, StatusCheckBoxDTO status, Integer registro, List<PessoaR> favorecidos, List<EstabelecimentoR> estabelecimentos, List<ContaR> contasOrigem, List<ContaR> contasDestino, DataDTO emissao, Double valorInicial, Double valorFinal, List<StatusDTO> situacoes) {
    super(id, codigo, nome, status, registro);
    this.favorecidos = favorecidos;
    this.estabelecimentos = estabelecimentos;
    this.contasOrigem = contasOrigem;
    this.contasDestino = contasDestino;
    this.emissao = emissao;
    this.valorInicial = valorInicial;
    this.valorFinal = valorFinal;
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

  public List<ContaR> getContasOrigem() {
    return contasOrigem;
  }

  /**
   * Swaps in the given list; getContasOrigem then returns that same object.
   */
  public void setContasOrigem(List<ContaR> contasOrigem) {
    this.contasOrigem = contasOrigem;
  }

  public List<ContaR> getContasDestino() {
    return contasDestino;
  }

  public void setContasDestino(List<ContaR> contasDestino) {
    this.contasDestino = contasDestino;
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

  /**
   * Accepts any Double, including null, whatever valorFinal holds.
   */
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
