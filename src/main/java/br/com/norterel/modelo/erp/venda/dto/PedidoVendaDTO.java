/*
 * Summary row for a sales order listing. It holds identifiers, emissao and previsao timestamps, a
 * numeric situacao, a total quantity, name strings, and a list of RetornoEmbarcada results under
 * impressao. The three constructors fill progressively more fields, with operacao and then
 * impressao as the optional extras; the rest is getters and setters. Only impressao has a default
 * value; every other field starts null unless a constructor sets it.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.comum.RetornoEmbarcada;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class PedidoVendaDTO implements Serializable {
	private static final long serialVersionUID = -5505521845698330996L;

	private Long id;

	private String codigo;

	/**
	 * Both dates are mapped as timestamps, so the time of day is kept. They are stored by
	 * reference, so later changes to a passed Calendar show through here.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar emissao;

	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar previsao;

	/**
	 * Raw integer code, accepted without any check or mapping.
	 */
	private Integer situacao;

	/**
	 * The QUANTIDADE precision tag does no rounding here; the BigDecimal keeps the caller's scale.
	 */
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	private BigDecimal quantidadeTotal;

	private String estabelecimento;

	private String empresa;

	private String favorecido;

	private String operacao;

	/**
	 * Starts as an empty ArrayList, so objects from the default constructor and the first two
	 * constructors return a non-null list. Only the third constructor or setImpressao can replace
	 * it, and either can set it to null.
	 */
	private List<RetornoEmbarcada> impressao = new ArrayList<>();

	/**
	 * Leaves operacao null and impressao as the empty list.
	 */
	public PedidoVendaDTO(Long id, String codigo, Calendar emissao, Calendar previsao, Integer situacao,
		BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido) {
		this.id = id;
		this.codigo = codigo;
		this.emissao = emissao;
		this.previsao = previsao;
		this.situacao = situacao;
		this.quantidadeTotal = quantidadeTotal;
		this.estabelecimento = estabelecimento;
		this.empresa = empresa;
		this.favorecido = favorecido;
	}

	public PedidoVendaDTO(Long id, String codigo, Calendar emissao, Calendar previsao, Integer situacao,
		BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido,
		String operacao) {
		this.id = id;
		this.codigo = codigo;
		this.emissao = emissao;
		this.previsao = previsao;
		this.situacao = situacao;
		this.quantidadeTotal = quantidadeTotal;
		this.estabelecimento = estabelecimento;
		this.empresa = empresa;
		this.favorecido = favorecido;
		this.operacao = operacao;
	}

	/**
	 * Takes the caller's list as is, not a copy, so later changes to that list are visible here.
	 */
	public PedidoVendaDTO(Long id, String codigo, Calendar emissao, Calendar previsao, Integer situacao,
		BigDecimal quantidadeTotal, String estabelecimento, String empresa, String favorecido,
		String operacao, List<RetornoEmbarcada> impressao) {
		this.id = id;
		this.codigo = codigo;
		this.emissao = emissao;
		this.previsao = previsao;
		this.situacao = situacao;
		this.quantidadeTotal = quantidadeTotal;
		this.estabelecimento = estabelecimento;
		this.empresa = empresa;
		this.favorecido = favorecido;
		this.operacao = operacao;
		this.impressao = impressao;
	}

	/**
	 * Every field starts null except impressao, which is the empty list.
	 */
	public PedidoVendaDTO() {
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

	public Calendar getPrevisao() {
		return previsao;
	}

	public void setPrevisao(Calendar previsao) {
		this.previsao = previsao;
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

	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
	}

	/**
	 * Returns the live list, so adding to it changes this DTO.
	 */
	public List<RetornoEmbarcada> getImpressao() {
		return impressao;
	}

	public void setImpressao(List<RetornoEmbarcada> impressao) {
		this.impressao = impressao;
	}
}
