/*
 * Persists one link between an NFEntradaDevolucaoItemContaGerencial and an
 * NFEntradaDevolucaoItemResultadoDimensaoCentroResultado, with an amount and a percentage, under
 * Envers auditing. Rows of this type make up the parent's cost-center collection, which saves,
 * removes and eagerly loads them through cascade. The parent pointer here carries the foreign key,
 * so an element added to the parent's list is stored only if this pointer is set too.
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
 * Uses its own sequence with allocationSize 1, so each new row costs one sequence call. The table
 * and index names must match the database exactly.
 */
@Entity
@SequenceGenerator(sequenceName = "compras.nfentradadevolucaoitemcontagerencial_nfentradadevitemcen_id_seq", name = "id", allocationSize = 1, schema = "compras")
@Table(name = "nfentradadevolucaoitemcontagerencial_nfentradadevitemcentres", schema = "compras", indexes = {
        @Index(name = "nfentradadevolucaoitemcontagerencial_edicr_pkey", unique = true, columnList = "id"),
        @Index(name = "nfentradadevolucaoitemcontagerencial_edicr_nfeditemcg_fkey", columnList = "nfentradadevolucaoitemcontagerencialid"),
        @Index(name = "nfentradaitemcontagerencial_nfeditemcentror_nfeditemrdmcr_fkey", columnList = "nfentradadevolucaoitemresultadodimensaocentroresultadoid")
})
@AuditTable(value = "compra_nfentradadevolucaoitemcontagerencial_nfentdevitecentres")
@Audited
public class NFEntradaDevolucaoItemContaGerencialNFEntradaItemCentroResultado extends EntidadeBase<Long> {

    private static final long serialVersionUID = 2353118520131462229L;

    // Required by both the column constraint and Bean Validation, so a null amount stops the save.
    @Column(nullable = false, precision = 2)
    @NotNull
    private BigDecimal valor;
    // Same double requirement as valor. Nothing here bounds the percentage or links it to the
    // amount.
    @Column(nullable = false, precision = 2)
    @NotNull
    private BigDecimal percentual;

    // Optional link: the column allows null and there is no @NotNull on the field.
    @OneToOne
    @JoinColumn(name = "nfentradadevolucaoitemresultadodimensaocentroresultadoid", referencedColumnName = "id")
    @MozaikoJoin
    private NFEntradaDevolucaoItemResultadoDimensaoCentroResultado nfEntradaDevolucaoItemResultadoDimensaoCentroResultado;

    // Owning side of the parent's mappedBy collection, kept in a non-null column. The JSON back
    // reference is left out on output and restored from the enclosing parent on input, paired by
    // the same name as the parent's managed reference.
    @ManyToOne
    @JoinColumn(name = "nfentradadevolucaoitemcontagerencialid", referencedColumnName = "id", nullable = false)
    @NotNull
    @JsonBackReference(value = "nfentradadevolucao-item-conta-gerencial-nfentrada-item-centro-resultado")
    private NFEntradaDevolucaoItemContaGerencial nfEntradaDevolucaoItemContaGerencial;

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

    public NFEntradaDevolucaoItemResultadoDimensaoCentroResultado getNfEntradaDevolucaoItemResultadoDimensaoCentroResultado() {
        return nfEntradaDevolucaoItemResultadoDimensaoCentroResultado;
    }

    public void setNfEntradaDevolucaoItemResultadoDimensaoCentroResultado(NFEntradaDevolucaoItemResultadoDimensaoCentroResultado nfEntradaDevolucaoItemResultadoDimensaoCentroResultado) {
        this.nfEntradaDevolucaoItemResultadoDimensaoCentroResultado = nfEntradaDevolucaoItemResultadoDimensaoCentroResultado;
    }

    public NFEntradaDevolucaoItemContaGerencial getNfEntradaDevolucaoItemContaGerencial() {
        return nfEntradaDevolucaoItemContaGerencial;
    }

    // Must be set to the parent holding this object in its list before validation or flush.
    public void setNfEntradaDevolucaoItemContaGerencial(NFEntradaDevolucaoItemContaGerencial nfEntradaDevolucaoItemContaGerencial) {
        this.nfEntradaDevolucaoItemContaGerencial = nfEntradaDevolucaoItemContaGerencial;
    }
}
