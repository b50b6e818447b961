/*
 * Maps one payment of an NFSaida, with its amount, optional change amount, code and note. It also
 * links the payment plan and payment method used, and optionally a currency and an account. It
 * owns a list of NFSaidaPagamentoCartao rows that are saved, merged and removed together with it
 * and loaded eagerly alongside it. The link to NFSaida is the side that writes the nfsaidaid key,
 * so each payment must reference its invoice before saving. Each card row must in turn reference
 * this payment.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.NFSaidaPagamentoCartao;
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
 * entidade JPA para a tabela nfsaidapagamento
 */

@Entity
@Table(name = "nfsaidapagamento", schema = "vendas", indexes = {
		@Index(name = "nfsaidapagamento_pkey", columnList = "id", unique = true),
		@Index(name = "nfsaidapagamento_nfsaida_fkey", columnList = "nfsaidaid"),
		@Index(name = "nfsaidapagamento_formapagamento_fkey", columnList = "formapagamentoid"),
		@Index(name = "nfsaidapagamento_planopagamento_fkey", columnList = "planopagamentoid"),
		@Index(name = "nfsaidapagamento_moeda_fkey", columnList = "moedaid"),
		@Index(name = "nfsaidapagamento_conta_fkey", columnList = "contaid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidapagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_nfsaidapagamento")

public class NFSaidaPagamento extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = 6396948343656173319L;

	@Column
	private String codigo;
	
	@Column
	private String observacao;

	// Required, and its column cannot be null. The custom DecimalBig validator also checks it, and
	// its message says the value must be greater than 0.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor deve ser Maior que 0.")
	@Column(precision = 2, nullable = false)
	private BigDecimal valor;

	// Optional, unlike valor: it carries no @NotNull and its column accepts null, so a payment may
	// be saved with no change amount at all.
	@MozaikoDecimalPrecision
	@Column(name = "valortroco", precision = 2)
	private BigDecimal valorTroco;

	/* ---------------------------------------------------------------- 
	 * Relacionamentos
	 * ---------------------------------------------------------------- 
	 */

	@NotNull
	@ManyToOne
	@JsonBackReference(value = "nfsaida-pagamento")
	@JoinColumn(name = "nfsaidaid", referencedColumnName = "id", nullable = false)
	private NFSaida nfSaida;
	
	// Validation and the non-nullable join columns require both the plan and the method. Many
	// payments may share the same plan or method.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "planopagamentoid", referencedColumnName = "id", nullable = false)
	private PlanoPagamentoR planoPagamento;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
	private FormaPagamentoR formaPagamento;
	

	// Currency and account have no @NotNull and use nullable join columns, so either may be left
	// unset.
	@ManyToOne
	@JoinColumn(name = "moedaid", referencedColumnName = "id")
	private MoedaR moeda;
	
	@ManyToOne
	@JoinColumn(name = "contaid", referencedColumnName = "id")
	private ContaR conta;	

	// Unlike the result dimension lists, no @Size applies here, so a payment with no card rows is
	// valid. When card rows exist, @Valid validates each one. SUBSELECT loads the cards of every
	// payment returned by one query with a single extra query.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "nfsaida-pagamento-cartao")
	@OneToMany(mappedBy = "nfSaidaPagamento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<NFSaidaPagamentoCartao> nfSaidaPagamentoCartoes = new ArrayList<>();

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

	public NFSaida getNfSaida() {
		return nfSaida;
	}

	public void setNfSaida(NFSaida nfSaida) {
		this.nfSaida = nfSaida;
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

	// Returns the managed list itself, so card rows added to it are persisted through the cascade
	// once their nfSaidaPagamento field points to this payment.
	public List<NFSaidaPagamentoCartao> getNfSaidaPagamentoCartoes() {
		return nfSaidaPagamentoCartoes;
	}

	// Swaps the whole list reference. Rows in the new list are stored under this payment only if
	// each one references it.
	public void setNfSaidaPagamentoCartoes(List<NFSaidaPagamentoCartao> nfSaidaPagamentoCartoes) {
		this.nfSaidaPagamentoCartoes = nfSaidaPagamentoCartoes;
	}	


}
