/*
 * Maps a COFINS tribute for one document item to fiscal.dfitemtributocofins, inheriting tribute
 * columns through DfItemTributoPisCofins and adding a one-to-one link to a DfItem. Envers keeps
 * revisions in fiscal_dfitemtributocofins.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;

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

@Entity
@Table(name = "dfitemtributocofins", schema = "fiscal", indexes = {
        @Index(name = "dfitemtributocofins_pkey", unique = true, columnList = "id"),
        @Index(name = "dfitemtributocofins_dfitem_fkey", columnList = "dfitemid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemtributocofins_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfitemtributocofins")
public class DfItemTributoCOFINS extends DfItemTributoPisCofins {

    private static final long serialVersionUID = -177710284482875301L;

    // Own valor field mapped to column valor, without @NotNull; the getValor and setValor below
    // override the inherited pair, so calls through the base type read and write this field.
    @MozaikoDecimalPrecision
    @Column(name = "valor")
    private Double valor;

    // Required owning link written to dfitemid; JsonBackReference named dfitem-tributocofins hides
    // it from JSON output.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfitem-tributocofins")
    @JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
    private DfItem dfItem;

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public DfItem getDfItem() {
        return dfItem;
    }

    public void setDfItem(DfItem dfItem) {
        this.dfItem = dfItem;
    }
}
