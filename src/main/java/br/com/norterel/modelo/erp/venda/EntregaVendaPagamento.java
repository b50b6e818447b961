/*
 * JPA entity, audited by Envers, recording one payment on an EntregaVenda: the amount, an optional
 * change amount, a code and a note. It requires a PlanoPagamentoR and a FormaPagamentoR and may
 * carry a MoedaR and a ContaR. The EntregaVenda link is the owning side and is hidden from JSON
 * output, so the payment is serialized inside its parent and never the parent inside it.
 */
package br.com.norterel.modelo.erp.venda;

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

@Entity
@Table(
        name = "entregavendapagamento",
        schema = "vendas",
        indexes = {
                @Index(name = "entregavendapagamento_pkey", columnList = "id", unique = true),
                @Index(name = "entregavendapagamento_entregavenda_fkey", columnList = "entregavendaid"),
                @Index(name = "entregavendapagamento_formapagamento_fkey", columnList = "formapagamentoid"),
                @Index(name = "entregavendapagamento_planopagamento_fkey", columnList = "planopagamentoid")
        })
@SequenceGenerator(name = "id", sequenceName = "vendas.entregavendapagamento_id_seq", allocationSize = 1, schema = "vendas")
@Audited
@AuditTable("vendas_entregavendapagamento")
public class EntregaVendaPagamento extends EntidadeBaseSituacaoMovimento {

    // Fixed version id for Java serialization. Changing it makes previously serialized instances
    // fail to deserialize.
    private static final long serialVersionUID = 3961114747381321287L;

    @Column
    private String codigo;
    @Column
    private String observacao;
    // Unlike its siblings, this field has no @NotNull. A null amount is stopped by the non-null
    // column at insert unless DecimalBig rejects it first. The DecimalBig message states that the
    // amount must be greater than zero.
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;
    // Optional change amount: the column is nullable and there is no positivity check.
    @MozaikoDecimalPrecision
    @Column(name = "valortroco", precision = 2)
    private BigDecimal valorTroco;

    // Jackson drops this field when serializing and restores it from the parent's managed
    // reference named entrega-venda-pagamento when deserializing. Its join column stores the
    // EntregaVenda id.
    @NotNull
    @ManyToOne
    @JsonBackReference("entrega-venda-pagamento")
    @JoinColumn(name = "entregavendaid", referencedColumnName = "id", nullable = false)
    private EntregaVenda entregaVenda;

    // Required both by Bean Validation and by the non-null join column.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "planopagamentoid", referencedColumnName = "id", nullable = false)
    private PlanoPagamentoR planoPagamento;

    // Required in the same way as planoPagamento.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
    private FormaPagamentoR formaPagamento;

    // Optional: the join column is nullable and there is no @NotNull, so a payment may be saved
    // without a MoedaR.
    @ManyToOne
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    // Optional in the same way as moeda.
    @ManyToOne
    @JoinColumn(name = "contaid", referencedColumnName = "id")
    private ContaR conta;

    // No-argument constructor JPA uses when loading rows.
    public EntregaVendaPagamento(){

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

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getValorTroco() {
        return valorTroco;
    }

    public void setValorTroco(BigDecimal valorTroco) {
        this.valorTroco = valorTroco;
    }

    public EntregaVenda getEntregaVenda() {
        return entregaVenda;
    }

    public void setEntregaVenda(EntregaVenda entregaVenda) {
        this.entregaVenda = entregaVenda;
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
