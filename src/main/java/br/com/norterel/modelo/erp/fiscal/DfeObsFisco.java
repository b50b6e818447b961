/*
 * Maps one row of fiscal.dfeobsfisco: a pair of required text fields, xcampo and xtexto, attached
 * to a single Dfe through the dfeid column. Ids come from fiscal.dfeobsfisco_id_seq, one value per
 * insert (allocationSize 1). Envers keeps every revision in fiscal_dfeobsfisco.
 */
package br.com.norterel.modelo.erp.fiscal;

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

@Entity
@Table(name = "dfeobsfisco", schema = "fiscal", indexes = {
        @Index(name = "dfeobsfisco_pkey", columnList = "id", unique = true),
        @Index(name = "dfeobsfisco_dfe_fkey", columnList = "dfeid"),})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfeobsfisco_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfeobsfisco")
public class DfeObsFisco extends EntidadeBase<Long> {

    private static final long serialVersionUID = 4226814741904120640L;

    @NotNull
    @Column
    private String xcampo;

    @NotNull
    @Column
    private String xtexto;

    // This entity owns the dfeid foreign key. Jackson leaves the field out when writing JSON. When
    // reading, it sets the field from the parent that declares the reference name dfe-obs-fisco.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfe-obs-fisco")
    @JoinColumn(name = "dfeid", referencedColumnName = "id", nullable = false)
    private Dfe dfe;

    public String getXcampo() {
        return xcampo;
    }

    public void setXcampo(String xcampo) {
        this.xcampo = xcampo;
    }

    public String getXtexto() {
        return xtexto;
    }

    public void setXtexto(String xtexto) {
        this.xtexto = xtexto;
    }

    public Dfe getDfe() {
        return dfe;
    }

    public void setDfe(Dfe dfe) {
        this.dfe = dfe;
    }


}
