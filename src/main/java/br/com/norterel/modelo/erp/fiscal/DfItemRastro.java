/*
 * Records batch tracking for a document item: lot, quantity, manufacture and expiry dates and an
 * aggregation code, one row of fiscal.dfitemrastro each. Unlike the other item children it is
 * mapped many-to-one, so one DfItem can own several tracking rows, one per lot. All six fields are
 * @NotNull, and Envers writes revisions to fiscal_dfitemrastro.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigInteger;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The dfitemid index serves the many-rows-per-item lookup; allocationSize 1 takes each id directly
 * from fiscal.dfitemrastro_id_seq.
 */
@Entity
@Table(name = "dfitemrastro", schema = "fiscal", indexes = {
        @Index(name = "dfitemrastro_pkey", unique = true, columnList = "id"),
        @Index(name = "dfitemrastro_df_fkey", columnList = "dfitemid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemrastro_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfitemrastro")
public class DfItemRastro extends EntidadeBase<Long> {

    private static final long serialVersionUID = -3918504189671664968L;

    @NotNull
    @Column
    private String lote;

    // Whole-number quantity only; BigInteger cannot carry a fractional amount.
    @NotNull
    @Column
    private BigInteger quantidade;

    // TemporalType.TIMESTAMP stores both date and time of the Calendar, not just the day.
    @NotNull
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar fabricacao;

    // Same mapping as fabricacao; no rule here checks that validade falls after fabricacao.
    @NotNull
    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar validade;

    // Integer wrapper rather than int, so a missing code is null and caught by @NotNull instead of
    // silently becoming zero.
    @NotNull
    @Column(name = "codigoagregacao")
    private Integer codigoAgregacao;

    // ManyToOne with nullable=false: every tracking row must point at an item, while an item may
    // have any number of rows. JsonBackReference named dfitem-rastro keeps the item out of JSON
    // output to avoid a cycle.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "dfitem-rastro")
    @JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
    private DfItem dfItem;

    public String getLote() {
        return lote;
    }

    public void setLote(String lote) {
        this.lote = lote;
    }

    public BigInteger getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigInteger quantidade) {
        this.quantidade = quantidade;
    }

    public Calendar getFabricacao() {
        return fabricacao;
    }

    public void setFabricacao(Calendar fabricacao) {
        this.fabricacao = fabricacao;
    }

    public Calendar getValidade() {
        return validade;
    }

    public void setValidade(Calendar validade) {
        this.validade = validade;
    }

    public Integer getCodigoAgregacao() {
        return codigoAgregacao;
    }

    public void setCodigoAgregacao(Integer codigoAgregacao) {
        this.codigoAgregacao = codigoAgregacao;
    }

    public DfItem getDfItem() {
        return dfItem;
    }

    public void setDfItem(DfItem dfItem) {
        this.dfItem = dfItem;
    }
}
