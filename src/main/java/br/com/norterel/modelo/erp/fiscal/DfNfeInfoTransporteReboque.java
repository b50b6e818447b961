/*
 * Stores one trailer of a DfNfeInfoTransporte in fiscal.dfnfeinfotransportereboque as three
 * required strings, placa, uf and rntc, and a link to its parent. Many trailers may point to one
 * parent. The parent loads them all through a subselect and cascades saves and deletes to them.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfnfeinfotransportereboque", schema = "fiscal", indexes = { @Index(name = "dfnfeinfotransportereboque_pkey", columnList = "id", unique = true),
        @Index(name = "dfnfeinfotransportereboque_dfnfeinfotransporte_fkey", columnList = "dfnfeinfotransporteid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfnfeinfotransportereboque_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfnfeinfotransportereboque")
public class DfNfeInfoTransporteReboque extends EntidadeBase<Long> {

    private static final long serialVersionUID = -4584750024809362641L;

    @NotNull
    @Column
    private String placa;

    @NotNull
    @Column
    private String uf;

    @NotNull
    @Column
    private String rntc;

    // Owning side of the trailer-to-transport link: only this field writes dfnfeinfotransporteid.
    // Adding the trailer to the parent's list without setting it leaves nothing to fill the
    // non-null join column. JSON omits it because the parent serializes the list.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "dfnfe-dfnfeinfotransportereboque")
    @JoinColumn(name = "dfnfeinfotransporteid", referencedColumnName = "id", nullable = false)
    private DfNfeInfoTransporte dfNfeInfoTransporte;

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(final String placa) {
        this.placa = placa;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(final String uf) {
        this.uf = uf;
    }

    public String getRntc() {
        return rntc;
    }

    public void setRntc(final String rntc) {
        this.rntc = rntc;
    }

    public DfNfeInfoTransporte getDfNfeInfoTransporte() {
        return dfNfeInfoTransporte;
    }

    public void setDfNfeInfoTransporte(final DfNfeInfoTransporte dfNfeInfoTransporte) {
        this.dfNfeInfoTransporte = dfNfeInfoTransporte;
    }

}
