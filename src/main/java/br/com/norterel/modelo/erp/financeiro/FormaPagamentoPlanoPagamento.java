/*
 * Maps a row of the link table financeiro.formapagamento_planopagamento, pairing one
 * FormaPagamento with one payment plan. Each pairing has its own sequence-generated id and is
 * normally created and removed through the parent's cascading formaPagamentoPlanoPagamentos list.
 * Envers audits changes into financeiro_formapagamento_planopagamento.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoPagamentoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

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
@Table(name = "formapagamento_planopagamento", schema = "financeiro", indexes = {
        @Index(name = "formapagamento_planopagamento_pkey", columnList = "id", unique = true),
        @Index(name = "formapagamento_planopagamento_formapagamento_fkey", columnList = "formapagamentoid"),
        @Index(name = "formapagamento_planopagamento_planopagamento_fkey", columnList = "planopagamentoid")
})
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.formapagamento_planopagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_formapagamento_planopagamento")
public class FormaPagamentoPlanoPagamento extends EntidadeBase<Long> {

    private static final long serialVersionUID = 1813031934061876765L;

    // This is the owning side of the parent's list and writes formapagamentoid. As the back
    // reference it is left out of JSON and restored when the parent is deserialized.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "formapagamento-planopagamento")
    @JoinColumn(name = "formapagamentoid", referencedColumnName = "id", nullable = false)
    private FormaPagamento formaPagamento;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "planopagamentoid", referencedColumnName = "id", nullable = false)
    private PlanoPagamentoR planoPagamento;

    public FormaPagamento getFormaPagamento() {
        return formaPagamento;
    }

    // Does not add this row to the parent's list, so the caller must update both sides.
    public void setFormaPagamento(FormaPagamento formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public PlanoPagamentoR getPlanoPagamento() {
        return planoPagamento;
    }

    public void setPlanoPagamento(PlanoPagamentoR planoPagamento) {
        this.planoPagamento = planoPagamento;
    }
}
