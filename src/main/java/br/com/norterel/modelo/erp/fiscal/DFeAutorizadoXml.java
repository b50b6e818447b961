/*
 * Maps fiscal.dfeautorizadoxml, a single cpfcnpj string tied to a Dfe, with many rows allowed per
 * Dfe. Envers audits changes into fiscal_dfeautorizadoxml.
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
@Table(name = "dfeautorizadoxml", schema = "fiscal", indexes = {@Index(name = "dfeautorizadoxml_pkey", columnList = "id", unique = true)
        , @Index(name = "dfeautorizadoxml_dfe_fkey", columnList = "dfeid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfeautorizadoxml_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfeautorizadoxml")
public class DFeAutorizadoXml extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7054560592479259141L;

    // Kept as a String with no format or length check here, but required.
    @NotNull
    @Column
    private String cpfcnpj;

    // Required many-to-one through dfeid. As the back reference dfe-autorizados-xml, Jackson
    // leaves it out of JSON and sets it when the row is read as part of its Dfe.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "dfe-autorizados-xml")
    @JoinColumn(name = "dfeid", referencedColumnName = "id", nullable = false)
    private Dfe dfe;

    public String getCpfcnpj() {
        return cpfcnpj;
    }

    public void setCpfcnpj(String cpfcnpj) {
        this.cpfcnpj = cpfcnpj;
    }

    public Dfe getDfe() {
        return dfe;
    }

    public void setDfe(Dfe dfe) {
        this.dfe = dfe;
    }
}
