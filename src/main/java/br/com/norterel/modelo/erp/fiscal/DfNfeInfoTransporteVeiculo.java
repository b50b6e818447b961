/*
 * Stores the single vehicle of a DfNfeInfoTransporte in fiscal.dfnfeinfotransporteveiculo, with
 * the same three required strings as a trailer, placa, uf and rntc. It is loaded eagerly by the
 * parent, saved and deleted with it through cascade, and validated with it through @Valid.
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
@Table(name = "dfnfeinfotransporteveiculo", schema = "fiscal", indexes = { @Index(name = "dfnfeinfotransporteveiculo_pkey", columnList = "id", unique = true),
        @Index(name = "dfnfeinfotransporteveiculo_dfnfeinfotransporte_fkey", columnList = "dfnfeinfotransporteid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfnfeinfotransporteveiculo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfnfeinfotransporteveiculo")
public class DfNfeInfoTransporteVeiculo extends EntidadeBase<Long> {

    private static final long serialVersionUID = -5553524872360253488L;

    @NotNull
    @Column
    private String placa;

    @NotNull
    @Column
    private String uf;

    @NotNull
    @Column
    private String rntc;

    // The one-to-one link is owned here, so only this field writes dfnfeinfotransporteid. The
    // parent's dfNfeInfoTransporteVeiculo only reads it. Both sides must be set when attaching a
    // vehicle, and JSON leaves this link out.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfnfe-dfnfeinfotransporteveiculo")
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
