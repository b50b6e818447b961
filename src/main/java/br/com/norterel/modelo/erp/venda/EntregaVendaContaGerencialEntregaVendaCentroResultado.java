/*
 * Maps one cost-center share of a management-account line of a delivery, with its amount, its
 * percentage and an optional link to a result-dimension cost-center row. It is a child of
 * EntregaVendaContaGerencial, whose list is mapped by this class's entregaVendaContaGerencial
 * field. This row's own foreign key therefore decides which parent it belongs to. The parent
 * cascades saves, deletes and validation down to it, and Envers keeps its history in its own audit
 * table.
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
 * With allocationSize 1, each new id is drawn from this sequence one at a time, with no cached
 * block.
 */
@Entity
@Table(
    name = "entregavendacontagerencial_entregavendacentroresultado",
    schema = "vendas",
    indexes = {
        @Index(name = "entregavendacontagerencial_entregavendacentroresultado_pkey", columnList = "id", unique = true),
        @Index(name = "entregavendacontagerencial_entregavendacentroresult_evcg_fkey", columnList = "entregavendacontagerencialid"),
        @Index(name = "entregavendacontagerencial_entregavendacentresul_enddmcr_fkey", columnList = "entregavendaresultadodimensaocentroresultadoid"),
    }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendacontagerencial_entregavendacentroresultado_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_entregavendacontagerencial_entregavendacentroresultado")
public class EntregaVendaContaGerencialEntregaVendaCentroResultado extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7700408989641264039L;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // There is no @NotNull here, so a share may exist without a cost-center dimension; its column
    // is then left null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "entregavendaresultadodimensaocentroresultadoid", referencedColumnName = "id")
    private EntregaVendaResultadoDimensaoCentroResultado entregaVendaResultadoDimensaoCentroResultado;

    // Set this field, and not only the parent's list, or the foreign key stays empty and
    // validation fails. Jackson leaves it out when writing JSON and fills it from the parent's
    // list when reading.
    @NotNull
    @ManyToOne
    @JsonBackReference("entregavenda-conta-gerencial-entregavenda-centro-resultado")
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

    public EntregaVendaResultadoDimensaoCentroResultado getEntregaVendaResultadoDimensaoCentroResultado() {
        return entregaVendaResultadoDimensaoCentroResultado;
    }

    public void setEntregaVendaResultadoDimensaoCentroResultado(EntregaVendaResultadoDimensaoCentroResultado entregaVendaResultadoDimensaoCentroResultado) {
        this.entregaVendaResultadoDimensaoCentroResultado = entregaVendaResultadoDimensaoCentroResultado;
    }

    public EntregaVendaContaGerencial getEntregaVendaContaGerencial() {
        return entregaVendaContaGerencial;
    }

    // Call this when adding the share to a parent's list so both sides agree before the parent is
    // saved with its cascade.
    public void setEntregaVendaContaGerencial(EntregaVendaContaGerencial entregaVendaContaGerencial) {
        this.entregaVendaContaGerencial = entregaVendaContaGerencial;
    }
}
