/*
 * Maps a row of fiscal.dfreferenciadonfe holding one required chave string, linked one-to-one to a
 * parent DfReferenciado through the dfreferenciadoid column it owns; the parent cascades all
 * operations to it and Envers audits changes in fiscal_dfreferenciadonfe.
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
@Table(name = "dfreferenciadonfe", schema = "fiscal",
        indexes = {
                @Index(name = "dfreferenciadonfe_pkey", columnList = "id", unique = true),
                @Index(name = "dfreferenciadonfe_dfreferenciado_fkey", columnList = "dfreferenciadoid")
        }
)
@SequenceGenerator(schema = "fiscal", name = "id", sequenceName = "fiscal.dfreferenciadonfe_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfreferenciadonfe")
public class DfReferenciadoNfe extends EntidadeBase<Long> {
    private static final long serialVersionUID = -757821680142259759L;

    // With no length set on @Column, JPA schema generation uses the default of 255 characters.
    @NotNull
    @Column
    private String chave;

    // Owning side: this value fills the non-null dfreferenciadoid, so it must be set before flush;
    // Jackson omits it on output.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "df-referenciado-nfe")
    @JoinColumn(name = "dfreferenciadoid", referencedColumnName = "id", nullable = false)
    private DfReferenciado dfReferenciado;

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public DfReferenciado getDfReferenciado() {
        return dfReferenciado;
    }

    public void setDfReferenciado(DfReferenciado dfReferenciado) {
        this.dfReferenciado = dfReferenciado;
    }
}
