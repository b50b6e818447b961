/*
 * Maps one row of vendas.pedidovendapagamento_pedidovendatituloreceber. Each row links a
 * PedidoVendaPagamento to a PedidoVendaTituloReceber and records the amount, the payment form and
 * the account involved. All four links are many-to-one foreign keys stored in this table, so many
 * rows can point at the same payment or title. Envers keeps a revision of every change in the
 * named audit table, and Jackson leaves the title link out when writing JSON.
 */
package br.com.norterel.modelo.erp.venda;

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
 * Each index column list must match the JoinColumn name below exactly, including
 * pedidovendapagamentoidid. The sequence has allocationSize 1, so every insert takes one fresh
 * value from the database and no block of ids is reserved in memory.
 */
@Entity
@Table(name = "pedidovendapagamento_pedidovendatituloreceber", schema = "vendas",
    indexes = {
        @Index(name = "pedidovendapagamento_pedidovendatituloreceber_pkey", columnList = "id", unique = true),
        @Index(name = "pedidovendapagamento_pedidovendatituloreceber_pedidovendapagamento_fkey", columnList = "pedidovendapagamentoidid"),
        @Index(name = "pedidovendapagamento_pedidovendatituloreceber_pedidovendatituloreceber_fkey", columnList = "pedidovendatituloreceberid"),
        @Index(name = "pedidovendapagamento_pedidovendatituloreceber_formapagamento_fkey", columnList = "formapagamentoid"),
        @Index(name = "pedidovendapagamento_pedidovendatituloreceber_conta_fkey", columnList = "contaid")
    }
)
@SequenceGenerator(name = "id", sequenceName = "vendas.pedidovendapagamento_pedidovendatituloreceber_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable("vendas_pedidovendapagamento_pedidovendatituloreceber")
public class PedidoVendaPagamentoPedidoVendaTituloReceber extends EntidadeBaseSituacaoMovimento {
	private static final long serialVersionUID = 3334176911044469942L;

    @Column
	private String codigo;

    @Column
	private String observacao;

    // valor is checked three ways: NotNull and DecimalBig during bean validation, and nullable =
    // false in the schema. DecimalBig's message says the value must be greater than zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
	private BigDecimal valor;

	@ManyToOne
	@JoinColumn(name = "pedidovendapagamentoidid", referencedColumnName = "id")
	private PedidoVendaPagamento pedidoVendaPagamento;

	// This is the back side of the Jackson pair named pedidovenda-titulo-receber-pagamento. It is
	// skipped when this row is serialized and is filled in when the matching managed side is
	// deserialized, so JSON built from this row alone carries no title.
	@ManyToOne
	@JoinColumn(name = "pedidovendatituloreceberid", referencedColumnName = "id")
    @JsonBackReference(value = "pedidovenda-titulo-receber-pagamento")
	private PedidoVendaTituloReceber pedidoVendaTituloReceber;

	// Neither the payment form nor the account has NotNull, so either may stay null and the row
	// still validates and saves.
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

    public PedidoVendaPagamento getPedidoVendaPagamento() {
        return pedidoVendaPagamento;
    }

    public void setPedidoVendaPagamento(PedidoVendaPagamento pedidoVendaPagamento) {
        this.pedidoVendaPagamento = pedidoVendaPagamento;
    }

    public PedidoVendaTituloReceber getPedidoVendaTituloReceber() {
        return pedidoVendaTituloReceber;
    }

    public void setPedidoVendaTituloReceber(PedidoVendaTituloReceber pedidoVendaTituloReceber) {
        this.pedidoVendaTituloReceber = pedidoVendaTituloReceber;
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
