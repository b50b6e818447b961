/*
 * Maps one row of vendas.entregavendaitemcontagerencial_entregavendaitemcentroresultado as an
 * audited JPA entity. The row ties an amount and a percentage of a parent
 * EntregaVendaItemContaGerencial to one EntregaVendaItemResultadoDimensaoCentroResultado. Rows are
 * saved through the parent's cascading list, and this class holds the foreign key back to that
 * parent.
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
 * Envers writes changes into vendas_entregavendaitemcontagerencial_entregavendaitemcentreslt, and
 * the sequence gives out ids one at a time.
 */
@Entity
@Table(name = "entregavendaitemcontagerencial_entregavendaitemcentroresultado", schema = "vendas", indexes = {
    @Index(name = "entregavendaitemcontagerencial_entregavendaitemcentresult_pkey", columnList = "id", unique = true),
    @Index(name = "entregavendaitemcontagerencial_envditemcentror_envditemcg_fkey", columnList = "entregavendaitemcontagerencialid"),
    @Index(name = "entregavendaitemcontagerencial_envditemcentr_envditemrdmcr_fkey", columnList = "entregavendaitemresultadodimensaocentroresultadoid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendaitemcontagerencial_entregavendaitemcentrores_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_entregavendaitemcontagerencial_entregavendaitemcentreslt")
public class EntregaVendaItemContaGerencialEntregaVendaItemCentroResultado extends EntidadeBase<Long> {

    private static final long serialVersionUID = 4234245759957539336L;

    // Required by bean validation and by the column mapping, as is percentual below.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // Optional: it has no @NotNull and its join column is nullable, so a row may exist without
    // this link. The key is stored in this table.
    @MozaikoJoin
    @OneToOne
    @JoinColumn(referencedColumnName = "id", name = "entregavendaitemresultadodimensaocentroresultadoid")
    private EntregaVendaItemResultadoDimensaoCentroResultado entregaVendaItemResultadoDimensaoCentroResultado;

    // This owning side of the parent's list decides which parent the stored key names, so it must
    // be set to the list's owner. If it is left null, bean validation rejects the row. As the back
    // side of entregavenda-item-conta-gerencial-entregavenda-item-centro-resultado, it is skipped
    // in JSON and filled from the parent's managed list on deserialization.
    @NotNull
    @ManyToOne
    @JsonBackReference("entregavenda-item-conta-gerencial-entregavenda-item-centro-resultado")
    @JoinColumn(referencedColumnName = "id", name = "entregavendaitemcontagerencialid", nullable = false)
    private EntregaVendaItemContaGerencial entregaVendaItemContaGerencial;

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

    public EntregaVendaItemResultadoDimensaoCentroResultado getEntregaVendaItemResultadoDimensaoCentroResultado() {
        return entregaVendaItemResultadoDimensaoCentroResultado;
    }

    public void setEntregaVendaItemResultadoDimensaoCentroResultado(EntregaVendaItemResultadoDimensaoCentroResultado entregaVendaItemResultadoDimensaoCentroResultado) {
        this.entregaVendaItemResultadoDimensaoCentroResultado = entregaVendaItemResultadoDimensaoCentroResultado;
    }

    public EntregaVendaItemContaGerencial getEntregaVendaItemContaGerencial() {
        return entregaVendaItemContaGerencial;
    }

    // Setting the parent here does not add this row to the parent's list in memory. Update both
    // sides so that the list and the stored key agree.
    public void setEntregaVendaItemContaGerencial(EntregaVendaItemContaGerencial entregaVendaItemContaGerencial) {
        this.entregaVendaItemContaGerencial = entregaVendaItemContaGerencial;
    }

}
