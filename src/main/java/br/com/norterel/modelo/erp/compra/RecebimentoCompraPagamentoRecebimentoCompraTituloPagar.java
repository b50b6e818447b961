/*
 * Maps one amount applied to a RecebimentoCompraTituloPagar, optionally linked to a
 * RecebimentoCompraPagamento, with its own FormaPagamentoR and ContaR. Every association is
 * optional at validation and column level; only valor is required, and it must also pass
 * @DecimalBig. Envers records each revision in its own audit table.
 */
package br.com.norterel.modelo.erp.compra;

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
 * The index on recebimentocomprapagamentoidid matches the join column name below exactly; the two
 * must change together, and each columnList must name a mapped column.
 */
@Entity
@Table(
        name = "recebimentocomprapagamento_recebimentocompratitulopagar",
        schema = "compras",
        indexes = {
                @Index(columnList = "id", name = "recebimentocomprapagamento_recebimentocompratitulopag_pkey", unique = true),
                @Index(columnList = "recebimentocomprapagamentoidid", name = "recebimentocomprapagamento_recebimentocompratitulopag_rp_fkey"),
                @Index(columnList = "recebimentocompratitulopagarid", name = "recebimentocomprapagamento_recebimentocompratitulopag_rt_fkey"),
                @Index(columnList = "formapagamentoid", name = "recebimentocomprapagamento_recebimentocompratitulopag_fpo_fkey"),
                @Index(columnList = "contaid", name = "recebimentocomprapagamento_recebimentocompratitulopag_cta_fkey")
        })
@SequenceGenerator(name = "id", sequenceName = "compras.recebimentocomprapagamento_recebimentocompratitulopagar_id_seq", allocationSize = 1, schema = "compras")
@Audited
@AuditTable("compras_recebimentocomprapagamento_recebimentocompratitulopagar")
public class RecebimentoCompraPagamentoRecebimentoCompraTituloPagar extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = 2368823168417582734L;

	@Column
	private String codigo;

	@Column
	private String observacao;

	// Null fails @NotNull and the NOT NULL column; a value @DecimalBig refuses is reported as
	// "Valor deve ser Maior que 0.".
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor deve ser Maior que 0.")
	@Column(precision = 2, nullable = false)
	private BigDecimal valor;

	// Has no Jackson reference annotation, unlike the title link below, so Jackson writes it as an
	// ordinary property; @MozaikoRelatorioIgnore is applied to it, and it may be null.
	@ManyToOne
	@MozaikoRelatorioIgnore
	@JoinColumn(name = "recebimentocomprapagamentoidid", referencedColumnName = "id")
	private RecebimentoCompraPagamento recebimentoCompraPagamento;

	// Back side of the Jackson reference "recebimento-compra-titulo-pagar-pagamento": skipped on
	// write and filled from the enclosing title on read. It has no @NotNull and its column allows
	// null, so a row can exist with no title.
	@ManyToOne
	@JsonBackReference("recebimento-compra-titulo-pagar-pagamento")
	@JoinColumn(name = "recebimentocompratitulopagarid", referencedColumnName = "id")
	private RecebimentoCompraTituloPagar recebimentoCompraTituloPagar;

	// Stored on this row independently of the linked RecebimentoCompraPagamento's own
	// formaPagamento and conta; nothing here copies one from the other or checks that they agree.
	@ManyToOne
	@JoinColumn(name = "formapagamentoid", referencedColumnName = "id")
	private FormaPagamentoR formaPagamento;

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

	public RecebimentoCompraPagamento getRecebimentoCompraPagamento() {
		return recebimentoCompraPagamento;
	}

	public void setRecebimentoCompraPagamento(RecebimentoCompraPagamento recebimentoCompraPagamento) {
		this.recebimentoCompraPagamento = recebimentoCompraPagamento;
	}

	// Returns null for a row read from JSON on its own, because the back reference is filled only
	// when the row is read inside its title.
	public RecebimentoCompraTituloPagar getRecebimentoCompraTituloPagar() {
		return recebimentoCompraTituloPagar;
	}

	public void setRecebimentoCompraTituloPagar(RecebimentoCompraTituloPagar recebimentoCompraTituloPagar) {
		this.recebimentoCompraTituloPagar = recebimentoCompraTituloPagar;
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
