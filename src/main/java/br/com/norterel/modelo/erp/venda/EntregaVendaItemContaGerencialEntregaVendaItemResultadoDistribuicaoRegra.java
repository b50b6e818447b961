/*
 * Maps one row of vendas.entregavendaitemcontagerencial_entregavendaitemresultdistregra as an
 * audited JPA entity. The row pairs an amount and a percentage of a parent
 * EntregaVendaItemContaGerencial with one
 * EntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra. It follows the same pattern as the
 * centro resultado child: rows are saved through the parent's cascading list, and this class holds
 * the key back to the parent.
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
 * Envers writes changes into vendas_entregavendaitemcontagerencial_entregavenitemresultdtrg. With
 * allocationSize 1, each new id is a separate sequence call.
 */
@Entity
@Table(name = "entregavendaitemcontagerencial_entregavendaitemresultdistregra", schema = "vendas", indexes = {
    @Index(name = "entregavendaitemcontagerencial_entregavitemresultadodistrg_pkey", columnList = "id", unique = true),
    @Index(name = "entregavendaitemcontagerencial_envditemresultdt_envditemc_fkey", columnList = "entregavendaitemcontagerencialid"),
    @Index(name = "entregavendaitemcontagerencial_envditemresuldisre_envditmr_fkey", columnList = "entregavendaitemresultadodimensaoresultadodistregraid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendaitemcontagerencial_entregavendaitemresultdis_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_entregavendaitemcontagerencial_entregavenitemresultdtrg")
public class EntregaVendaItemContaGerencialEntregaVendaItemResultadoDistribuicaoRegra extends EntidadeBase<Long> {

    private static final long serialVersionUID = 6036005495474779087L;

    // Required by bean validation and by the column mapping, as is percentual below.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // May be null, since it has neither @NotNull nor a non-nullable join column. The key sits in
    // this table's entregavendaitemresultadodimensaoresultadodistregraid column.
    @MozaikoJoin
    @OneToOne
    @JoinColumn(referencedColumnName = "id", name = "entregavendaitemresultadodimensaoresultadodistregraid")
    private EntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra;

    // This must reference the parent whose list holds this row, because the stored key comes from
    // this field and not from the list. As the back side of its named Jackson pair, it is left out
    // of JSON and restored from the parent's list when reading.
    @NotNull
    @ManyToOne
    @JsonBackReference("entregavenda-item-conta-gerencial-entregavenda-item-resultado-distribuicao-regra")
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

    public EntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra getEntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra() {
        return entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public void setEntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra(EntregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra) {
        this.entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra = entregaVendaItemResultadoDimensaoResultadoDistribuicaoRegra;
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
