/*
 * Audited JPA entity for one payment line of a PedidoVenda: an amount with optional change, a
 * required payment plan and payment form, and an optional currency and account. It owns a
 * cascaded, eagerly loaded list of PedidoVendaPagamentoCartao children. It also carries two fields
 * that are never persisted: a card DTO and an approval flag that starts as TRUE. The persisted
 * card list and the transient DTO are separate fields, and nothing in this class copies one into
 * the other.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.PedidoVendaPagamentoCartao;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoPagamentoR;
import br.com.norterel.modelo.erp.uniao.reduzido.MoedaR;
import br.com.norterel.modelo.erp.venda.dto.PedidoVendaPagamentoCartaoDTO;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonInclude;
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
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.Audited;

/**
 * Indexes cover the order, payment form, payment plan, currency and account foreign keys. The id
 * sequence yields one value per insert, and Envers writes revisions to
 * vendas_pedidovendapagamento.
 */
@Entity
@Table(name = "pedidovendapagamento", schema = "vendas", indexes = {
        @Index(name = "pedidovendapagamento_pkey", unique = true, columnList = "id"),
        @Index(name = "pedidovendapagamento_pedidovenda_fkey", columnList = "pedidovendaid"),
        @Index(name = "pedidovendapagamento_formapagamento_fkey", columnList = "formapagamentoid"),
        @Index(name = "pedidovendapagamento_planopagamento_fkey", columnList = "planopagamentoid"),
        @Index(name = "pedidovendapagamento_moeda_fkey", columnList = "moedaid"),
        @Index(name = "pedidovendapagamento_conta_fkey", columnList = "contaid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendapagamento_id_seq", allocationSize = 1)
@Audited
@org.hibernate.envers.AuditTable(value = "vendas_pedidovendapagamento")
public class PedidoVendaPagamento extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 3961114747381321287L;

    // The payment amount is required and its column is not null; the DecimalBig message says it
    // must be greater than zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    // The change amount is optional and has no positivity check: both validation and the column
    // accept null.
    @MozaikoDecimalPrecision
    @Column(name = "valortroco", precision = 2)
    private BigDecimal valorTroco;

    // This is the owning link to the order, since this row holds pedidovendaid. Jackson hides it
    // from JSON output and restores it from the order's managed reference of the same name on
    // input, so the name must stay equal on both sides.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedido-venda-pagamento")
    @JoinColumn(name = "pedidovendaid", referencedColumnName = "id", nullable = false)
    private PedidoVenda pedidoVenda;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "planopagamentoid", referencedColumnName = "id", nullable = false)
    private PlanoPagamentoR planoPagamento;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
    private FormaPagamentoR formaPagamento;

    // Currency and account are optional, both in validation and in their nullable columns.
    @ManyToOne
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    @ManyToOne
    @JoinColumn(name = "contaid", referencedColumnName = "id")
    private ContaR conta;

    // This list is the inverse side of the card rows, so each PedidoVendaPagamentoCartao must
    // point back to this payment before saving. CascadeType.ALL carries persist, merge and remove
    // down to the cards. SUBSELECT loads the card lists of all payments from one query in a second
    // select, ordered by the cards' primary key. No minimum size is enforced.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("pedido-venda-pagamento-cartao")
    @OneToMany(mappedBy = "pedidoVendaPagamento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoVendaPagamentoCartao> pedidoVendaPagamentoCartoes = new ArrayList<>();

    // This DTO is not stored in the database; it lives only on the object and in JSON, and is left
    // out of the JSON when null.
    @Transient
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private PedidoVendaPagamentoCartaoDTO pedidoVendaPagamentoCartao;

    // Not stored. Every instance starts as TRUE, whether built by code or by Hibernate on load,
    // because no column supplies this value.
    @Transient
    private Boolean aprovado = Boolean.TRUE;


    public BigDecimal getValor() {
        return this.valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public PedidoVenda getPedidoVenda() {
        return this.pedidoVenda;
    }

    public void setPedidoVenda(PedidoVenda pedidoVenda) {
        this.pedidoVenda = pedidoVenda;
    }

    public PlanoPagamentoR getPlanoPagamento() {
        return this.planoPagamento;
    }

    public void setPlanoPagamento(PlanoPagamentoR planoPagamento) {
        this.planoPagamento = planoPagamento;
    }

    public FormaPagamentoR getFormaPagamento() {
        return this.formaPagamento;
    }

    public void setFormaPagamento(FormaPagamentoR formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public BigDecimal getValorTroco() {
        return valorTroco;
    }

    public void setValorTroco(BigDecimal valorTroco) {
        this.valorTroco = valorTroco;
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

    // Returns the field itself rather than a copy, so cards added through it are the ones the
    // cascade saves.
    public List<PedidoVendaPagamentoCartao> getPedidoVendaPagamentoCartoes() {
        return pedidoVendaPagamentoCartoes;
    }

    public void setPedidoVendaPagamentoCartoes(List<PedidoVendaPagamentoCartao> pedidoVendaPagamentoCartoes) {
        this.pedidoVendaPagamentoCartoes = pedidoVendaPagamentoCartoes;
    }

    public PedidoVendaPagamentoCartaoDTO getPedidoVendaPagamentoCartao() {
        return pedidoVendaPagamentoCartao;
    }

    public void setPedidoVendaPagamentoCartao(PedidoVendaPagamentoCartaoDTO pedidoVendaPagamentoCartao) {
        this.pedidoVendaPagamentoCartao = pedidoVendaPagamentoCartao;
    }

    public Boolean getAprovado() {
        return aprovado;
    }

    public void setAprovado(Boolean aprovado) {
        this.aprovado = aprovado;
    }

}
