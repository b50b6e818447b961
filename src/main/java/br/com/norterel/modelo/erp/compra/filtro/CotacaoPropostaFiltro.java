/*
 * Carries the search criteria for quotation proposals: deposits, suppliers, establishments, a
 * delivery-forecast date, start, closing, due and need dates, and statuses. Code and registro are
 * set through the inherited setCodigo and setRegistro. It has every criterion of CotacaoFiltro
 * plus previsaoEntrega. Each list starts as a fresh empty ArrayList and each date starts null, and
 * the full constructor and setters store each given reference as it is, null included.
 */
package br.com.norterel.modelo.erp.compra.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CotacaoPropostaFiltro
  extends Filtro
  implements Serializable
{
  /**
   * Differs from the other filters' id; changing it makes previously serialized instances
   * unreadable.
   */
  private static final long serialVersionUID = 2471368446118501860L;
  private List<DepositoR> depositos = new ArrayList();
  
  private List<PessoaR> fornecedores = new ArrayList();
  
  private List<EstabelecimentoR> estabelecimentos = new ArrayList();
  
  private DataDTO previsaoEntrega;
  
  private DataDTO inicio;
  
  private DataDTO encerramento;
  
  private DataDTO vencimento;
  
  private DataDTO necessidade;
  
  /**
   * Starts empty, but setSituacoes or the full constructor can replace it with null.
   */
  private List<StatusDTO> situacoes = new ArrayList();
  

  public CotacaoPropostaFiltro() {}
  

  /**
   * Only registro goes to Filtro; the lists stay empty and the dates stay null.
   */
  public CotacaoPropostaFiltro(Integer registro) { super(registro); }
  
  /**
   * The five DataDTO parameters come in a row, from previsaoEntrega to necessidade, so swapping
   * two of them still compiles but filters on the wrong dates. Situacoes comes before registro,
   * unlike in CompraFiltro.
   */
  public CotacaoPropostaFiltro(String codigo, List<DepositoR> depositos, List<PessoaR> fornecedores, List<EstabelecimentoR> estabelecimentos, DataDTO previsaoEntrega, DataDTO inicio, DataDTO encerramento, DataDTO vencimento, DataDTO necessidade, List<StatusDTO> situacoes, Integer registro)
  {
    setCodigo(codigo);
    this.depositos = depositos;
    this.fornecedores = fornecedores;
    this.estabelecimentos = estabelecimentos;
    this.previsaoEntrega = previsaoEntrega;
    this.inicio = inicio;
    this.encerramento = encerramento;
    this.vencimento = vencimento;
    this.necessidade = necessidade;
    this.situacoes = situacoes;
    setRegistro(registro);
  }
  
  public List<DepositoR> getDepositos() {
    return this.depositos;
  }
  
  /**
   * Stores the caller's list without copying it; passing null makes getDepositos return null.
   */
  public void setDepositos(List<DepositoR> depositos) {
    this.depositos = depositos;
  }
  
  public List<PessoaR> getFornecedores() {
    return this.fornecedores;
  }
  
  public void setFornecedores(List<PessoaR> fornecedores) {
    this.fornecedores = fornecedores;
  }
  
  public List<EstabelecimentoR> getEstabelecimentos() {
    return this.estabelecimentos;
  }
  
  public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
    this.estabelecimentos = estabelecimentos;
  }
  
  public DataDTO getPrevisaoEntrega() {
    return this.previsaoEntrega;
  }
  
  public void setPrevisaoEntrega(DataDTO previsaoEntrega) {
    this.previsaoEntrega = previsaoEntrega;
  }
  
  public DataDTO getInicio() {
    return this.inicio;
  }
  
  public void setInicio(DataDTO inicio) {
    this.inicio = inicio;
  }
  
  public DataDTO getEncerramento() {
    return this.encerramento;
  }
  
  public void setEncerramento(DataDTO encerramento) {
    this.encerramento = encerramento;
  }
  
  public DataDTO getVencimento() {
    return this.vencimento;
  }
  
  public void setVencimento(DataDTO vencimento) {
    this.vencimento = vencimento;
  }
  
  public DataDTO getNecessidade() {
    return this.necessidade;
  }
  

  /**
   * Like the other setters, it stores the given reference unchanged, null included.
   */
  public void setNecessidade(DataDTO necessidade) { this.necessidade = necessidade; }
  

  public List<StatusDTO> getSituacoes() { return this.situacoes; }
  

  public void setSituacoes(List<StatusDTO> situacoes) { this.situacoes = situacoes; }
}
