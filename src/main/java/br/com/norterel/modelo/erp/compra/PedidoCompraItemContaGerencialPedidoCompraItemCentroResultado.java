/*
 * Holds one part of a PedidoCompraItemContaGerencial's share: a valor and percentual tied to a
 * PedidoCompraItemResultadoDimensaoCentroResultado. This class is the owning side of the parent's
 * list, so its pedidoCompraItemContaGerencial field supplies the foreign key. The parent's cascade
 * saves and removes these rows with it. Envers records each revision in the audit table.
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
 * The id index is unique, and both link columns are indexed. allocationSize = 1 means each insert
 * takes exactly one value from the sequence.
 */
@Entity
@Table(name = "pedidocompraitemcontagerencial_pedidocompraitemcentroresultado", schema = "compras", indexes = {
    @Index(name = "pedidocompraitemcontagerencial_pedicomitemcentresult_pkey", columnList = "id", unique = true),
    @Index(name = "pedidocompraitemcontagerencial_pedicditcetrr_pecditemcg_fkey", columnList = "pedidocompraitemcontagerencialid"),
    @Index(name = "pedidocompraitemcontagerencial_pecditcetr_pecditrdmcr_fkey", columnList = "pedidocompraitemresultadodimensaocentroresultadoid")
})
@SequenceGenerator(name = "id", sequenceName = "compras.pedidocompraitemcontagerencial_pedidocompraitemcentrores_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_pedidocompraitemcontagerencial_pedcompitemcentresult")
public class PedidoCompraItemContaGerencialPedidoCompraItemCentroResultado extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8834117678763580237L;
    // Bean Validation rejects a null valor, and the column is also NOT NULL.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;
    // Non-null like valor. This class does not check it against valor or against the parent's
    // percentual.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;
    // Optional, since the join column allows null. No cascade reaches the target, so the target
    // must already be persisted.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "pedidocompraitemresultadodimensaocentroresultadoid", referencedColumnName = "id")
    private PedidoCompraItemResultadoDimensaoCentroResultado pedidoCompraItemResultadoDimensaoCentroResultado;
    // Required, and the only side JPA reads for pedidocompraitemcontagerencialid. The
    // back-reference name equals the parent's managed-reference name, so Jackson leaves this field
    // out when writing, which avoids a parent-child loop, and sets it from the enclosing parent
    // when reading.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidocompra-item-conta-gerencial-pedidocompra-item-centro-resultado")
    @JoinColumn(name = "pedidocompraitemcontagerencialid", referencedColumnName = "id", nullable = false)
    private PedidoCompraItemContaGerencial pedidoCompraItemContaGerencial;

    // No-arg constructor that JPA needs for instantiation.
    public PedidoCompraItemContaGerencialPedidoCompraItemCentroResultado() {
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

    public PedidoCompraItemResultadoDimensaoCentroResultado getPedidoCompraItemResultadoDimensaoCentroResultado() {
        return pedidoCompraItemResultadoDimensaoCentroResultado;
    }

    public void setPedidoCompraItemResultadoDimensaoCentroResultado(PedidoCompraItemResultadoDimensaoCentroResultado pedidoCompraItemResultadoDimensaoCentroResultado) {
        this.pedidoCompraItemResultadoDimensaoCentroResultado = pedidoCompraItemResultadoDimensaoCentroResultado;
    }

    public PedidoCompraItemContaGerencial getPedidoCompraItemContaGerencial() {
        return pedidoCompraItemContaGerencial;
    }

    // Only this setter links the row to its parent in the database. Adding the row to the parent's
    // list without calling it leaves the field null, and validation then fails.
    public void setPedidoCompraItemContaGerencial(PedidoCompraItemContaGerencial pedidoCompraItemContaGerencial) {
        this.pedidoCompraItemContaGerencial = pedidoCompraItemContaGerencial;
    }

}
