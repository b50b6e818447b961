/*
 * Holds the criteria for querying budget plan accounts: an integer period type, a start and an end
 * date, and a managerial account plan, on top of whatever Filtro already carries. Most
 * constructors only forward their arguments to the matching Filtro constructor. The four-argument
 * constructor instead calls the no-argument Filtro constructor and then fills the fields of this
 * class. Every field is plain state, read and replaced through its getter and setter, with no
 * checks between them.
 */
package br.com.norterel.modelo.erp.financeiro.filtro;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoContaGerencialModeloDTO;

import java.util.Calendar;
import java.util.List;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Filtro referente aos dados do Plano Orçamentário Conta.
 * 
 */
public class PlanoOrcamentarioContaFiltro extends Filtro
{

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 6987066167572114044L;

  /**
   * Tipo de período.
   */
  private Integer tipoPeriodo;

  /**
   * Data inicial do filtro
   */
  @Temporal(TemporalType.TIMESTAMP)
  @MozaikoData
  private Calendar inicio;

  /**
   * Data final do filtro
   */
  @Temporal(TemporalType.TIMESTAMP)
  @MozaikoData
  private Calendar conclusao;

  /**
   * Plano de conta
   */
  private PlanoContaGerencialModeloDTO planoContaGerencial;

  public PlanoOrcamentarioContaFiltro() {
    super();
  }

  public PlanoOrcamentarioContaFiltro(Integer registro) {
    super(registro);
  }

  public PlanoOrcamentarioContaFiltro(List<String> codigos) {
    super(codigos);
  }

  public PlanoOrcamentarioContaFiltro(Long id, String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
    super(id, codigo, nome, status, registro);
  }

  public PlanoOrcamentarioContaFiltro(String nome, Integer registro) {
    super(nome, registro);
  }

  public PlanoOrcamentarioContaFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
    super(codigo, nome, status, registro);
  }

  /**
   * Stores the given Calendar references themselves, so a caller that later changes one of those
   * Calendar objects also changes this filter's range; the inherited Filtro fields stay as the
   * no-argument constructor leaves them.
   */
  public PlanoOrcamentarioContaFiltro(Integer tipoPeriodo, Calendar inicio, Calendar conclusao, PlanoContaGerencialModeloDTO planoContaGerencial) {
    super();
    this.tipoPeriodo = tipoPeriodo;
    this.inicio = inicio;
    this.conclusao = conclusao;
    this.planoContaGerencial = planoContaGerencial;
  }

  public Integer getTipoPeriodo() {
    return tipoPeriodo;
  }

  public void setTipoPeriodo(Integer tipoPeriodo) {
    this.tipoPeriodo = tipoPeriodo;
  }

  public Calendar getInicio() {
    return inicio;
  }

  /**
   * Any value is accepted, including null, and nothing here compares it with conclusao.
   */
  public void setInicio(Calendar inicio) {
    this.inicio = inicio;
  }

  public Calendar getConclusao() {
    return conclusao;
  }

  public void setConclusao(Calendar conclusao) {
    this.conclusao = conclusao;
  }

  public PlanoContaGerencialModeloDTO getPlanoContaGerencial() {
    return planoContaGerencial;
  }

  public void setPlanoContaGerencial(PlanoContaGerencialModeloDTO planoContaGerencial) {
    this.planoContaGerencial = planoContaGerencial;
  }
}
