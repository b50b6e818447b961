/*
 * Maps one row that splits a PedidoVendaItemContaGerencial into a valor and a percentual,
 * optionally tied to a PedidoVendaItemResultadoDimensaoCentroResultado. The row is stored in the
 * audited table vendas.pedidovendaitemcontagerencial_pedidovendaitemcentroresultado. Rows are
 * created, saved and removed through the parent's eagerly loaded list, which cascades to them,
 * while the foreign key to the parent lives here.
 */
package br.com.norterel.modelo.erp.venda;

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
 * Ids come from vendas.pedidovendaitemcontagerencial_pedidovendaitemcentroresul_id_seq one value
 * per insert. Envers writes each change to
 * vendas_pedidovendaitemcontagerencial_pedidovendaitemcentresult.
 */
@Entity
@Table(name = "pedidovendaitemcontagerencial_pedidovendaitemcentroresultado", schema = "vendas", indexes = {
        @Index(name = "pedidovendaitemcontagerencial_pedidovendaitemcentroresult_pkey", columnList = "id", unique = true),
        @Index(name = "pedidovendaitemcontagerencial_pevditemcentror_pevditemcg_fkey", columnList = "pedidovendaitemcontagerencialid"),
        @Index(name = "pedidovendaitemcontagerencial_pevditemcentr_pevditmrdmcr_fkey", columnList = "pedidovendaitemresultadodimensaocentroresultadoid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendaitemcontagerencial_pedidovendaitemcentroresul_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_pedidovendaitemcontagerencial_pedidovendaitemcentresult")
public class PedidoVendaItemContaGerencialPedidoVendaItemCentroResultado extends EntidadeBase<Long> {

    private static final long serialVersionUID = 1126011331960091304L;

    // Both amounts are required by validation and by the column definition. Nothing in this class
    // checks them against the parent's valor or percentual.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // This link is optional: it has no @NotNull and a nullable join column, so a row can exist
    // without it.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "pedidovendaitemresultadodimensaocentroresultadoid", referencedColumnName = "id")
    private PedidoVendaItemResultadoDimensaoCentroResultado pedidoVendaItemResultadoDimensaoCentroResultado;

    // This is the owning side of the parent's list. Jackson skips it on output and fills it on
    // input from the parent's managed reference
    // pedidovenda-item-conta-gerencial-pedidovenda-item-centro-resultado. It must point at the
    // parent before a cascaded save.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "pedidovenda-item-conta-gerencial-pedidovenda-item-centro-resultado")
    @JoinColumn(name = "pedidovendaitemcontagerencialid", referencedColumnName = "id", nullable = false)
    private PedidoVendaItemContaGerencial pedidoVendaItemContaGerencial;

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

    public PedidoVendaItemResultadoDimensaoCentroResultado getPedidoVendaItemResultadoDimensaoCentroResultado() {
        return pedidoVendaItemResultadoDimensaoCentroResultado;
    }

    public void setPedidoVendaItemResultadoDimensaoCentroResultado(PedidoVendaItemResultadoDimensaoCentroResultado pedidoVendaItemResultadoDimensaoCentroResultado) {
        this.pedidoVendaItemResultadoDimensaoCentroResultado = pedidoVendaItemResultadoDimensaoCentroResultado;
    }

    public PedidoVendaItemContaGerencial getPedidoVendaItemContaGerencial() {
        return pedidoVendaItemContaGerencial;
    }

    // This sets only this side; the row is not added to the parent's list here.
    public void setPedidoVendaItemContaGerencial(PedidoVendaItemContaGerencial pedidoVendaItemContaGerencial) {
        this.pedidoVendaItemContaGerencial = pedidoVendaItemContaGerencial;
    }
}
