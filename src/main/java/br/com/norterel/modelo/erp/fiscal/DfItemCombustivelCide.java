/*
 * Maps one row of fiscal.dfitemcombustivelcide: a required base, rate and amount, linked
 * one-to-one to a DfItemCombustivel. Envers records every change in fiscal_dfitemcombustivelcide.
 * The three values are stored exactly as set, and nothing here derives valor from baseCalculo and
 * aliquota, so callers keep them consistent.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(schema = "fiscal", name = "dfitemcombustivelcide", indexes = {
    @Index(name = "dfitemcombustivelcide_pkey", columnList = "id", unique = true),
    @Index(name = "dfitemcombustivelcide_dfitemcombustivel_fk", columnList = "dfitemcombustivelid")
})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemcombustivelcide_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfitemcombustivelcide")
public class DfItemCombustivelCide extends EntidadeBase<Long> {

    private static final long serialVersionUID = 6861481457321303218L;

    // Bean Validation rejects null when the entity is validated; no sign or range check is applied
    // to any of the three amounts.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "basecalculo")
    private BigDecimal baseCalculo;

    @NotNull
    @Column
    @MozaikoDecimalPrecision
    private BigDecimal aliquota;

    @NotNull
    @Column
    @MozaikoDecimalPrecision
    private BigDecimal valor;

    // This side owns the dfitemcombustivelid foreign key, so the DfItemCombustivel must be set
    // before the row is flushed. Jackson leaves the field out when serializing, which breaks the
    // parent-child cycle.
    @NotNull
    @OneToOne
    @JsonBackReference("dfitemcombustivel-dfitemcombustivelcide")
    @JoinColumn(name = "dfitemcombustivelid", referencedColumnName = "id", nullable = false)
    private DfItemCombustivel dfItemCombustivel;

    public BigDecimal getBaseCalculo() {
        return baseCalculo;
    }

    public void setBaseCalculo(BigDecimal baseCalculo) {
        this.baseCalculo = baseCalculo;
    }

    public BigDecimal getAliquota() {
        return aliquota;
    }

    public void setAliquota(BigDecimal aliquota) {
        this.aliquota = aliquota;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public DfItemCombustivel getDfItemCombustivel() {
        return dfItemCombustivel;
    }

    public void setDfItemCombustivel(DfItemCombustivel dfItemCombustivel) {
        this.dfItemCombustivel = dfItemCombustivel;
    }

}
