/*
 * Carries the search criteria for quotations: deposits, suppliers, establishments, start, closing,
 * due and need dates, and statuses. Code and registro are set through the inherited setCodigo and
 * setRegistro. Each list starts as a fresh empty ArrayList and each date starts null. The full
 * constructor and the setters store each given reference as it is, null included.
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

public class CotacaoFiltro
  extends Filtro
  implements Serializable
{
  /**
   * Shared with CompraFiltro and CotacaoItemFiltro; changing it makes previously serialized
   * instances unreadable.
   */
  private static final long serialVersionUID = -1303647445645423738L;
  private List<DepositoR> depositos = new ArrayList();
  
  private List<PessoaR> fornecedores = new ArrayList();
  
  private List<EstabelecimentoR> estabelecimentos = new ArrayList();
  
  private DataDTO inicio;
  private DataDTO encerramento;
  private DataDTO vencimento;
  private DataDTO necessidade;
  private List<StatusDTO> situacoes = new ArrayList();
  

  public CotacaoFiltro() {}
  
  /**
   * Only registro goes to Filtro; every other field keeps its initial value.
   */
  public CotacaoFiltro(Integer registro) { super(registro); }
  
  /**
   * The four DataDTO parameters share a type, so swapping two of them, such as inicio and
   * encerramento, still compiles but filters on the wrong dates. A null list argument replaces the
   * empty default.
   */
  public CotacaoFiltro(String codigo, List<DepositoR> depositos, List<PessoaR> fornecedores, List<EstabelecimentoR> estabelecimentos, DataDTO inicio, DataDTO encerramento, DataDTO vencimento, DataDTO necessidade, List<StatusDTO> situacoes, Integer registro)
  {
    setCodigo(codigo);
    this.depositos = depositos;
    this.fornecedores = fornecedores;
    this.estabelecimentos = estabelecimentos;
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
   * Stores the caller's list without copying it, so later edits to that list show up in the
   * filter.
   */
  public void setDepositos(List<DepositoR> depositos) {
    this.depositos = depositos;
  }
  

  /**
   * The same no-copy rule as setDepositos applies to every setter here.
   */
  public List<PessoaR> getFornecedores() { return this.fornecedores; }
  

  public void setFornecedores(List<PessoaR> fornecedores) { this.fornecedores = fornecedores; }
  

  public List<EstabelecimentoR> getEstabelecimentos() { return this.estabelecimentos; }
  

  public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) { this.estabelecimentos = estabelecimentos; }
  

  public DataDTO getInicio() { return this.inicio; }
  

  public void setInicio(DataDTO inicio) { this.inicio = inicio; }
  

  public DataDTO getEncerramento() { return this.encerramento; }
  

  public void setEncerramento(DataDTO encerramento) { this.encerramento = encerramento; }
  

  public DataDTO getVencimento() { return this.vencimento; }
  

  public void setVencimento(DataDTO vencimento) { this.vencimento = vencimento; }
  

  public DataDTO getNecessidade() { return this.necessidade; }
  

  public void setNecessidade(DataDTO necessidade) { this.necessidade = necessidade; }
  

  public List<StatusDTO> getSituacoes() { return this.situacoes; }
  

  public void setSituacoes(List<StatusDTO> situacoes) { this.situacoes = situacoes; }
}
