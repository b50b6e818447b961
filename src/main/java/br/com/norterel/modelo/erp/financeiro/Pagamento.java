/*
 * Maps financeiro.pagamento, a TituloBaixa that adds a value, the forms used to pay it and its
 * links to payable titles, with changes audited by Envers into financeiro_pagamento. Both
 * persisted lists are inverse sides, so their rows are written from each child's own pagamento
 * field, and every child must reference this Pagamento. Saving a Pagamento cascades to its forms
 * but not to its title links. titulos is a transient working list that never reaches the database.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
        schema = "financeiro", name = "pagamento",
        indexes = {
                @Index(name = "pagamento_pkey", columnList = "id", unique = true),
                @Index(name = "pagamento_usuario_fkey", columnList = "usuarioid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.pagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_pagamento")
public class Pagamento extends TituloBaixa {

    private static final long serialVersionUID = 2140140723780071286L;

    // Validation reads the field itself, so a null value still fails @NotNull even though getValor
    // reports zero.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valor", precision = 2)
    private BigDecimal valor;

    // An empty @OrderBy sorts by primary key. SUBSELECT loads the forms of every Pagamento fetched
    // together in one extra query instead of one query per payment.
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("pagamento-forma-pagamento")
    @OneToMany(mappedBy = "pagamento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PagamentoFormaPagamento> pagamentoFormaPagamentos = new ArrayList<>();

    // No cascade is set, so each TituloPagarPagamento must be persisted on its own. Saving the
    // Pagamento does not write these links.
    @OrderBy
    @OneToMany(mappedBy = "pagamento", fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<TituloPagarPagamento> tituloPagarPagamentos = new ArrayList<>();

    @Transient
    private List<TituloPagar> titulos = new ArrayList<>();

    public Pagamento() {
    }

    // Builds an instance that carries only the id. valor stays null and all three lists stay
    // empty.
    public Pagamento(Long id) {
        super.setId(id);
    }

    public BigDecimal getValor() {
        // Never returns null: a missing value reads as BigDecimal.valueOf(0.0), which is 0.0 with
        // scale 1. For that result compareTo(BigDecimal.ZERO) gives 0, but equals(BigDecimal.ZERO)
        // is false.
        return Objects.nonNull(valor) ? valor : BigDecimal.valueOf(0.0);
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public List<PagamentoFormaPagamento> getPagamentoFormaPagamentos() {
        return pagamentoFormaPagamentos;
    }

    public void setPagamentoFormaPagamentos(List<PagamentoFormaPagamento> pagamentoFormaPagamentos) {
        this.pagamentoFormaPagamentos = pagamentoFormaPagamentos;
    }

    public List<TituloPagarPagamento> getTituloPagarPagamentos() {
        return tituloPagarPagamentos;
    }

    public void setTituloPagarPagamentos(List<TituloPagarPagamento> tituloPagarPagamentos) {
        this.tituloPagarPagamentos = tituloPagarPagamentos;
    }

    public List<TituloPagar> getTitulos() {
        return titulos;
    }

    public void setTitulos(List<TituloPagar> titulos) {
        this.titulos = titulos;
    }
}
