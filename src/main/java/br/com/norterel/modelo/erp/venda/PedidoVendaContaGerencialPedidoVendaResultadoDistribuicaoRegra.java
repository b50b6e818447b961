/*
 * Audited JPA entity for one row of a PedidoVendaContaGerencial's distribuicao-regra list,
 * recording a valor and percentual that may point to a
 * PedidoVendaResultadoDimensaoResultadoDistribuicaoRegra. It is persisted and removed through the
 * parent's cascade. The parent field here writes the pedidovendacontagerencialid foreign key.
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
 * The table, the sequence and the audit table
 * vendas_pedidovendacontagerencial_pedidovendaresultadodistregra all carry different names, so
 * renaming one leaves the others as they are. Ids are drawn one per insert because allocationSize
 * is 1.
 */
@Entity
@Table(name = "pedidovendacontagerencial_pedidovendaresultadodistribuicaoregra", schema = "vendas", indexes = {
        @Index(name = "pedidovendacontagerencial_pedidovendaresultdistregra_pkey", columnList = "id", unique = true)
        , @Index(name = "pedidovendacontagerencial_pedidovendaresultdistreg_pevdcg_fkey", columnList = "pedidovendacontagerencialid")
        , @Index(name = "pedidovendacontagerencial_pevaredistreg_pevnredimredistreg_fkey", columnList = "pedidovendaresultadodimensaoresultadodistribuicaoregraid")

})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendacontagerencial_pedidovendaresultadodistribuic_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_pedidovendacontagerencial_pedidovendaresultadodistregra")
public class PedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8271374643820545889L;

    // Required by validation and by not-null columns. Validation also reaches these fields when
    // the parent is validated, through the parent's @Valid list.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // May be null, since neither validation nor the join column requires the dimension link.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "pedidovendaresultadodimensaoresultadodistribuicaoregraid", referencedColumnName = "id")
    private PedidoVendaResultadoDimensaoResultadoDistribuicaoRegra pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra;

    // Must be set to the owning PedidoVendaContaGerencial before flush, because the column is not
    // null. Jackson skips it on output and fills it from the enclosing parent on input, matching
    // the managed reference of the same name.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidovenda-conta-gerencial-pedidovenda-resultado-distribuicao-regra")
    @JoinColumn(name = "pedidovendacontagerencialid", referencedColumnName = "id", nullable = false)
    private PedidoVendaContaGerencial pedidoVendaContaGerencial;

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

    public PedidoVendaResultadoDimensaoResultadoDistribuicaoRegra getPedidoVendaResultadoDimensaoResultadoDistribuicaoRegra() {
        return pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public void setPedidoVendaResultadoDimensaoResultadoDistribuicaoRegra(PedidoVendaResultadoDimensaoResultadoDistribuicaoRegra pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra) {
        this.pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra = pedidoVendaResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public PedidoVendaContaGerencial getPedidoVendaContaGerencial() {
        return pedidoVendaContaGerencial;
    }

    public void setPedidoVendaContaGerencial(PedidoVendaContaGerencial pedidoVendaContaGerencial) {
        this.pedidoVendaContaGerencial = pedidoVendaContaGerencial;
    }
}
