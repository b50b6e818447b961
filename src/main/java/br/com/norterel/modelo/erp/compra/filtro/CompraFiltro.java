/*
 * Carries the search criteria for purchases: favored parties, establishments and deposits, issue,
 * forecast and receipt dates, a value range, a natureza code and statuses. Code and registro are
 * set through the inherited setCodigo and setRegistro. Each list starts as a fresh empty ArrayList
 * and both value bounds start at 0.0, so a default filter has no nulls in those fields. The full
 * constructors and every setter store the passed reference as it is, null included, and never copy
 * it.
 */
package br.com.norterel.modelo.erp.compra.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import java.util.ArrayList;
import java.util.List;

public class CompraFiltro
  extends Filtro
{
  /**
   * Changing this id makes previously serialized instances unreadable; CotacaoFiltro and
   * CotacaoItemFiltro declare the same value.
   */
  private static final long serialVersionUID = -1303647445645423738L;
  private List<PessoaR> favorecidos = new ArrayList();
  
  private List<EstabelecimentoR> estabelecimentos = new ArrayList();
  
  private List<DepositoR> depositos = new ArrayList();
  
  private DataDTO emissao;
  
  private DataDTO previsao;
  private DataDTO recebimento;
  /**
   * Both bounds default to 0.0, so their getters on a default filter return 0.0 rather than null.
   */
  private Double valorInicial = Double.valueOf(0.0D);
  private Double valorFinal = Double.valueOf(0.0D);
  
  private Integer natureza;
  private List<StatusDTO> situacoes = new ArrayList();
  

  public CompraFiltro() {}
  
  /**
   * Only registro goes to Filtro; the lists stay empty, the bounds stay 0.0 and the dates stay
   * null.
   */
  public CompraFiltro(Integer registro) { super(registro); }
  
  /**
   * Fills previsao and leaves recebimento null. It differs from the other eleven-argument
   * constructor by the DataDTO in sixth place, where that one takes valorInicial.
   */
  public CompraFiltro(String codigo, List<PessoaR> favorecidos, List<EstabelecimentoR> estabelecimentos, List<DepositoR> depositos, DataDTO emissao, DataDTO previsao, Double valorInicial, Double valorFinal, Integer natureza, Integer registro, List<StatusDTO> situacoes)
  {
    setCodigo(codigo);
    this.favorecidos = favorecidos;
    this.estabelecimentos = estabelecimentos;
    this.depositos = depositos;
    this.emissao = emissao;
    this.previsao = previsao;
    this.valorInicial = valorInicial;
    this.valorFinal = valorFinal;
    this.natureza = natureza;
    setRegistro(registro);
    this.situacoes = situacoes;
  }
  
  /**
   * Takes recebimento instead of previsao, which stays null. Recebimento sits tenth, between
   * registro and situacoes, so arguments must follow this exact order.
   */
  public CompraFiltro(String codigo, List<PessoaR> favorecidos, List<EstabelecimentoR> estabelecimentos, List<DepositoR> depositos, DataDTO emissao, Double valorInicial, Double valorFinal, Integer natureza, Integer registro, DataDTO recebimento, List<StatusDTO> situacoes)
  {
    setCodigo(codigo);
    this.favorecidos = favorecidos;
    this.estabelecimentos = estabelecimentos;
    this.depositos = depositos;
    this.emissao = emissao;
    this.valorInicial = valorInicial;
    this.valorFinal = valorFinal;
    this.natureza = natureza;
    setRegistro(registro);
    this.recebimento = recebimento;
    this.situacoes = situacoes;
  }
  
  public List<PessoaR> getFavorecidos() { return this.favorecidos; }
  

  /**
   * Keeps the caller's list itself, so later edits to that list change the filter; passing null
   * makes getFavorecidos return null.
   */
  public void setFavorecidos(List<PessoaR> favorecidos) { this.favorecidos = favorecidos; }
  

  public List<EstabelecimentoR> getEstabelecimentos() { return this.estabelecimentos; }
  

  public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) { this.estabelecimentos = estabelecimentos; }
  

  public List<DepositoR> getDepositos() { return this.depositos; }
  

  public void setDepositos(List<DepositoR> depositos) { this.depositos = depositos; }
  

  public DataDTO getEmissao() { return this.emissao; }
  

  public void setEmissao(DataDTO emissao) { this.emissao = emissao; }
  

  public DataDTO getPrevisao() { return this.previsao; }
  

  public void setPrevisao(DataDTO previsao) { this.previsao = previsao; }
  

  public DataDTO getRecebimento() { return this.recebimento; }
  

  public void setRecebimento(DataDTO recebimento) { this.recebimento = recebimento; }
  

  public Double getValorInicial() { return this.valorInicial; }
  

  public void setValorInicial(Double valorInicial) { this.valorInicial = valorInicial; }
  

  public Double getValorFinal() { return this.valorFinal; }
  

  public void setValorFinal(Double valorFinal) { this.valorFinal = valorFinal; }
  

  public Integer getNatureza() { return this.natureza; }
  

  public void setNatureza(Integer natureza) { this.natureza = natureza; }
  

  public List<StatusDTO> getSituacoes() { return this.situacoes; }
  

  public void setSituacoes(List<StatusDTO> situacoes) { this.situacoes = situacoes; }
}
