/*
 * Maps one row of a vendas table that ties an EntregaVendaPagamento to an
 * EntregaVendaTituloReceber and records the amount, payment form, account, code and note for that
 * link. Hibernate reads and writes the four @ManyToOne references through the foreign-key columns
 * named in their @JoinColumn annotations, and Envers copies each committed change into the audit
 * table. The getters and setters only move values, so the rules on valor apply only when bean
 * validation runs on the entity.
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

@Entity
@Table(name = "entregavendapagamento_entregavendatituloreceber", schema = "vendas", indexes = {
        @Index(name = "entregavendapagamento_entregavendatituloreceber_pkey", columnList = "id", unique = true),
        @Index(name = "entregavendapagamento_entregavendatituloreceber_entregavendapagamento_fkey", columnList = "entregavendapagamentoidid"),
        @Index(name = "entregavendapagamento_entregavendatituloreceber_entregavendatituloreceber_fkey", columnList = "entregavendatituloreceberid"),
        @Index(name = "entregavendapagamento_entregavendatituloreceber_formapagamento_fkey", columnList = "formapagamentoid"),
        @Index(name = "entregavendapagamento_entregavendatituloreceber_conta_fkey", columnList = "contaid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendapagamento_entregavendatituloreceber_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_entregavendapagamento_entregavendatituloreceber")
public class EntregaVendaPagamentoEntregaVendaTituloReceber extends EntidadeBaseSituacaoMovimento {

    // Changing this value stops instances serialized under the old value from deserializing.
    private static final long serialVersionUID = -4419747438419196229L;
    @Column
    private String codigo;
    @Column
    private String observacao;
    // The amount must be non-null for @NotNull and for the NOT NULL column; the @DecimalBig
    // message tells the user the value must be greater than zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;
    // Has no @NotNull and the join column is nullable by default, so this link row can be saved
    // without a payment.
    @ManyToOne
    @JoinColumn(name = "entregavendapagamentoidid", referencedColumnName = "id")
    private EntregaVendaPagamento entregaVendaPagamento;
    // Jackson skips this reference when writing JSON and fills it back in from the managed
    // reference with the same value name on the other side, which keeps the title and its payments
    // from serializing each other in a loop.
    @ManyToOne
    @JsonBackReference(value = "entrega-venda-titulo-receber-pagamento")
    @JoinColumn(name = "entregavendatituloreceberid", referencedColumnName = "id")
    private EntregaVendaTituloReceber entregaVendaTituloReceber;
    // Like conta below, this column is optional, and JPA fetches it eagerly because @ManyToOne
    // defaults to eager loading.
    @ManyToOne
    @JoinColumn(name = "formapagamentoid", referencedColumnName = "id")
    private FormaPagamentoR formaPagamento;
    @ManyToOne
    @JoinColumn(name = "contaid", referencedColumnName = "id")
    private ContaR conta;

    public EntregaVendaPagamentoEntregaVendaTituloReceber() {
    }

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

    // No check happens here; a null or non-positive amount is rejected only when validation runs
    // or, for null, by the database on flush.
    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public EntregaVendaPagamento getEntregaVendaPagamento() {
        return entregaVendaPagamento;
    }

    public void setEntregaVendaPagamento(EntregaVendaPagamento entregaVendaPagamento) {
        this.entregaVendaPagamento = entregaVendaPagamento;
    }

    public EntregaVendaTituloReceber getEntregaVendaTituloReceber() {
        return entregaVendaTituloReceber;
    }

    public void setEntregaVendaTituloReceber(EntregaVendaTituloReceber entregaVendaTituloReceber) {
        this.entregaVendaTituloReceber = entregaVendaTituloReceber;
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
