/*
 * Maps one row of compras.pedidocompracontagerencial_pedidocompraresultadodistriregra, which holds
 * a value and a percentage for an optional PedidoCompraResultadoDimensaoResultadoDistribuicaoRegra
 * under one PedidoCompraContaGerencial. The parent cascades persist, merge and remove to these
 * rows through its list. This class's back reference is what stores the parent id, and Envers
 * records every change in its own audit table.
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
@Table(name = "pedidocompracontagerencial_pedidocompraresultadodistriregra", schema = "compras", indexes = {
    @Index(columnList = "id", name = "pedidocompracontagerencial_pedidocompraresultdistreg_pkey", unique = true),
    @Index(columnList = "pedidocompracontagerencialid", name = "pedidocompracontagerencial_pedidocompraresultdirg_pecdcg_fkey"),
    @Index(columnList = "pedidocompraresultadodimensaoresultadodistribuicaoregraid", name = "pedidocompracontagerencial_pecaredtrg_pecnrediredistg_fkey")
})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocompracontagerencial_pedidocompraresultadodistrire_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_pedidocompracontagerencial_pedicomresultdistregra")
public class PedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra extends EntidadeBase<Long> {

    private static final long serialVersionUID = -5293631416344623268L;

    // Both numbers are required at two levels: Bean Validation rejects a null before flush, and
    // the nullable=false columns reject it in the database.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional: without NotNull or nullable=false, a row may exist with no distribution-rule link,
    // so readers must check for null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "pedidocompraresultadodimensaoresultadodistribuicaoregraid", referencedColumnName = "id")
    private PedidoCompraResultadoDimensaoResultadoDistribuicaoRegra pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra;

    // Required, and the only place pedidocompracontagerencialid is written from; leaving it unset
    // fails NotNull. Jackson omits it when writing JSON and fills it from the parent's list of the
    // same reference name when reading, so it is only guaranteed to be set if the JSON was read
    // through that parent.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidocompra-conta-gerencial-pedidocompra-resultado-distribuicao-regra")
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

    public PedidoCompraResultadoDimensaoResultadoDistribuicaoRegra getPedidoCompraResultadoDimensaoResultadoDistribuicaoRegra() {
        return pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public void setPedidoCompraResultadoDimensaoResultadoDistribuicaoRegra(PedidoCompraResultadoDimensaoResultadoDistribuicaoRegra pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra) {
        this.pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra = pedidoCompraResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public PedidoCompraContaGerencial getPedidoCompraContaGerencial() {
        return pedidoCompraContaGerencial;
    }

    // Must be called for each row added to the parent's list; adding the row to the list alone
    // stores no link.
    public void setPedidoCompraContaGerencial(PedidoCompraContaGerencial pedidoCompraContaGerencial) {
        this.pedidoCompraContaGerencial = pedidoCompraContaGerencial;
    }

}
