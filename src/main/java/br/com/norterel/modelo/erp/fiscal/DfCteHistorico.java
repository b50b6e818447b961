/*
 * Maps a row of fiscal.dfctehistorico that pairs a required Integer codigoSefaz and an optional
 * mensagemRetorno text with one DfCte through dfcteid. Envers keeps every revision in
 * fiscal_dfctehistorico.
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
@Table(name = "dfctehistorico", schema = "fiscal",
        indexes = {
                @Index(name = "dfctehistorico_pkey", columnList = "id", unique = true),
                @Index(name = "dfctehistorico_dfcte_fkey", columnList = "dfcteid")
        })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfctehistorico_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfctehistorico")
public class DfCteHistorico extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7148659678717448034L;

    @NotNull
    @Column(name = "codigosefaz")
    private Integer codigoSefaz;

    // This is the only field without @NotNull, so a row may be saved with no message. If the
    // schema is generated from this mapping, the column gets JPA's default String length of 255.
    @Column(name = "mensagemretorno")
    private String mensagemRetorno;

    // Holds the dfcteid foreign key. It is omitted from JSON output and set on input only through
    // a managed reference named dfcte-dfctehistorico on the DfCte side.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfcte-dfctehistorico")
    @JoinColumn(name = "dfcteid", referencedColumnName = "id", nullable = false)
    private DfCte dfCte;

    public DfCteHistorico() {
    }

    public Integer getCodigoSefaz() {
        return codigoSefaz;
    }

    public void setCodigoSefaz(Integer codigoSefaz) {
        this.codigoSefaz = codigoSefaz;
    }

    public String getMensagemRetorno() {
        return mensagemRetorno;
    }

    public void setMensagemRetorno(String mensagemRetorno) {
        this.mensagemRetorno = mensagemRetorno;
    }

    public DfCte getDfCte() {
        return dfCte;
    }

    public void setDfCte(DfCte dfCte) {
        this.dfCte = dfCte;
    }
}
