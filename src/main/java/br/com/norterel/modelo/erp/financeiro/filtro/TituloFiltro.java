/*
 * Collects the criteria for searching financial titles: movement, issue, forecast and due dates, a
 * single value and a value range, nature and situation codes, an invoice number, an accrual
 * period, a note, and lists of payees, establishments, managerial accounts and payment methods.
 * The lists start empty and the two value bounds start at zero, while every other field starts
 * null. The long constructor fills most fields in one call; the rest are set later through setters
 * or, for managerial accounts, which have no setter, by adding to the list the getter returns.
 */
package br.com.norterel.modelo.erp.financeiro.filtro;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TituloFiltro extends Filtro
{

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -1303647445645423738L;

  /**
   * The movement date is held twice, as a Calendar here and as a DataDTO in movimentoData; the two
   * are set separately and nothing here keeps them in step.
   */
  @MozaikoData
  private Calendar movimento;
  private DataDTO movimentoData;
  private Double valor;
  private Integer situacao;
  private List<PessoaR> favorecidos = new ArrayList<PessoaR>();
  private List<EstabelecimentoR> estabelecimentos = new ArrayList<EstabelecimentoR>();

  /**
   * Has only a getter, so callers add managerial accounts to the returned list itself; no
   * constructor touches it.
   */
  private List<ModeloDTO> contasGerenciais = new ArrayList<ModeloDTO>();
  private List<ModeloDTO> formasDePagamento = new ArrayList<ModeloDTO>();

  private DataDTO emissao;
  private DataDTO previsao;
  private DataDTO vencimento;
  /**
   * Both bounds default to 0.0, unlike valor, which starts null.
   */
  private Double valorInicial = 0D;
  private Double valorFinal = 0D;
  private Integer natureza;
  private List<StatusDTO> situacoes = new ArrayList<StatusDTO>();
  /**
   * Only the long constructor sets this value; there is no setter, so a filter built another way
   * keeps it null.
   */
  private Long numeroNf;
  @MozaikoData
  private Calendar competenciaInicial;
  @MozaikoData
  private Calendar competenciaFinal;
  private String observacao;

  public TituloFiltro() {
    super();
  }

  public TituloFiltro(Integer registro) {
    super();
    this.setRegistro(registro);
  }

  /**
   * Assigns every argument as given, so a null list or value bound replaces the empty or zero
   * default; id, codigo and registro go through inherited setters after the no-argument Filtro
   * constructor. contasGerenciais, formasDePagamento, the accrual period and observacao are not
   * parameters and keep their initial values: two empty lists and nulls.
   */
  public TituloFiltro(Long id, String codigo, Calendar movimento, DataDTO movimentoData, Double valor, Integer situacao, List<PessoaR> favorecidos, List<EstabelecimentoR> estabelecimentos, DataDTO emissao, DataDTO previsao, DataDTO vencimento, Double valorInicial, Double valorFinal, Integer natureza, Integer registro, List<StatusDTO> situacoes, Long numeroNf) {
    super();
    this.setId(id);
    this.setCodigo(codigo);
    this.movimento = movimento;
    this.movimentoData = movimentoData;
    this.valor = valor;
    this.situacao = situacao;
    this.favorecidos = favorecidos;
    this.estabelecimentos = estabelecimentos;
    this.emissao = emissao;
    this.previsao = previsao;
    this.vencimento = vencimento;
    this.valorInicial = valorInicial;
    this.valorFinal = valorFinal;
    this.natureza = natureza;
    this.setRegistro(registro);
    this.situacoes = situacoes;
    this.numeroNf = numeroNf;
  }

  public Calendar getMovimento() {
    return movimento;
  }

  public void setMovimento(Calendar movimento) {
    this.movimento = movimento;
  }

  public DataDTO getMovimentoData() {
    return movimentoData;
  }

  public void setMovimentoData(DataDTO movimentoData) {
    this.movimentoData = movimentoData;
  }

  public Double getValor() {
    return valor;
  }

  public void setValor(Double valor) {
    this.valor = valor;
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

  public List<ModeloDTO> getContasGerenciais() {
    return contasGerenciais;
  }

  /**
   * Returns the stored list itself, so additions through it change this filter.
   */
  public List<ModeloDTO> getFormasDePagamento() {
    return formasDePagamento;
  }

  public void setFormasDePagamento(List<ModeloDTO> formasDePagamento) {
    this.formasDePagamento = formasDePagamento;
  }

  public DataDTO getEmissao() {
    return emissao;
  }

  public void setEmissao(DataDTO emissao) {
    this.emissao = emissao;
  }

  public DataDTO getPrevisao() {
    return previsao;
  }

  public void setPrevisao(DataDTO previsao) {
    this.previsao = previsao;
  }

  public DataDTO getVencimento() {
    return vencimento;
  }

  public void setVencimento(DataDTO vencimento) {
    this.vencimento = vencimento;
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

  public Integer getNatureza() {
    return natureza;
  }

  public void setNatureza(Integer natureza) {
    this.natureza = natureza;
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

  public Long getNumeroNf() {
    return numeroNf;
  }

  public Calendar getCompetenciaInicial() {
    return competenciaInicial;
  }

  /**
   * Any Calendar, or null, is accepted; nothing here compares it with competenciaFinal.
   */
  public void setCompetenciaInicial(Calendar competenciaInicial) {
    this.competenciaInicial = competenciaInicial;
  }

  public Calendar getCompetenciaFinal() {
    return competenciaFinal;
  }

  public void setCompetenciaFinal(Calendar competenciaFinal) {
    this.competenciaFinal = competenciaFinal;
  }

  public String getObservacao() {
    return observacao;
  }

  public void setObservacao(String observacao) {
    this.observacao = observacao;
  }

}
