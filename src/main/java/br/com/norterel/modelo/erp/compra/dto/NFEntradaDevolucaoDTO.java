/*
 * Carries the same values as NFEntradaDTO (id, code, two timestamps, status, total quantity, three
 * text labels and an optional operacao) in a separate serializable type with plain accessors. Only
 * two filling constructors exist here, both taking recebimento before emissao, plus a no-argument
 * one for setter-based filling. Values are stored as given, without checks or copies.
 */
package br.com.norterel.modelo.erp.compra.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class NFEntradaDevolucaoDTO implements Serializable {

	/**
	 * Serialization version. Changing it breaks reading instances that were written with the old
	 * value.
	 */
	private static final long serialVersionUID = 7031535435603252107L;

	private Long id;
	private String codigo;

	/**
	 * TIMESTAMP mapping keeps the time of day as well as the date, and emissao below is handled
	 * the same way.
	 */
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar recebimento;

	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar emissao;

	/**
	 * Raw status code. Unlike PedidoCompraDTO, no enum lookup runs on get or set.
	 */
	private Integer situacao;

	/**
	 * Carries the QUANTIDADE precision tag, while the value is held with the caller's own scale.
	 */
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	private BigDecimal quantidadeTotal;

	private String estabelecimento;
	private String empresa;
	private String favorecido;
	/**
	 * Remains null when the nine-argument constructor is used.
	 */
	private String operacao;

	/**
	 * Order is id, codigo, recebimento, emissao, then the rest. operacao is not set.
	 */
	public NFEntradaDevolucaoDTO(Long id, String codigo, Calendar recebimento, Calendar emissao, Integer situacao, BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido) {
		this.id = id;
		this.codigo = codigo;
		this.recebimento = recebimento;
		this.emissao = emissao;
		this.situacao = situacao;
		this.quantidadeTotal = quantidadeTotal;
		this.estabelecimento = estabelecimento;
		this.empresa = empresa;
		this.favorecido = favorecido;
	}

	/**
	 * Same order as the constructor above, with operacao as the tenth argument.
	 */
	public NFEntradaDevolucaoDTO(Long id, String codigo, Calendar recebimento, Calendar emissao, Integer situacao, BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido,
			String operacao) {
		this.id = id;
		this.codigo = codigo;
		this.recebimento = recebimento;
		this.emissao = emissao;
		this.situacao = situacao;
		this.quantidadeTotal = quantidadeTotal;
		this.estabelecimento = estabelecimento;
		this.empresa = empresa;
		this.favorecido = favorecido;
		this.operacao = operacao;
	}

	/**
	 * All fields start null and are filled through the setters.
	 */
	public NFEntradaDevolucaoDTO() {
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

	public Calendar getRecebimento() {
		return recebimento;
	}

	/**
	 * Keeps the caller's Calendar reference, so outside changes to it are seen here.
	 */
	public void setRecebimento(Calendar recebimento) {
		this.recebimento = recebimento;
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

	/**
	 * No rounding or scale adjustment is applied before storing.
	 */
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
