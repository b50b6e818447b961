/*
 * Carries the search criteria for quotation items: code, deposits, products, suppliers,
 * establishments, five dates and statuses, plus registro. It does not extend Filtro, so it keeps
 * its own codigo and registro fields and accessors. Each list starts as a fresh empty ArrayList.
 * The full constructor and the setters store each given reference as it is, null included.
 */
package br.com.norterel.modelo.erp.compra.filtro;

import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Jackson skips JSON properties that have no matching field instead of failing, so a payload with
 * extra fields still binds and those extra values are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CotacaoItemFiltro
  implements Serializable
{
  /**
   * Same value as CompraFiltro and CotacaoFiltro; changing it makes previously serialized
   * instances unreadable.
   */
  private static final long serialVersionUID = -1303647445645423738L;
  /**
   * Starts null, while registro starts at 0.
   */
  private String codigo;
  private List<DepositoR> depositos = new ArrayList();
  
  private List<ProdutoR> produtos = new ArrayList();
  
  private List<PessoaR> fornecedores = new ArrayList();
  
  private List<EstabelecimentoR> estabelecimentos = new ArrayList();
  
  private DataDTO inicio;
  private DataDTO encerramento;
  private DataDTO vencimento;
  private DataDTO necessidade;
  /**
   * Validade and produtos are criteria that CotacaoFiltro and CotacaoPropostaFiltro do not have.
   */
  private DataDTO validade;
  private List<StatusDTO> situacoes = new ArrayList();
  
  /**
   * A default-built filter returns 0 from getRegistro, not null, but the full constructor and
   * setRegistro can still store null.
   */
  private Integer registro = Integer.valueOf(0);
  

  public CotacaoItemFiltro() {}
  
  /**
   * Assigns all twelve fields in parameter order. The five DataDTO parameters share a type, so
   * swapping two of them, such as vencimento and validade, compiles but filters on the wrong
   * dates.
   */
  public CotacaoItemFiltro(String codigo, List<DepositoR> depositos, List<ProdutoR> produtos, List<PessoaR> fornecedores, List<EstabelecimentoR> estabelecimentos, DataDTO inicio, DataDTO encerramento, DataDTO vencimento, DataDTO necessidade, DataDTO validade, List<StatusDTO> situacoes, Integer registro)
  {
    this.codigo = codigo;
    this.depositos = depositos;
    this.produtos = produtos;
    this.fornecedores = fornecedores;
    this.estabelecimentos = estabelecimentos;
    this.inicio = inicio;
    this.encerramento = encerramento;
    this.vencimento = vencimento;
    this.necessidade = necessidade;
    this.validade = validade;
    this.situacoes = situacoes;
    this.registro = registro;
  }
  
  public String getCodigo() {
    return this.codigo;
  }
  
  public void setCodigo(String codigo) {
    this.codigo = codigo;
  }
  
  public List<DepositoR> getDepositos() {
    return this.depositos;
  }
  
  public void setDepositos(List<DepositoR> depositos) {
    this.depositos = depositos;
  }
  
  public List<ProdutoR> getProdutos() {
    return this.produtos;
  }
  
  /**
   * Keeps the caller's list without copying it; passing null makes getProdutos return null.
   */
  public void setProdutos(List<ProdutoR> produtos) {
    this.produtos = produtos;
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
  
  public void setNecessidade(DataDTO necessidade) {
    this.necessidade = necessidade;
  }
  
  public DataDTO getValidade() {
    return this.validade;
  }
  
  public void setValidade(DataDTO validade) {
    this.validade = validade;
  }
  
  public List<StatusDTO> getSituacoes() {
    return this.situacoes;
  }
  
  public void setSituacoes(List<StatusDTO> situacoes) {
    this.situacoes = situacoes;
  }
  
  public Integer getRegistro() {
    return this.registro;
  }
  
  public void setRegistro(Integer registro) {
    this.registro = registro;
  }
}
