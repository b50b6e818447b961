/*
 * Maps one payment line of a RecebimentoCompra: an amount, an optional change amount, a required
 * PlanoPagamentoR and FormaPagamentoR, and an optional MoedaR and ContaR. The receipt link is
 * required and is the back side of a Jackson reference, and Envers records each revision in its
 * own audit table.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoPagamentoR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;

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
 * Each index columnList must match a join column name below; moedaid and contaid have no declared
 * index.
 */
@Entity
@Table(
        name = "recebimentocomprapagamento",
        schema = "compras",
        indexes = {
                @Index(columnList = "id", name = "recebimentocomprapagamento_pkey", unique = true),
                @Index(columnList = "recebimentocompraid", name = "recebimentocomprapagamento_recebimentocompra_fkey"),
                @Index(columnList = "formapagamentoid", name = "recebimentocomprapagamento_formapagamento_fkey"),
                @Index(columnList = "planopagamentoid", name = "recebimentocomprapagamento_planopagamento_fkey")

        })
@SequenceGenerator(name = "id", sequenceName = "compras.recebimentocomprapagamento_id_seq", allocationSize = 1, schema = "compras")
@Audited
@AuditTable("compras_recebimentocomprapagamento")
public class RecebimentoCompraPagamento extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = 3961114747381321287L;

	@Column
	private String codigo;

	@Column
	private String observacao;

	// Null fails @NotNull, and a value the @DecimalBig check refuses is reported as "Valor deve
	// ser Maior que 0."; the column is NOT NULL as well.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor deve ser Maior que 0.")
	@Column(precision = 2, nullable = false)
	private BigDecimal valor;

	// No @NotNull and no @DecimalBig, so null and zero both pass; check for null before calling
	// BigDecimal methods on it.
	@MozaikoDecimalPrecision
	@Column(name = "valortroco", precision = 2)
	private BigDecimal valorTroco;

	// Back side of the Jackson reference "recebimento-compra-pagamento": skipped on write and
	// filled from the enclosing receipt on read, so a line built in code must have it set or
	// @NotNull rejects it.
	@NotNull
	@ManyToOne
	@JsonBackReference("recebimento-compra-pagamento")
	@JoinColumn(name = "recebimentocompraid", referencedColumnName = "id", nullable = false)
	private RecebimentoCompra recebimentoCompra;

	// planoPagamento and formaPagamento are both required at validation and by NOT NULL columns,
	// so a line cannot be saved until both are chosen.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "planopagamentoid", referencedColumnName = "id", nullable = false)
	private PlanoPagamentoR planoPagamento;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
	private FormaPagamentoR formaPagamento;

	// moeda and conta are optional: neither has @NotNull and both columns allow null.
	@ManyToOne
	@JoinColumn(name = "moedaid", referencedColumnName = "id")
	private MoedaR moeda;

	@ManyToOne
	@JoinColumn(name = "contaid", referencedColumnName = "id")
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

	public BigDecimal getValorTroco() {
		return valorTroco;
	}

	public void setValorTroco(BigDecimal valorTroco) {
		this.valorTroco = valorTroco;
	}

	public RecebimentoCompra getRecebimentoCompra() {
		return recebimentoCompra;
	}

	public void setRecebimentoCompra(RecebimentoCompra recebimentoCompra) {
		this.recebimentoCompra = recebimentoCompra;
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
}
