/*
 * Stores the part of one account allocation that goes to a result-center dimension entry, in
 * compras.nfentradaitemcontagerencial_nfentradaitemcentroresultado, audited by Envers. Rows are
 * children of NFEntradaItemContaGerencial, which cascades all operations to them and reads them
 * through the field declared here.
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
@Table(name = "nfentradaitemcontagerencial_nfentradaitemcentroresultado", schema = "compras", indexes = {
        @Index(name = "nfentradaitemcontagerencial_nfentradaitemcentroresultado_pkey", columnList = "id", unique = true)
        , @Index(name = "nfentradaitemcontagerencial_nfeditemcentror_nfeditemcg_fkey", columnList = "nfentradaitemcontagerencialid")
        , @Index(name = "nfentradaitemcontagerencial_nfeditemcentror_nfeditemrdmcr_fkey", columnList = "nfentradaitemresultadodimensaocentroresultadoid")
})
@SequenceGenerator(name = "id", sequenceName = "compras.nfentradaitemcontagerencial_nfentradaitemcentroresultado_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_nfentradaitemcontagerencial_nfentradaitemcentresltdo")
public class NFEntradaItemContaGerencialNFEntradaItemCentroResultado extends EntidadeBase<Long> {

    private static final long serialVersionUID = -56474053007965985L;

    // Must be non-null both for validation and for the column; precision affects only generated
    // DDL.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // This link is optional and not cascaded, so the referenced result-center entry must already
    // be persistent when this row is flushed.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "nfentradaitemresultadodimensaocentroresultadoid", referencedColumnName = "id")
    private NFEntradaItemResultadoDimensaoCentroResultado nfEntradaItemResultadoDimensaoCentroResultado;

    // This is the owning side of the parent's list and the only place the foreign key is written.
    // If it is left null, @NotNull validation or the not-null column rejects the row. Jackson
    // skips it on output and restores it from the enclosing parent on input, matched by the
    // reference name.
    @NotNull
    @ManyToOne
    @JsonBackReference("nfentrada-item-conta-gerencial-nfentrada-item-centro-resultado")
    @JoinColumn(name = "nfentradaitemcontagerencialid", referencedColumnName = "id", nullable = false)
    private NFEntradaItemContaGerencial nfEntradaItemContaGerencial;

    public NFEntradaItemContaGerencialNFEntradaItemCentroResultado() {
    }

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

    public NFEntradaItemResultadoDimensaoCentroResultado getNfEntradaItemResultadoDimensaoCentroResultado() {
        return nfEntradaItemResultadoDimensaoCentroResultado;
    }

    public void setNfEntradaItemResultadoDimensaoCentroResultado(NFEntradaItemResultadoDimensaoCentroResultado nfEntradaItemResultadoDimensaoCentroResultado) {
        this.nfEntradaItemResultadoDimensaoCentroResultado = nfEntradaItemResultadoDimensaoCentroResultado;
    }

    public NFEntradaItemContaGerencial getNfEntradaItemContaGerencial() {
        return nfEntradaItemContaGerencial;
    }

    // Adding this object to the parent's list does not call this setter, so both sides must be set
    // by the caller.
    public void setNfEntradaItemContaGerencial(NFEntradaItemContaGerencial nfEntradaItemContaGerencial) {
        this.nfEntradaItemContaGerencial = nfEntradaItemContaGerencial;
    }
}
