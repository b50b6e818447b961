/*
 * Transfers a financial outflow summary: code, establishment and account as text, issue date, net
 * value and a numeric status, with the id passed to ModeloDTO. Two constructors cover a short form
 * with only id, code and status, and a full form with every field. Setters fill or change any
 * field afterwards.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class SaidaFinanceiraDTO extends ModeloDTO {

	private static final long serialVersionUID = 2185747456824854948L;

	private String codigo;

	private String estabelecimento;

	private String conta;

	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar emissao;

	/**
	 * Asks for PrecisionEnum.VALOR explicitly, while RecebimentoDTO uses the annotation with its
	 * default setting.
	 */
	@MozaikoDecimalPrecision(precision = PrecisionEnum.VALOR)
	private BigDecimal valorLiquido;

	private Integer situacao;

	/**
	 * Sets no field here; everything is filled through setters.
	 */
	public SaidaFinanceiraDTO() {

	}

	/**
	 * @param id
	 * @param codigo
	 * @param situacao
	 */
	public SaidaFinanceiraDTO(final Long id, final String codigo, final Integer situacao) {
		// Only the id reaches ModeloDTO, so neither constructor sets a name. In this short form
		// estabelecimento, conta, emissao and valorLiquido stay null.
		super(id);
		this.codigo = codigo;
		this.situacao = situacao;
	}

	/**
	 * @param id
	 * @param codigo
	 * @param estabelecimento
	 * @param conta
	 * @param emissao
	 * @param valorLiquido
	 * @param situacao
	 */
	public SaidaFinanceiraDTO(final Long id, final String codigo, final String estabelecimento, final String conta,
			final Calendar emissao, final BigDecimal valorLiquido, final Integer situacao) {
		super(id);
		this.codigo = codigo;
		this.estabelecimento = estabelecimento;
		this.conta = conta;
		// The Calendar is stored by reference, not copied.
		this.emissao = emissao;
		this.valorLiquido = valorLiquido;
		this.situacao = situacao;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public String getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(final String estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(final String conta) {
		this.conta = conta;
	}

	public Calendar getEmissao() {
		return emissao;
	}

	public void setEmissao(final Calendar emissao) {
		this.emissao = emissao;
	}

	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(final BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(final Integer situacao) {
		this.situacao = situacao;
	}

}
