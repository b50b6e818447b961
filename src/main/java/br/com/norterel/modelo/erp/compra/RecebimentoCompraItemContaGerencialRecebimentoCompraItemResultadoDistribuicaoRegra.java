/*
 * Persists one distribuicao-regra share of a RecebimentoCompraItemContaGerencial: a required value
 * and percentage tied to an optional
 * RecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra. This entity carries the
 * foreign key to its parent, so it only shows up in the parent's list once its back-reference is
 * set. Persist, merge and remove reach it by cascade from the parent, and Envers keeps its
 * revision history.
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
 * An allocation size of 1 makes every insert fetch a fresh value from the sequence. The indexes
 * besides the key cover the parent and distribution-rule foreign keys.
 */
@Entity
@Table(name = "recebimentocompraitemcontagerencial_recebcomitemresultdistregra", schema = "compras", indexes = {
        @Index(name = "recebimentocompraitemcontagerencial_recditemresultadistreg_pkey", columnList = "id", unique = true),
        @Index(name = "recebimentocompraitemcontagerencial_recditrestdt_recditemc_fkey", columnList = "recebimentocompraitemcontagerencialid"),
        @Index(name = "recebimentocompraitemcontagerencial_recditredisre_recditmr_fkey", columnList = "recebimentocompraitemresultadodimensaoresultadodistregraid")})
@SequenceGenerator(name = "id", schema = "compras", allocationSize = 1, sequenceName = "compras.recebimentocompraitemcontagerencial_recebcomitemresultdi_id_seq")
@Audited
@AuditTable(value = "compras_recebimentocompraitemcontagerencial_recebcenitresudisrg")
public class RecebimentoCompraItemContaGerencialRecebimentoCompraItemResultadoDistribuicaoRegra extends EntidadeBase<Long> {

    private static final long serialVersionUID = -6048572179209814490L;
    // Required value. @NotNull reports a null at validation time instead of leaving it to the NOT
    // NULL column.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;
    // Required as well. No check here ties it to valor or to any total on the parent.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // Optional, with no cascade: the column stays empty when this is null, and any referenced rule
    // row must already be persisted.
    @OneToOne
    @JoinColumn(name = "recebimentocompraitemresultadodimensaoresultadodistregraid", referencedColumnName = "id")
    @MozaikoJoin
    private RecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra;

    // Required owning side of the parent relation. The matching managed reference on the parent
    // makes Jackson omit this field on output and set it on input. Instances built in code must
    // set it explicitly, or validation rejects them.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "recebimentocompraitemcontagerencialid", referencedColumnName = "id", nullable = false)
    @JsonBackReference("recebimentocompra-item-conta-gerencial-recebimentocompra-item-resultado-distribuicao-regra")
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

    public RecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra getRecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra() {
        return recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public void setRecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra(RecebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra) {
        this.recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra = recebimentoCompraItemResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public RecebimentoCompraItemContaGerencial getRecebimentoCompraItemContaGerencial() {
        return recebimentoCompraItemContaGerencial;
    }

    public void setRecebimentoCompraItemContaGerencial(RecebimentoCompraItemContaGerencial recebimentoCompraItemContaGerencial) {
        this.recebimentoCompraItemContaGerencial = recebimentoCompraItemContaGerencial;
    }
}
