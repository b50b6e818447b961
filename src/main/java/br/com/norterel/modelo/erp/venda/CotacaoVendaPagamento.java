/*
 * Maps one payment line of a sales quotation to vendas.cotacaopagamento: a required amount, an
 * optional change amount, the required quotation, payment plan and payment form, and an optional
 * currency and account. Card entries sit below as a child list that is cascaded, loaded eagerly
 * and validated with the payment, while each entry row holds its own foreign key back to it.
 * Envers records every revision in vendas_cotacaopagamento. Jackson serializes downward from
 * quotation to payment to cards and skips the upward links, so output does not loop back up the
 * tree.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.CotacaoVendaPagamentoCartao;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoPagamentoR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The index column lists must keep the same names as the join columns below, so rename both
 * together. allocationSize 1 means each insert takes exactly one value from
 * vendas.cotacaopagamento_id_seq, with no preallocated block.
 */
@Entity
@Table(schema = "vendas", name = "cotacaopagamento", indexes = { @Index(columnList = "id", name = "cotacaopagamento_pkey", unique = true), @Index(columnList = "uuid", name = "cotacaopagamento_uuid_u", unique = true), @Index(columnList = "cotacaoid", name = "cotacaopagamento_cotacao_fkey"),
		@Index(columnList = "formapagamentoid", name = "cotacaopagamento_formapagamento_fkey"), @Index(columnList = "planopagamentoid", name = "cotacaopagamento_planopagamento_fkey"),
		@Index(columnList = "moedaid", name = "cotacaopagamento_moeda_fkey"), @Index(columnList = "contaid", name = "cotacaopagamento_conta_fkey") })
@SequenceGenerator(name = "id", sequenceName = "vendas.cotacaopagamento_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaopagamento")
public class CotacaoVendaPagamento extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = -327738001645752457L;

	@Column
	private String codigo;

	@Column
	private String observacao;

	// Required amount, checked as non-null both by validation and by the column. The custom
	// decimal check's message says the value must be greater than zero.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor deve ser Maior que 0.")
	@Column(nullable = false, precision = 2)
	private BigDecimal valor;

	// Change amount is nullable and has no positivity check, so both null and zero pass.
	@MozaikoDecimalPrecision
	@Column(name = "valortroco", precision = 2)
	private BigDecimal valorTroco;

	// Owning link to the parent quotation. Jackson leaves it out of output and fills it from the
	// parent during deserialization, which needs a managed reference named cotacao-pagamento.
	@NotNull
	@ManyToOne
	@JsonBackReference(value = "cotacao-pagamento")
	@JoinColumn(referencedColumnName = "id", name = "cotacaoid", nullable = false)
	private CotacaoVenda cotacao;

	@NotNull
	@ManyToOne
	@JoinColumn(referencedColumnName = "id", name = "planopagamentoid", nullable = false)
	private PlanoPagamentoR planoPagamento;

	@NotNull
	@ManyToOne
	@JoinColumn(referencedColumnName = "id", name = "formapagamentoid", nullable = false)
	private FormaPagamentoR formaPagamento;

	// Currency and the account below are optional: neither has @NotNull, and both join columns are
	// nullable.
	@ManyToOne
	@JoinColumn(referencedColumnName = "id", name = "moedaid")
	private MoedaR moeda;

	@ManyToOne
	@JoinColumn(referencedColumnName = "id", name = "contaid")
	private ContaR conta;

	// mappedBy means each CotacaoVendaPagamentoCartao row writes the foreign key, so an entry
	// added here must also point back to this payment or the link is not saved. CascadeType.ALL
	// carries persist, merge and remove to the entries. SUBSELECT loads the entries of all
	// payments loaded together in one extra query, and an empty @OrderBy sorts them by primary
	// key.
	@Fetch(FetchMode.SUBSELECT)
	@OrderBy
	@Valid
	@OneToMany(mappedBy = "cotacaoVendaPagamento", fetch = FetchType.EAGER, cascade = { CascadeType.ALL })
	@JsonManagedReference(value = "cotacao-pagamento-cartao")
	private List<CotacaoVendaPagamentoCartao> cotacaoVendaPagamentoCartoes = new ArrayList<>();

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

	public BigDecimal getValorTroco() {
		return valorTroco;
	}

	public void setValorTroco(BigDecimal valorTroco) {
		this.valorTroco = valorTroco;
	}

	public CotacaoVenda getCotacao() {
		return cotacao;
	}

	public void setCotacao(CotacaoVenda cotacao) {
		this.cotacao = cotacao;
	}

	public PlanoPagamentoR getPlanoPagamento() {
		return planoPagamento;
	}

	public void setPlanoPagamento(PlanoPagamentoR planoPagamento) {
		this.planoPagamento = planoPagamento;
	}

	public FormaPagamentoR getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamentoR formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public MoedaR getMoeda() {
		return moeda;
	}

	public void setMoeda(MoedaR moeda) {
		this.moeda = moeda;
	}

	public ContaR getConta() {
		return conta;
	}

	public void setConta(ContaR conta) {
		this.conta = conta;
	}

	public List<CotacaoVendaPagamentoCartao> getCotacaoVendaPagamentoCartoes() {
		return cotacaoVendaPagamentoCartoes;
	}

	// Swaps the list reference itself; it does not set the back link on the entries passed in.
	public void setCotacaoVendaPagamentoCartoes(List<CotacaoVendaPagamentoCartao> cotacaoPagamentoCartoes) {
		this.cotacaoVendaPagamentoCartoes = cotacaoPagamentoCartoes;
	}

}
