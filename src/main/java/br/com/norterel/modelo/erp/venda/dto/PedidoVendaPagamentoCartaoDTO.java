/*
 * Holds card payment details for a sales order, exchanged as JSON whose property names differ from
 * the Java ones. Seven fields are renamed with @JsonProperty, while bandeira and nsu keep their
 * own names. Only the implicit no-argument constructor exists, so instances start empty and are
 * filled field by field.
 */
package br.com.norterel.modelo.erp.venda.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

public class PedidoVendaPagamentoCartaoDTO implements Serializable {
	private static final long serialVersionUID = -8435710877803509003L;

	private String bandeira;

	/**
	 * The renaming applies both ways. For example, input with codAutorizacaoTrans set to A1 and
	 * numParcelas set to 3 fills autorizacao with A1 and parcelas with 3, and serialising writes
	 * those same JSON names back out.
	 */
	@JsonProperty(value = "codAutorizacaoTrans")
	private String autorizacao;

	@JsonProperty(value = "codFormaPagamento")
	private String formaPagamento;

	@JsonProperty(value = "codTipoFormaPagamento")
	private String formaPagamentoTipo;

	@JsonProperty(value = "maskNumCartao")
	private String cartao;

	private String nsu;

	@JsonProperty(value = "numParcelas")
	private Integer parcelas;

	@JsonProperty(value = "tipoIntegradora")
	private String integradora;

	/**
	 * Held as BigDecimal, so the amount stays in decimal form with no float rounding inside this
	 * class.
	 */
	@JsonProperty(value = "valorPago")
	private BigDecimal valor;

	public String getBandeira() {
		return bandeira;
	}

	public void setBandeira(String bandeira) {
		this.bandeira = bandeira;
	}

	public String getAutorizacao() {
		return autorizacao;
	}

	public void setAutorizacao(String autorizacao) {
		this.autorizacao = autorizacao;
	}

	public String getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(String formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public String getFormaPagamentoTipo() {
		return formaPagamentoTipo;
	}

	public void setFormaPagamentoTipo(String formaPagamentoTipo) {
		this.formaPagamentoTipo = formaPagamentoTipo;
	}

	public String getCartao() {
		return cartao;
	}

	public void setCartao(String cartao) {
		this.cartao = cartao;
	}

	public String getNsu() {
		return nsu;
	}

	public void setNsu(String nsu) {
		this.nsu = nsu;
	}

	public Integer getParcelas() {
		return parcelas;
	}

	public void setParcelas(Integer parcelas) {
		this.parcelas = parcelas;
	}

	public String getIntegradora() {
		return integradora;
	}

	public void setIntegradora(String integradora) {
		this.integradora = integradora;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
