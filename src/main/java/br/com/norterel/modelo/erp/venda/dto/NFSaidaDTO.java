/*
 * Flat summary of an invoice for listings. It holds an id and codigo, the entrega and emissao
 * timestamps, a numeric situacao, a total quantity, and estabelecimento, empresa, favorecido and
 * operacao as plain strings. The two constructors fill every field in one call and differ only in
 * whether operacao is given. The class has no derived state or validation.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class NFSaidaDTO implements Serializable {
	private static final long serialVersionUID = 4430177138659318948L;

	private Long id;

	private String codigo;

	/**
	 * Both dates are mapped as timestamps, so the time of day is part of the value. The Calendar
	 * is stored by reference, so later changes to the caller's object show through here.
	 */
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar entrega;

	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar emissao;

	/**
	 * Raw integer code; no check or mapping is done here, so any value is accepted.
	 */
	private Integer situacao;

	/**
	 * Tagged with the QUANTIDADE precision from PrecisionEnum. The field itself keeps whatever
	 * scale the caller's BigDecimal has, since nothing in this class rounds it.
	 */
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	private BigDecimal quantidadeTotal;

	private String estabelecimento;

	private String empresa;

	private String favorecido;

	private String operacao;

	/**
	 * Leaves operacao null; use the ten-argument constructor when it is known.
	 */
	public NFSaidaDTO(Long id, String codigo, Calendar entrega, Calendar emissao, Integer situacao,
		BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido) {
		this.id = id;
		this.codigo = codigo;
		this.entrega = entrega;
		this.emissao = emissao;
		this.situacao = situacao;
		this.quantidadeTotal = quantidadeTotal;
		this.estabelecimento = estabelecimento;
		this.empresa = empresa;
		this.favorecido = favorecido;
	}

	public NFSaidaDTO(Long id, String codigo, Calendar entrega, Calendar emissao, Integer situacao,
		BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido,
		String operacao) {
		this.id = id;
		this.codigo = codigo;
		this.entrega = entrega;
		this.emissao = emissao;
		this.situacao = situacao;
		this.quantidadeTotal = quantidadeTotal;
		this.estabelecimento = estabelecimento;
		this.empresa = empresa;
		this.favorecido = favorecido;
		this.operacao = operacao;
	}

	/**
	 * Used where the object is built empty and filled through setters; every field starts null.
	 */
	public NFSaidaDTO() {
		// Construtor Padrao
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Calendar getEntrega() {
		return entrega;
	}

	public void setEntrega(Calendar entrega) {
		this.entrega = entrega;
	}

	public Calendar getEmissao() {
		return emissao;
	}

	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public BigDecimal getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(BigDecimal quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	public String getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(String estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public String getFavorecido() {
		return favorecido;
	}

	public void setFavorecido(String favorecido) {
		this.favorecido = favorecido;
	}

	public String getOperacao() {
		return operacao;
	}

	public void setOperacao(String operacao) {
		this.operacao = operacao;
	}
}
