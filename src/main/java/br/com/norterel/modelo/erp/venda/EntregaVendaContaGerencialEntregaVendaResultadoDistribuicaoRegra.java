/*
 * Maps one distribution-rule share of a management-account line of a delivery, with its amount,
 * its percentage and an optional link to a result-dimension distribution-rule row. It is the
 * second child collection of EntregaVendaContaGerencial, owned through this class's
 * entregaVendaContaGerencial field. The parent therefore cascades persistence and validation here,
 * and the foreign key written from this row decides membership. Envers stores its revisions in a
 * separate audit table.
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
 * The indexes cover the primary key and both foreign-key columns. With allocationSize 1, each
 * insert takes exactly one value from the sequence.
 */
@Entity
@Table(
    name = "entregavendacontagerencial_entregavendaresultadodistriregra",
    schema = "vendas",
    indexes = {
        @Index(name = "entregavendacontagerencial_entregavendaresultdistregra_pkey", columnList = "id", unique = true),
        @Index(name = "entregavendacontagerencial_entregavendaresultdistreg_envcg_fkey", columnList = "entregavendacontagerencialid"),
        @Index(name = "entregavendacontagerencial_envaredistreg_envnrediredistreg_fkey", columnList = "entregavendaresultadodimensaoresultadodistribuicaoregraid"),
    }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendacontagerencial_entregavendaresultadodistrire_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_entregavendacontagerencial_entregavendaresultadodistrega")
public class EntregaVendaContaGerencialEntregaVendaResultadoDistribuicaoRegra extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7255508847179835123L;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Because this link carries no @NotNull, a share can be saved without a distribution-rule
    // dimension, leaving its column null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "entregavendaresultadodimensaoresultadodistribuicaoregraid", referencedColumnName = "id")
    private EntregaVendaResultadoDimensaoResultadoDistribuicaoRegra entregaVendaResultadoDimensaoResultadoDistribuicaoRegra;

    // As the owning side, this field alone fills entregavendacontagerencialid. A share appended
    // only to the parent's list fails @NotNull validation. Jackson omits it on output and restores
    // it from the parent's managed list on input.
    @NotNull
    @ManyToOne
    @JsonBackReference("entregavenda-conta-gerencial-entregavenda-resultado-distribuicao-regra")
    @JoinColumn(name = "entregavendacontagerencialid", referencedColumnName = "id", nullable = false)
    private EntregaVendaContaGerencial entregaVendaContaGerencial;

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

    public EntregaVendaResultadoDimensaoResultadoDistribuicaoRegra getEntregaVendaResultadoDimensaoResultadoDistribuicaoRegra() {
        return entregaVendaResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public void setEntregaVendaResultadoDimensaoResultadoDistribuicaoRegra(EntregaVendaResultadoDimensaoResultadoDistribuicaoRegra entregaVendaResultadoDimensaoResultadoDistribuicaoRegra) {
        this.entregaVendaResultadoDimensaoResultadoDistribuicaoRegra = entregaVendaResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public EntregaVendaContaGerencial getEntregaVendaContaGerencial() {
        return entregaVendaContaGerencial;
    }

    // Point this at the parent whenever the share is placed in that parent's distribution-rule
    // list.
    public void setEntregaVendaContaGerencial(EntregaVendaContaGerencial entregaVendaContaGerencial) {
        this.entregaVendaContaGerencial = entregaVendaContaGerencial;
    }
}
