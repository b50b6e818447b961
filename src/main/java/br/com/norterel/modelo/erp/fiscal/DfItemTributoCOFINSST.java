/*
 * Maps a COFINS ST tribute for one document item to fiscal.dfitemtributocofinsst, taking every tax
 * column unchanged from DfItemTributo, where valor is @NotNull, and adding only the required
 * one-to-one DfItem link, audited in fiscal_dfitemtributocofinsst.
 */
package br.com.norterel.modelo.erp.fiscal;

import com.fasterxml.jackson.annotation.JsonBackReference;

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
 * allocationSize 1 draws each id directly from fiscal.dfitemtributocofinsst_id_seq.
 */
@Entity
@Table(name = "dfitemtributocofinsst", schema = "fiscal", indexes = {
        @Index(name = "dfitemtributocofinsst_pkey", unique = true, columnList = "id"),
        @Index(name = "dfitemtributocofinsst_dfitem_fkey", columnList = "dfitemid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemtributocofinsst_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfitemtributocofinsst")
public class DfItemTributoCOFINSST extends DfItemTributo {

    private static final long serialVersionUID = 8522185395661578458L;

    // JsonBackReference named dfitem-tributocofinsst leaves this link out of JSON output and
    // restores it from the matching managed reference.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfitem-tributocofinsst")
    @JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
    private DfItem dfItem;

    public DfItem getDfItem() {
        return dfItem;
    }

    public void setDfItem(DfItem dfItem) {
        this.dfItem = dfItem;
    }
}
