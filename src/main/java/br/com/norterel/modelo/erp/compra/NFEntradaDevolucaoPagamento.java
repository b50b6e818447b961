/*
 * Records, as a JPA entity audited by Envers, one payment entry of a NFEntradaDevolucao. The entry
 * has a required amount and an optional change amount, a required PlanoPagamentoR and
 * FormaPagamentoR, and an optional MoedaR and ContaR. The row holds the foreign key to its
 * NFEntradaDevolucao, which Jackson leaves out when writing JSON.
 * NFEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber rows can point at a payment entry,
 * but no field here refers to them.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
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
 * The indexes are applied only when Hibernate generates the schema; with allocationSize = 1, each
 * insert takes its own sequence value.
 */
@Entity
@Table(name = "nfentradadevolucaopagamento", schema = "compras"
        , indexes = {
        @Index(name = "nfentradadevolucaopagamento_pkey", columnList = "id", unique = true)
        , @Index(name = "nfentradadevolucaopagamento_nfentradadevolucao_fkey", columnList = "nfentradadevolucaoid")
        , @Index(name = "nfentradadevolucaopagamento_formapagamento_fkey", columnList = "formapagamentoid")
        , @Index(name = "nfentradadevolucaopagamento_planopagamento_fkey", columnList = "planopagamentoid")
        , @Index(name = "nfentradadevolucaopagamento_moeda_fkey", columnList = "moedaid")
        , @Index(name = "nfentradadevolucaopagamento_conta_fkey", columnList = "contaid")
})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucaopagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable("compra_nfentradadevolucaopagamento")
public class NFEntradaDevolucaoPagamento extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -8006135253948372331L;

    // Free text with no constraints; it may be null.
    @Column
    private String codigo;

    @Column
    private String observacao;

    // Required amount; it must be set even when valorTroco is given, and nothing here compares the
    // two.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    // Optional: null is accepted by both validation and the column.
    @MozaikoDecimalPrecision
    @Column(name = "valortroco", precision = 2)
    private BigDecimal valorTroco;

    // Required owning link to the note, not cascaded. Jackson skips it when writing JSON, so a
    // payment serialized on its own carries no pointer to its note.
    @NotNull
    @ManyToOne
    @JsonBackReference("nfentradadevolucao-pagamento")
    @JoinColumn(name = "nfentradadevolucaoid", referencedColumnName = "id", nullable = false)
    private NFEntradaDevolucao nfEntradaDevolucao;

    // Required by validation and by the NOT NULL column. There is no cascade, so the plan must
    // already be persisted when this row is flushed.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "planopagamentoid", referencedColumnName = "id", nullable = false)
    private PlanoPagamentoR planoPagamento;

    // Required under the same rules as planoPagamento.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
    private FormaPagamentoR formaPagamento;

    // Optional: the currency may be null, and the column allows it.
    @ManyToOne
    @JoinColumn(name = "moedaid", referencedColumnName = "id")
    private MoedaR moeda;

    // Optional account; null is allowed.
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

    public NFEntradaDevolucao getNfEntradaDevolucao() {
        return nfEntradaDevolucao;
    }

    // Assigns only this field. Passing null here fails validation on save, since the field is
    // @NotNull.
    public void setNfEntradaDevolucao(NFEntradaDevolucao nfEntradaDevolucao) {
        this.nfEntradaDevolucao = nfEntradaDevolucao;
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
