/*
 * Maps one row that splits a PedidoVendaItemContaGerencial into a valor and a percentual,
 * optionally tied to a PedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra. The row is
 * stored in the audited table vendas.pedidovendaitemcontagerencial_pedidovendaitemresultdistregra.
 * It has the same shape as PedidoVendaItemContaGerencialPedidoVendaItemCentroResultado, differing
 * only in the linked type and names. It is saved, loaded and deleted through the parent's second
 * eager list.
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
 * Ids come from vendas.pedidovendaitemcontagerencial_pedidovendaitemresultdistr_id_seq one value
 * per insert. Envers writes each change to
 * vendas_pedidovendaitemcontagerencial_pedidovenitemresultdistreg.
 */
@Entity
@Table(name = "pedidovendaitemcontagerencial_pedidovendaitemresultdistregra", schema = "vendas", indexes = {
        @Index(name = "pedidovendaitemcontagerencial_pedidovitemresultadodistreg_pkey", columnList = "id", unique = true),
        @Index(name = "pedidovendaitemcontagerencial_pevditemresultdt_pevditemc_fkey", columnList = "pedidovendaitemcontagerencialid"),
        @Index(name = "pedidovendaitemcontagerencial_pevditemresultdisre_pditmr_fkey", columnList = "pedidovendaitemresultadodimensaoresultadodistregraid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendaitemcontagerencial_pedidovendaitemresultdistr_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_pedidovendaitemcontagerencial_pedidovenitemresultdistreg")
public class PedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra extends EntidadeBase<Long> {

    private static final long serialVersionUID = -5882718590756396380L;

    // Both amounts are required by validation and by the column definition. Nothing here relates
    // them to each other or to the parent's amounts.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // This link is optional: it has no @NotNull and a nullable join column, so a row may exist
    // without it.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "pedidovendaitemresultadodimensaoresultadodistregraid", referencedColumnName = "id")
    private PedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra;

    // This is the owning side of the parent's second list. Jackson skips it on output and fills it
    // on input from the managed reference
    // pedidovenda-item-conta-gerencial-pedidovenda-item-resultado-distribuicao-regra. It must be
    // set before the parent cascades a save, because the column is non-null.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "pedidovenda-item-conta-gerencial-pedidovenda-item-resultado-distribuicao-regra")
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

    public PedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra getPedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra() {
        return pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public void setPedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra(PedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra) {
        this.pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra = pedidoVendaItemResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public PedidoVendaItemContaGerencial getPedidoVendaItemContaGerencial() {
        return pedidoVendaItemContaGerencial;
    }

    // This does not touch the parent's list; add the row there as well so the cascade reaches it.
    public void setPedidoVendaItemContaGerencial(PedidoVendaItemContaGerencial pedidoVendaItemContaGerencial) {
        this.pedidoVendaItemContaGerencial = pedidoVendaItemContaGerencial;
    }
}
