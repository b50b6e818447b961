/*
 * Records the portion of one account allocation assigned to a distribution-rule entry of a result
 * dimension. It is stored in compras.nfentradaitemcontagerencial_nfentradaitemresultdistregra with
 * Envers history. Each row belongs to NFEntradaItemContaGerencial, which loads it eagerly and
 * cascades every operation to it, while this class holds the foreign key back to that parent.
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
@Table(name = "nfentradaitemcontagerencial_nfentradaitemresultdistregra", schema = "compras", indexes = {
        @Index(name = "nfentradaitemcontagerencial_nfentradaitemresultadodistregra_pke", columnList = "id", unique = true)
        , @Index(name = "nfentradaitemcontagerencial_nfeditemresultadodt_nfeditemc_fkey", columnList = "nfentradaitemcontagerencialid")
        , @Index(name = "nfentradaitemcontagerencial_nfeditemresultdistre_nfeditmr_fkey", columnList = "nfentradaitemresultadodimensaoresultadodistregraid")
})
@SequenceGenerator(name = "id", sequenceName = "compras.nfentradaitemcontagerencial_nfentradaitemresultdistregra_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_nfentradaitemcontagerencial_nfentradaitemrestdisrgra")
public class NFEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra extends EntidadeBase<Long> {

    private static final long serialVersionUID = 2034417692144600425L;

    // Required by bean validation and by the column; the precision setting only changes generated
    // DDL, not the stored scale in memory.
    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal valor;

    @NotNull
    @Column(precision = 2, nullable = false)
    private BigDecimal percentual;

    // The join column is nullable and uncascaded, so the rule entry may be absent, but when
    // present it must already be persistent.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "nfentradaitemresultadodimensaoresultadodistregraid", referencedColumnName = "id")
    private NFEntradaItemResultadoDimensaoResultadoDistribuicaoRegra nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra;

    // The parent's list is mappedBy this field, so only this value decides which allocation the
    // row belongs to in the database. Leaving it null fails @NotNull before the insert. Jackson
    // omits it when serializing and sets it from the enclosing parent when deserializing, paired
    // by the reference name.
    @NotNull
    @ManyToOne
    @JsonBackReference("nfentrada-item-conta-gerencial-nfentrada-item-resultado-distribuicao-regra")
    @JoinColumn(name = "nfentradaitemcontagerencialid", referencedColumnName = "id", nullable = false)
    private NFEntradaItemContaGerencial nfEntradaItemContaGerencial;

    public NFEntradaItemContaGerencialNFEntradaItemResultadoDistribuicaoRegra() {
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

    public NFEntradaItemResultadoDimensaoResultadoDistribuicaoRegra getNfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra() {
        return nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public void setNfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra(NFEntradaItemResultadoDimensaoResultadoDistribuicaoRegra nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra) {
        this.nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra = nfEntradaItemResultadoDimensaoResultadoDistribuicaoRegra;
    }

    public NFEntradaItemContaGerencial getNfEntradaItemContaGerencial() {
        return nfEntradaItemContaGerencial;
    }

    // Appending to the parent's list never calls this setter, so both sides must be set by the
    // caller.
    public void setNfEntradaItemContaGerencial(NFEntradaItemContaGerencial nfEntradaItemContaGerencial) {
        this.nfEntradaItemContaGerencial = nfEntradaItemContaGerencial;
    }
}
