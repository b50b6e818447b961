/*
 * Gathers the criteria for searching financial outflows: an issue date, a value range, a single
 * situation code, a list of situations, and lists of payees, establishments and accounts. Every
 * list starts empty and both value bounds start at zero, so a filter built with either constructor
 * can be read without null checks until a setter replaces a value. The getters hand back the
 * stored lists themselves, so callers may add criteria to them directly.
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

public class SaidaFinanceiroFiltro extends Filtro
{

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 7811885065992232293L;

  private DataDTO emissao;
  /**
   * Both bounds default to 0.0 rather than null; setting either to null undoes that default.
   */
  private Double valorInicial = 0D;
  private Double valorFinal = 0D;
  private Integer situacao;
  private List<StatusDTO> situacoes = new ArrayList<StatusDTO>();
  private List<PessoaR> favorecidos = new ArrayList<PessoaR>();
  private List<EstabelecimentoR> estabelecimentos = new ArrayList<EstabelecimentoR>();
  private List<ContaR> contas = new ArrayList<ContaR>();

  public SaidaFinanceiroFiltro() {
    super();
  }

  public SaidaFinanceiroFiltro(Integer registro) {
    super();
    // Registro is applied through the inherited setter after the no-argument Filtro constructor
    // runs.
    this.setRegistro(registro);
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

  public List<PessoaR> getFavorecidos() {
    return favorecidos;
  }

  /**
   * Keeps the given list itself, not a copy; null replaces the empty default.
   */
  public void setFavorecidos(List<PessoaR> favorecidos) {
    this.favorecidos = favorecidos;
  }

  public List<EstabelecimentoR> getEstabelecimentos() {
    return estabelecimentos;
  }

  public List<ContaR> getContas() {
    return contas;
  }

  public void setContas(List<ContaR> contas) {
    this.contas = contas;
  }

  public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
    this.estabelecimentos = estabelecimentos;
  }

  public List<StatusDTO> getSituacoes() {
    return situacoes;
  }

  public void setSituacoes(List<StatusDTO> situacoes) {
    this.situacoes = situacoes;
  }

}
