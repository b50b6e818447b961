/*
 * Persists one centro-resultado share of a RecebimentoCompraItemContaGerencial: a required value
 * and percentage tied to an optional RecebimentoCompraItemResultadoDimensaoCentroResultado. This
 * entity owns the foreign key to its parent. The parent's list therefore only shows rows whose
 * back-reference field is set here. Save, merge and delete cascade down to it from the parent, and
 * Envers audits its changes.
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
 * Each insert reads one value from the sequence, since the allocation size is 1. The two non-key
 * indexes cover the parent and centro-resultado foreign key columns.
 */
@Entity
@Table(name = "recebimentocompraitemcontagerencial_recebcomitemcentroresultado", schema = "compras", indexes = {
        @Index(name = "recebimentocompraitemcontagerencial_recebcomitemcentresult_pkey", columnList = "id", unique = true),
        @Index(name = "recebimentocompraitemcontagerencial_recditcetrr_recditemcg_fkey", columnList = "recebimentocompraitemcontagerencialid"),
        @Index(name = "recebimentocompraitemcontagerencial_recditcetr_recditrdmcr_fkey", columnList = "recebimentocompraitemresultadodimensaocentroresultadoid")})
@SequenceGenerator(name = "id", schema = "compras", allocationSize = 1, sequenceName = "compras.recebimentocompraitemcontagerencial_recebcomitemcentrore_id_seq")
@Audited
@AuditTable(value = "compras_recebimentocompraitemcontagerencial_rcompitemcentresult")
public class RecebimentoCompraItemContaGerencialRecebimentoCompraItemCentroResultado extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7600195325639934646L;

    // Required: a null is rejected by bean validation before the NOT NULL column would reject it
    // at flush.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;
    // Required like valor. This class does not relate it to valor or to the parent's percentual.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // Optional and not cascaded: null leaves the column empty, and a non-null target must already
    // be persisted.
    @OneToOne
    @JoinColumn(name = "recebimentocompraitemresultadodimensaocentroresultadoid", referencedColumnName = "id")
    @MozaikoJoin
    private RecebimentoCompraItemResultadoDimensaoCentroResultado recebimentoCompraItemResultadoDimensaoCentroResultado;

    // Required owning side of the parent link. Jackson skips it when writing JSON and fills it in
    // only when the parent's managed list is read, so code that builds instances by hand must call
    // the setter itself.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "recebimentocompraitemcontagerencialid", referencedColumnName = "id", nullable = false)
    @JsonBackReference("recebimentocompra-item-conta-gerencial-recebimentocompra-item-centro-resultado")
    private RecebimentoCompraItemContaGerencial recebimentoCompraItemContaGerencial;

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public RecebimentoCompraItemResultadoDimensaoCentroResultado getRecebimentoCompraItemResultadoDimensaoCentroResultado() {
        return recebimentoCompraItemResultadoDimensaoCentroResultado;
    }

    public void setRecebimentoCompraItemResultadoDimensaoCentroResultado(RecebimentoCompraItemResultadoDimensaoCentroResultado recebimentoCompraItemResultadoDimensaoCentroResultado) {
        this.recebimentoCompraItemResultadoDimensaoCentroResultado = recebimentoCompraItemResultadoDimensaoCentroResultado;
    }

    public RecebimentoCompraItemContaGerencial getRecebimentoCompraItemContaGerencial() {
        return recebimentoCompraItemContaGerencial;
    }

    public void setRecebimentoCompraItemContaGerencial(RecebimentoCompraItemContaGerencial recebimentoCompraItemContaGerencial) {
        this.recebimentoCompraItemContaGerencial = recebimentoCompraItemContaGerencial;
    }
}
