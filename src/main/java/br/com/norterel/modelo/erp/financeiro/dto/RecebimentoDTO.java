/*
 * Carries one receipt record as a plain serializable bean. The constructors fill the identifying,
 * date, amount and status fields, and every other field is filled only through its setter. The
 * payment-method details are held on the object but hidden from JSON. formaPagamento, movimentoStr
 * and situacaoStr are display values that no constructor sets, so they stay null until a caller
 * assigns them.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Jackson drops unknown JSON properties during deserialization instead of failing, so a payload
 * with extra keys still maps onto this bean.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecebimentoDTO implements Serializable {

	private static final long serialVersionUID = -6018919048685102707L;

	private Long id;

	private String codigo;

	/**
	 * The constructors and the setter store the Calendar they are given by reference, so a caller
	 * that later mutates its own Calendar changes this value too.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar movimento;

	/**
	 * A separate text form of the movement date that is independent of movimento; nothing here
	 * keeps the two in step, so setting one never updates the other.
	 */
	@MozaikoData
	@Temporal(TemporalType.DATE)
	private String movimentoStr;

	@MozaikoDecimalPrecision
	private BigDecimal valor;

	/**
	 * Numeric status code; situacaoStr below is its text counterpart and, like movimentoStr, is
	 * filled only by its setter.
	 */
	private Integer situacao;

	private String situacaoStr;

	@JsonIgnore
	private Long idFormaPagamento;
	@JsonIgnore
	private String nomeFormaPagamento;
	@JsonIgnore
	private String codigoFormaPagamento;
	@JsonIgnore
	private Integer especieFormaPagamento;
	/**
	 * The one payment-method field that is serialized; no constructor sets it, so it is null
	 * unless setFormaPagamento is called.
	 */
	private String formaPagamento;

	/**
	 * Leaves all four payment-method fields null, for callers that only need the core receipt
	 * values.
	 */
	public RecebimentoDTO(final Long id, final String codigo, final Calendar movimento, final BigDecimal valor, final Integer situacao) {
		this.id = id;
		this.codigo = codigo;
		this.movimento = movimento;
		this.valor = valor;
		this.situacao = situacao;
	}

	/**
	 * @param id
	 * @param codigo
	 * @param movimento
	 * @param valor
	 * @param situacao
	 * @param idFormaPagamento
	 * @param nomePagamento
	 * @param codigoFormaPagamento
	 * @param especieFormaPagamento
	 */
	public RecebimentoDTO(final Long id, final String codigo, final Calendar movimento, final BigDecimal valor, final Integer situacao,
			final Long idFormaPagamento, final String nomePagamento, final String codigoFormaPagamento, final Integer especieFormaPagamento) {
		super();
		this.id = id;
		this.codigo = codigo;
		this.movimento = movimento;
		this.valor = valor;
		this.situacao = situacao;
		this.idFormaPagamento = idFormaPagamento;
		// The nomePagamento argument lands in nomeFormaPagamento; the parameter name differs from
		// the field it fills.
		this.nomeFormaPagamento = nomePagamento;
		this.codigoFormaPagamento = codigoFormaPagamento;
		this.especieFormaPagamento = especieFormaPagamento;
	}

	/**
	 * Used when fields are filled one by one through setters, as Jackson does when deserializing;
	 * every field starts null.
	 */
	public RecebimentoDTO() {
	}

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public Calendar getMovimento() {
		return movimento;
	}

	public void setMovimento(final Calendar movimento) {
		this.movimento = movimento;
	}

	/**
	 * @return the movimentoStr
	 */
	public String getMovimentoStr() {
		return movimentoStr;
	}

	/**
	 * @param movimentoStr
	 *            the movimentoStr to set
	 */
	public void setMovimentoStr(final String movimentoStr) {
		this.movimentoStr = movimentoStr;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(final BigDecimal valor) {
		this.valor = valor;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(final Integer situacao) {
		this.situacao = situacao;
	}

	/**
	 * @return the situacaoStr
	 */
	public String getSituacaoStr() {
		return situacaoStr;
	}

	/**
	 * @param situacaoStr
	 *            the situacaoStr to set
	 */
	public void setSituacaoStr(final String situacaoStr) {
		this.situacaoStr = situacaoStr;
	}

	/**
	 * @return the idFormaPagamento
	 */
	public Long getIdFormaPagamento() {
		return idFormaPagamento;
	}

	/**
	 * @param idFormaPagamento
	 *            the idFormaPagamento to set
	 */
	public void setIdFormaPagamento(final Long idFormaPagamento) {
		this.idFormaPagamento = idFormaPagamento;
	}

	/**
	 * @return the nomeFormaPagamento
	 */
	public String getNomeFormaPagamento() {
		return nomeFormaPagamento;
	}

	/**
	 * @param nomeFormaPagamento
	 *            the nomeFormaPagamento to set
	 */
	public void setNomeFormaPagamento(final String nomeFormaPagamento) {
		this.nomeFormaPagamento = nomeFormaPagamento;
	}

	/**
	 * @return the codigoFormaPagamento
	 */
	public String getCodigoFormaPagamento() {
		return codigoFormaPagamento;
	}

	/**
	 * @param codigoFormaPagamento
	 *            the codigoFormaPagamento to set
	 */
	public void setCodigoFormaPagamento(final String codigoFormaPagamento) {
		this.codigoFormaPagamento = codigoFormaPagamento;
	}

	/**
	 * @return the especieFormaPagamento
	 */
	public Integer getEspecieFormaPagamento() {
		return especieFormaPagamento;
	}

	/**
	 * @param especieFormaPagamento
	 *            the especieFormaPagamento to set
	 */
	public void setEspecieFormaPagamento(final Integer especieFormaPagamento) {
		this.especieFormaPagamento = especieFormaPagamento;
	}

	/**
	 * @return the formaPagamento
	 */
	public String getFormaPagamento() {
		return formaPagamento;
	}

	/**
	 * @param formaPagamento
	 *            the formaPagamento to set
	 */
	public void setFormaPagamento(final String formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

}
