/*
 * Maps one forma-pagamento entry of a payable title. It adds only the required link to its
 * TituloPagar to the inherited TituloBaixaItem fields, and Envers records its revisions in
 * financeiro_titulopagar_formapagamento.
 */
package br.com.norterel.modelo.erp.financeiro;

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
@Table(name = "titulopagar_formapagamento", schema = "financeiro", indexes = {
        @Index(name = "titulopagar_formapagamento_pkey", columnList = "id", unique = true),
        @Index(name = "titulopagar_formapagamento_conta_fkey", columnList = "contaid"),
        @Index(name = "titulopagar_formapagamento_forma_pagamento_fkey", columnList = "formapagamentoid"),
        @Index(name = "titulopagar_formapagamento_titulopagar_fkey", columnList = "titulopagarid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.titulopagar_formapagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_titulopagar_formapagamento")
public class TituloPagarFormaPagamento extends TituloBaixaItem {

    // Owning side of TituloPagar.tituloPagarFormaPagamentos: titulopagarid is written from here,
    // so this field must be set before the title cascades the save. Jackson skips it on output and
    // fills it on input.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "titulo-pagar-forma-pagamento")
    @JoinColumn(name = "titulopagarid", referencedColumnName = "id", nullable = false)
    private TituloPagar tituloPagar;

    public TituloPagar getTituloPagar() {
        return tituloPagar;
    }

    public void setTituloPagar(TituloPagar tituloPagar) {
        this.tituloPagar = tituloPagar;
    }
}
