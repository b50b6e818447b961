/*
 * Holds the options chosen when closing a quotation: flags for value, delivery forecast, payment
 * term and payment condition, plus the id of that quotation. Every flag starts false and cotacaoId
 * starts null.
 */
package br.com.norterel.modelo.erp.compra.filtro;

import java.io.Serializable;

public class CotacaoParametroEncerramentoFiltro
  implements Serializable
{
  private static final long serialVersionUID = -2549700810203544743L;
  /**
   * These are boxed Booleans, so the setters accept null, and code that unboxes a getter's result
   * would then throw NullPointerException.
   */
  private Boolean valor = Boolean.valueOf(false);
  
  private Boolean previsaoEntrega = Boolean.valueOf(false);
  
  private Boolean prazoPagamento = Boolean.valueOf(false);
  
  private Boolean condicaoPagamento = Boolean.valueOf(false);
  
  /**
   * Stays null until setCotacaoId is called.
   */
  private Long cotacaoId;
  

  public CotacaoParametroEncerramentoFiltro() {}
  

  public Boolean getValor() { return this.valor; }
  

  public void setValor(Boolean valor) { this.valor = valor; }
  

  public Boolean getPrevisaoEntrega() { return this.previsaoEntrega; }
  

  public void setPrevisaoEntrega(Boolean previsaoEntrega) { this.previsaoEntrega = previsaoEntrega; }
  

  public Boolean getCondicaoPagamento() { return this.condicaoPagamento; }
  

  public void setCondicaoPagamento(Boolean condicaoPagamento) { this.condicaoPagamento = condicaoPagamento; }
  

  public Long getCotacaoId() { return this.cotacaoId; }
  

  public void setCotacaoId(Long cotacaoId) { this.cotacaoId = cotacaoId; }
  

  public Boolean getPrazoPagamento() { return this.prazoPagamento; }
  

  public void setPrazoPagamento(Boolean prazoPagamento) { this.prazoPagamento = prazoPagamento; }
}
