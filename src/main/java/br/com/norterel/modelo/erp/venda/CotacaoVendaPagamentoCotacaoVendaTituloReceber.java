/*
 * Maps one payment entry of a quotation's receivable title to
 * vendas.cotacaopagamento_cotacaotituloreceber, holding an amount and links to a quotation
 * payment, the receivable title, a payment form and an account. None of the four links has
 * @NotNull or a non-null join column, so any of them may stay empty. Jackson skips only the upward
 * link to the receivable title. The link to the quotation payment is serialized like any other
 * field, so that payment comes along in the output.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The index on cotacaopagamentoidid must keep exactly the spelling of the cotacaoVendaPagamento
 * join column, so rename both together. allocationSize 1 takes one sequence value per insert.
 */
@Entity
@Table(schema = "vendas", name = "cotacaopagamento_cotacaotituloreceber", indexes = { @Index(columnList = "id", name = "cotacaopagamento_cotacaotituloreceber_pkey", unique = true), @Index(columnList = "uuid", name = "cotacaopagamento_cotacaotituloreceber_uuid_u", unique = true),
		@Index(columnList = "cotacaopagamentoidid", name = "cotacaopagamento_cotacaotituloreceber_cotacaopagamento_fkey"),
		@Index(columnList = "cotacaotituloreceberid", name = "cotacaopagamento_cotacaotituloreceber_cotacaotituloreceber_fkey"),
		@Index(columnList = "formapagamentoid", name = "cotacaopagamento_cotacaotituloreceber_formapagamento_fkey"),
		@Index(columnList = "contaid", name = "cotacaopagamento_cotacaotituloreceber_conta_fkey") })
@SequenceGenerator(name = "id", sequenceName = "vendas.cotacaopagamento_cotacaotituloreceber_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaopagamento_cotacaotituloreceber")
public class CotacaoVendaPagamentoCotacaoVendaTituloReceber extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = -450259821471078454L;

	@Column
	private String codigo;

	@Column
	private String observacao;

	// Validated like the quotation payment amount: it is non-null, and the custom check's message
	// requires a value greater than zero.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor deve ser Maior que 0.")
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	// Plain many-to-one with no Jackson annotation, so serializing this entry also serializes the
	// referenced payment and its card entries.
	@MozaikoRelatorioIgnore
	@ManyToOne
	@JoinColumn(referencedColumnName = "id", name = "cotacaopagamentoidid")
	private CotacaoVendaPagamento cotacaoVendaPagamento;

	// Upward link to the receivable title. It is left out of JSON output and restored while
	// reading, from the managed reference named cotacao-titulo-receber-pagamento on the title
	// side.
	@ManyToOne
	@JsonBackReference(value = "cotacao-titulo-receber-pagamento")
	@JoinColumn(referencedColumnName = "id", name = "cotacaotituloreceberid")
	private CotacaoVendaTituloReceber cotacaoVendaTituloReceber;

	// Payment form and account are optional here, unlike on CotacaoVendaPagamento, where the
	// payment form is required.
	@ManyToOne
	@JoinColumn(referencedColumnName = "id", name = "formapagamentoid")
	private FormaPagamentoR formaPagamento;

	@ManyToOne
	@JoinColumn(referencedColumnName = "id", name = "contaid")
	private ContaR conta;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public CotacaoVendaPagamento getCotacaoVendaPagamento() {
		return cotacaoVendaPagamento;
	}

	public void setCotacaoVendaPagamento(CotacaoVendaPagamento cotacaoPagamento) {
		this.cotacaoVendaPagamento = cotacaoPagamento;
	}

	public CotacaoVendaTituloReceber getCotacaoVendaTituloReceber() {
		return cotacaoVendaTituloReceber;
	}

	public void setCotacaoVendaTituloReceber(CotacaoVendaTituloReceber cotacaoTituloReceber) {
		this.cotacaoVendaTituloReceber = cotacaoTituloReceber;
	}

	public FormaPagamentoR getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamentoR formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public ContaR getConta() {
		return conta;
	}

	public void setConta(ContaR conta) {
		this.conta = conta;
	}

}
