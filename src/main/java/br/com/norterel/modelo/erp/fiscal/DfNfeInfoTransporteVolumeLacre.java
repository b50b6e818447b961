/*
 * Stores one seal number for a DfNfeInfoTransporteVolume in fiscal.dfnfeinfotransportevolumelacre.
 * It is the bottom of the transport tree, holding only a required string and the link to its
 * volume.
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
@Table(name = "dfnfeinfotransportevolumelacre", schema = "fiscal", indexes = { @Index(name = "dfnfeinfotransportevolumelacre_pkey", columnList = "id", unique = true),
        @Index(name = "dfnfeinfotransportevolumelacre_dfnfeinfotransportevolume_fkey", columnList = "dfnfeinfotransportevolumeid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfnfeinfotransportevolumelacre_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfnfeinfotransportevolumelacre")
public class DfNfeInfoTransporteVolumeLacre extends EntidadeBase<Long> {
    private static final long serialVersionUID = 3365722577186017357L;

    @NotNull
    @Column
    private String numero;

    // Owning side of the seal-to-volume link: only this field writes dfnfeinfotransportevolumeid,
    // which may not be null. It must be set as well as adding the seal to the volume's list, and
    // JSON output skips it.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "dfnfe-dfnfeinfotransportevolumelacre")
    @JoinColumn(name = "dfnfeinfotransportevolumeid", referencedColumnName = "id", nullable = false)
    private DfNfeInfoTransporteVolume dfNfeInfoTransporteVolume;

    public String getNumero() {
        return numero;
    }

    public void setNumero(final String numero) {
        this.numero = numero;
    }

    public DfNfeInfoTransporteVolume getDfNfeInfoTransporteVolume() {
        return dfNfeInfoTransporteVolume;
    }

    public void setDfNfeInfoTransporteVolume(final DfNfeInfoTransporteVolume dfNfeInfoTransporteVolume) {
        this.dfNfeInfoTransporteVolume = dfNfeInfoTransporteVolume;
    }

}
