/*
 * Maps one row of compras.pedidocompracontagerencial_pedidocompracentroresultado, which holds a
 * value and a percentage for an optional PedidoCompraResultadoDimensaoCentroResultado under one
 * PedidoCompraContaGerencial. The parent lists these rows and cascades its operations to them, but
 * the foreign key is written only from this class's pedidoCompraContaGerencial field. Envers keeps
 * its history in a separate audit table.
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

@Entity
@Table(name = "pedidocompracontagerencial_pedidocompracentroresultado", schema = "compras", indexes = {
    @Index(columnList = "id", name = "pedidocompracontagerencial_pedicompracentroresultado_pkey", unique = true),
    @Index(columnList = "pedidocompracontagerencialid", name = "pedidocompracontagerencial_pedicompcentresult_pecdcg_fkey"),
    @Index(columnList = "pedidocompraresultadodimensaocentroresultadoid", name = "pedidocompracontagerencial_pedibcompcentres_pedcdrdmcr_fkey")
})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocompracontagerencial_pedidocompracentroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_pedidocompracontageren_pedidocompracentroresu")
public class PedidoCompraContaGerencialPedidoCompraCentroResultado extends EntidadeBase<Long> {

    private static final long serialVersionUID = 3863889846559827448L;

    // valor and percentual are each enforced by NotNull and by a nullable=false column; nothing in
    // this class checks them against each other or against the parent's totals.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // May be null, since neither validation nor the join column requires it.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "pedidocompraresultadodimensaocentroresultadoid", referencedColumnName = "id")
    private PedidoCompraResultadoDimensaoCentroResultado pedidoCompraResultadoDimensaoCentroResultado;

    // Fills the required pedidocompracontagerencialid column, so set it before flush.
    // JsonBackReference keeps it out of written JSON, which breaks the parent-child cycle. When
    // JSON is read, Jackson sets it from the enclosing parent list whose managed reference has the
    // same name.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidocompra-conta-gerencial-pedidocompra-centro-resultado")
    @JoinColumn(name = "pedidocompracontagerencialid", referencedColumnName = "id", nullable = false)
    private PedidoCompraContaGerencial pedidoCompraContaGerencial;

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

    public PedidoCompraResultadoDimensaoCentroResultado getPedidoCompraResultadoDimensaoCentroResultado() {
        return pedidoCompraResultadoDimensaoCentroResultado;
    }

    public void setPedidoCompraResultadoDimensaoCentroResultado(PedidoCompraResultadoDimensaoCentroResultado pedidoCompraResultadoDimensaoCentroResultado) {
        this.pedidoCompraResultadoDimensaoCentroResultado = pedidoCompraResultadoDimensaoCentroResultado;
    }

    public PedidoCompraContaGerencial getPedidoCompraContaGerencial() {
        return pedidoCompraContaGerencial;
    }

    // Call this whenever the row joins the parent's list, because the parent's mappedBy side does
    // not write the column.
    public void setPedidoCompraContaGerencial(PedidoCompraContaGerencial pedidoCompraContaGerencial) {
        this.pedidoCompraContaGerencial = pedidoCompraContaGerencial;
    }

}
