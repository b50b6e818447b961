/*
 * Holds one split of a RecebimentoCompraContaGerencial row: a required valor and percentual linked
 * to an optional RecebimentoCompraResultadoDimensaoCentroResultado, stored in an audited table. It
 * has no collections of its own. It is created, loaded and deleted through the parent's cascaded,
 * eagerly fetched list.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Envers copies each change into compras_recebimentocompracontageren_recebimentocompracentroresu.
 * Each insert draws one id from the sequence. The two foreign-key indexes serve lookups by parent
 * row and by dimension reference.
 */
@Entity()
@Table(name = "recebimentocompracontagerencial_recebcompracentroresultado", schema = "compras", indexes = {
        @Index(name = "recebimentocompracontagerencial_recebcompracentroresultado_pkey", columnList = "id", unique = true),
        @Index(name = "recebimentocompracontagerencial_recebcompcentresult_recdcg_fkey", columnList = "recebimentocompracontagerencialid"),
        @Index(name = "recebimentocompracontagerencial_recebcompcentres_recdrdmcr_fkey", columnList = "recebimentocompraresultadodimensaocentroresultadoid")
})
@SequenceGenerator(name = "id", sequenceName = "compras.recebimentocompracontagerencial_recebcompracentroresulta_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_recebimentocompracontageren_recebimentocompracentroresu")
public class RecebimentoCompraContaGerencialRecebimentoCompraCentroResultado extends EntidadeBase<Long> {

    private static final long serialVersionUID = 2345812037675182785L;

    // A null valor fails validation before the NOT NULL column is reached.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional, because the join column carries no NOT NULL.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "recebimentocompraresultadodimensaocentroresultadoid", referencedColumnName = "id")
    private RecebimentoCompraResultadoDimensaoCentroResultado recebimentoCompraResultadoDimensaoCentroResultado;

    // Jackson omits this field when writing JSON, which breaks the parent-child-parent loop. It
    // sets the field from the enclosing parent when that parent is read. A child read from JSON on
    // its own therefore arrives with this field null and fails NotNull.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "recebimentocompra-conta-gerencial-recebimentocompra-centro-resultado")
    @JoinColumn(name = "recebimentocompracontagerencialid", referencedColumnName = "id", nullable = false)
    private RecebimentoCompraContaGerencial recebimentoCompraContaGerencial;

    public BigDecimal getValor() {
        return this.valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getPercentual() {
        return this.percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public RecebimentoCompraResultadoDimensaoCentroResultado getRecebimentoCompraResultadoDimensaoCentroResultado() {
        return recebimentoCompraResultadoDimensaoCentroResultado;
    }

    public void setRecebimentoCompraResultadoDimensaoCentroResultado(RecebimentoCompraResultadoDimensaoCentroResultado recebimentoCompraResultadoDimensaoCentroResultado) {
        this.recebimentoCompraResultadoDimensaoCentroResultado = recebimentoCompraResultadoDimensaoCentroResultado;
    }

    public RecebimentoCompraContaGerencial getRecebimentoCompraContaGerencial() {
        return recebimentoCompraContaGerencial;
    }

    // Call this before the parent is persisted or merged, because adding the row to the parent's
    // list alone leaves recebimentocompracontagerencialid empty.
    public void setRecebimentoCompraContaGerencial(RecebimentoCompraContaGerencial recebimentoCompraContaGerencial) {
        this.recebimentoCompraContaGerencial = recebimentoCompraContaGerencial;
    }

}
