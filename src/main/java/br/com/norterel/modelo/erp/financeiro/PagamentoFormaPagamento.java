/*
 * Maps financeiro.pagamento_formapagamento, one way of paying a Pagamento. It adds to
 * TituloBaixaItem the link back to its parent, and Envers audits changes into
 * financeiro_pagamento_formapagamento.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
        schema = "financeiro", name = "pagamento_formapagamento",
        indexes = {
                @Index(name = "pagamento_formapagamento_pkey", columnList = "id", unique = true),
                @Index(name = "pagamento_formapagamento_conta_fkey", columnList = "contaid"),
                @Index(name = "pagamento_formapagamento_formapagamento_fkey", columnList = "formapagamentoid"),
                @Index(name = "pagamento_formapagamento_pagamento_fkey", columnList = "pagamentoid")
        })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.pagamento_formapagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_pagamento_formapagamento")
public class PagamentoFormaPagamento extends TituloBaixaItem {

    // Owning side of Pagamento.pagamentoFormaPagamentos: the pagamentoid column is written only
    // from this field. A form added to the parent's list without setPagamento(parent) is therefore
    // cascaded in with no parent. It is excluded from JSON as the back half of the
    // pagamento-forma-pagamento pair, and the column is not declared non-null.
    @ManyToOne
    @MozaikoJoin
    @JsonBackReference("pagamento-forma-pagamento")
    @JoinColumn(name = "pagamentoid", referencedColumnName = "id")
    private Pagamento pagamento;

    public Pagamento getPagamento() {
        return pagamento;
    }

    public void setPagamento(Pagamento pagamento) {
        this.pagamento = pagamento;
    }
}
