/*
 * Holds one part of a PedidoCompraItemContaGerencial's share: a valor and percentual tied to a
 * PedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra. Its pedidoCompraItemContaGerencial
 * field owns the foreign key behind the parent's distribution-rule list. Because the parent
 * cascades all operations, these rows are created, merged and deleted through it. Envers audits
 * every change into the audit table.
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
 * The id index is unique, and both foreign-key columns get their own index. allocationSize = 1
 * makes each new id a single fetch from the sequence.
 */
@Entity
@Table(name = "pedidocompraitemcontagerencial_pedidocompraitemresultdistregra", schema = "compras", indexes = {
    @Index(name = "pedidocompraitemcontagerencial_pecditemresultadistreg_pkey", columnList = "id", unique = true),
    @Index(name = "pedidocompraitemcontagerencial_pecditrestdt_pecditemc_fkey", columnList = "pedidocompraitemcontagerencialid"),
    @Index(name = "pedidocompraitemcontagerencial_pecditredisre_pecditmr_fkey", columnList = "pedidocompraitemresultadodimensaoresultadodistregraid"),})
@SequenceGenerator(name = "id", sequenceName = "compras.pedidocompraitemcontagerencial_pedidocompraitemresultdis_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_pedidocompraitemcontagerencial_pedicomenitresudisrg")
public class PedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra extends EntidadeBase<Long> {

    private static final long serialVersionUID = -1831620792496602916L;
    // Must be non-null both for Bean Validation and for the NOT NULL column.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;
    // Same non-null rule. Any relation to valor or to the parent's percentual is left to the
    // caller, since nothing here computes or checks it.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;
    // May be null because the join column is nullable. With no cascade, the referenced rule row
    // has to be persisted before this one is flushed.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "pedidocompraitemresultadodimensaoresultadodistregraid", referencedColumnName = "id")
    private PedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra;
    // Required owning side that fills pedidocompraitemcontagerencialid. Its back-reference name
    // matches the parent list's managed reference. Jackson therefore skips it when serializing and
    // restores it from the enclosing parent when deserializing.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidocompra-item-conta-gerencial-pedidocompra-item-resultado-distribuicao-regra")
    @JoinColumn(name = "pedidocompraitemcontagerencialid", referencedColumnName = "id", nullable = false)
    private PedidoCompraItemContaGerencial pedidoCompraItemContaGerencial;

    // Needed by JPA to create instances when loading rows.
    public PedidoCompraItemContaGerencialPedidoCompraItemResultadoDistribuicaoRegra() {
    }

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

    public PedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra getPedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra() {
        return pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public void setPedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra(PedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra) {
        this.pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra = pedidoCompraItemResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public PedidoCompraItemContaGerencial getPedidoCompraItemContaGerencial() {
        return pedidoCompraItemContaGerencial;
    }

    // This setter is what JPA persists as the parent link. Putting the row in the parent's list
    // alone leaves this field null, which fails @NotNull.
    public void setPedidoCompraItemContaGerencial(PedidoCompraItemContaGerencial pedidoCompraItemContaGerencial) {
        this.pedidoCompraItemContaGerencial = pedidoCompraItemContaGerencial;
    }

}
