/*
 * Holds, for one document item, the returned-goods percentage and the returned IPI amount, as one
 * row of fiscal.dfitemtributodevolvido linked one-to-one to a DfItem. It extends EntidadeBase
 * directly rather than DfItemTributo, so it has none of the shared tribute columns. All three
 * fields are @NotNull, and Envers records revisions in fiscal_dfitemtributodevolvido.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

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

/**
 * The dfitemid index speeds lookup by item; allocationSize 1 takes each id straight from
 * fiscal.dfitemtributodevolvido_id_seq.
 */
@Entity
@Table(name = "dfitemtributodevolvido", schema = "fiscal", indexes = {
        @Index(name = "dfitemtributodevolvido_pkey", unique = true, columnList = "id"),
        @Index(name = "dfitemtributodevolvido_dfitem_fkey", columnList = "dfitemid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemtributodevolvido_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfitemtributodevolvido")
public class DfItemTributoDevolvido extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7475167903019633707L;

    // Required owning link written to dfitemid; JsonBackReference named dfitem-tributodevolvido
    // drops it from JSON output and fills it on input.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfitem-tributodevolvido")
    @JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
    private DfItem dfItem;

    // Double is binary floating point, so a stored percentage may not round-trip as an exact
    // decimal.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "percmercadoriadevolvida")
    private Double percMercadoriaDevolvida;

    // Required even when nothing was returned, so callers must store zero rather than leave it
    // null.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valoripidevolvido")
    private Double valorIPIDevolvido;

    public DfItem getDfItem() {
        return dfItem;
    }

    public void setDfItem(DfItem dfItem) {
        this.dfItem = dfItem;
    }

    public Double getPercMercadoriaDevolvida() {
        return percMercadoriaDevolvida;
    }

    public void setPercMercadoriaDevolvida(Double percMercadoriaDevolvida) {
        this.percMercadoriaDevolvida = percMercadoriaDevolvida;
    }

    public Double getValorIPIDevolvido() {
        return valorIPIDevolvido;
    }

    public void setValorIPIDevolvido(Double valorIPIDevolvido) {
        this.valorIPIDevolvido = valorIPIDevolvido;
    }
}
