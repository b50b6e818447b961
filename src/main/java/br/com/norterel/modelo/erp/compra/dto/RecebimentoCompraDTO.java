/*
 * Carries one summary row (id, code, an emission and an expected-receipt timestamp, a status code,
 * a total quantity and four text labels) as a serializable object with plain accessors. Both
 * filling constructors take emissao before previsaoRecebimento. Only the ten-argument one sets
 * operacao. Status and quantity are stored as given, without the enum lookup used in
 * PedidoCompraDTO.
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

public class RecebimentoCompraDTO implements Serializable {

	/**
	 * Java serialization version. Changing it breaks deserialization of instances written earlier.
	 */
	private static final long serialVersionUID = 642388078503808719L;

	private Long id;
	private String codigo;

	/**
	 * TIMESTAMP mapping keeps the time of day, as it does for emissao below.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar previsaoRecebimento;

	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar emissao;

	/**
	 * Raw integer code with no validation in this class.
	 */
	private Integer situacao;

	/**
	 * Tagged with the QUANTIDADE precision level, but the scale is whatever the caller passes.
	 */
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	private BigDecimal quantidadeTotal;

	private String estabelecimento;
	private String empresa;
	private String favorecido;
	/**
	 * Null unless given by the ten-argument constructor or setOperacao.
	 */
	private String operacao;

	/**
	 * Order is id, codigo, emissao, previsaoRecebimento, then the rest. operacao stays null.
	 */
	public RecebimentoCompraDTO(Long id, String codigo, Calendar emissao, Calendar previsaoRecebimento, Integer situacao, BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido) {
		this.id = id;
		this.codigo = codigo;
		this.emissao = emissao;
		this.previsaoRecebimento = previsaoRecebimento;
		this.situacao = situacao;
		this.quantidadeTotal = quantidadeTotal;
		this.estabelecimento = estabelecimento;
		this.empresa = empresa;
		this.favorecido = favorecido;
	}

	/**
	 * Same order with operacao appended, and this constructor fills every field.
	 */
	public RecebimentoCompraDTO(Long id, String codigo, Calendar emissao, Calendar previsaoRecebimento, Integer situacao, BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido,
			String operacao) {
		this.id = id;
		this.codigo = codigo;
		this.emissao = emissao;
		this.previsaoRecebimento = previsaoRecebimento;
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
	public RecebimentoCompraDTO() {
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

	public Calendar getPrevisaoRecebimento() {
		return previsaoRecebimento;
	}

	/**
	 * Stores the caller's Calendar reference, so later changes to that object show through here.
	 */
	public void setPrevisaoRecebimento(Calendar previsaoRecebimento) {
		this.previsaoRecebimento = previsaoRecebimento;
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

	public Calendar getEmissao() {
		return emissao;
	}

	/**
	 * Same reference handling as setPrevisaoRecebimento.
	 */
	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
	}
}
