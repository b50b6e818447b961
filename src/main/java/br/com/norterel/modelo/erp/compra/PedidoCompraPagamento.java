/*
 * Maps one payment line of a PedidoCompra to the audited compras.pedidocomprapagamento table. A
 * line must have an amount, a plan, a payment form and its owning order. Change value, currency,
 * account, code and note are optional. The order link is the Jackson back reference, so a line
 * serialized inside its order does not repeat the order. When deserialized, it gets the order from
 * the enclosing object.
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
 * The four indexes cover the id and the pedidocompraid, formapagamentoid and planopagamentoid join
 * columns. Ids are taken singly from the sequence because allocationSize is 1.
 */
@Entity
@Table(name = "pedidocomprapagamento", schema = "compras", indexes = {
    @Index(columnList = "id", unique = true, name = "pedidocomprapagamento_pkey"),
    @Index(columnList = "pedidocompraid", name = "pedidocomprapagamento_pedidocompra_fkey"),
    @Index(columnList = "formapagamentoid", name = "pedidocomprapagamento_formapagamento_fkey"),
    @Index(columnList = "planopagamentoid", name = "pedidocomprapagamento_planopagamento_fkey")})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocomprapagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_pedidocomprapagamento")
public class PedidoCompraPagamento extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -4500308055840304789L;

    @Column
    private String codigo;

    @Column
    private String observacao;

    // Required. The DecimalBig message states that the amount must be greater than 0, and the
    // column also rejects null.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    // Optional: there is no @NotNull and the column is nullable, so a line without change stores
    // null.
    @MozaikoDecimalPrecision
    @Column(name = "valortroco", precision = 2)
    private BigDecimal valorTroco;

    // Back link to the owning order. Jackson leaves it out when writing and fills it from the
    // parent when reading, provided the order's managed reference uses the name
    // pedido-compra-pagamento. It must be set before persisting.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedido-compra-pagamento")
    @JoinColumn(name = "pedidocompraid", referencedColumnName = "id", nullable = false)
    private PedidoCompra pedidoCompra;

    // Plan and payment form are both required by validation and by their join columns.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "planopagamentoid", referencedColumnName = "id", nullable = false)
    private PlanoPagamentoR planoPagamento;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
    private FormaPagamentoR formaPagamento;

    // Currency and account are optional links with nullable join columns.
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

    public PedidoCompra getPedidoCompra() {
        return pedidoCompra;
    }

    public void setPedidoCompra(PedidoCompra pedidoCompra) {
        this.pedidoCompra = pedidoCompra;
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
