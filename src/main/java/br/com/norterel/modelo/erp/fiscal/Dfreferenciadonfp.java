/*
 * Maps fiscal.dfreferenciadonfp, which holds numero, serie, chavecte and an emitente PessoaR for
 * one DfReferenciado, linked through dfreferenciadoid. Ids come one per insert from
 * fiscal.dfreferenciadonfp_id_seq, and Envers records revisions in fiscal_dfreferenciadonfp.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfreferenciadonfp", schema = "fiscal", indexes = {
        @Index(name = "dfreferenciadonfp_pkey", columnList = "id", unique = true),
        @Index(name = "dfreferenciadonfp_dfreferenciado_fkey", columnList = "dfreferenciadoid"),
        @Index(name = "dfreferenciadonfp_pessoa_emitente_fkey", columnList = "emitenteid"),})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfreferenciadonfp_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfreferenciadonfp")
public class Dfreferenciadonfp extends EntidadeBase<Long> {
    private static final long serialVersionUID = 9150930595638913146L;

    // numero and serie are Long, so leading zeros are not kept. chavecte is a String and keeps its
    // exact characters.
    @NotNull
    @Column
    private Long numero;

    @NotNull
    @Column
    private Long serie;

    @NotNull
    @Column
    private String chavecte;

    // This entity owns the dfreferenciadoid foreign key. Jackson skips the field on output and, on
    // input, fills it from the parent that declares df-referenciado-nfp, so a serialized object
    // does not carry its parent.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "df-referenciado-nfp")
    @JoinColumn(name = "dfreferenciadoid", referencedColumnName = "id", nullable = false)
    private DfReferenciado dfReferenciado;

    // Required by validation only, since the join column itself is left nullable. Many rows may
    // share the same emitente.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "emitenteid", referencedColumnName = "id")
    private PessoaR emitente;

    public Long getNumero() {
        return numero;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    public Long getSerie() {
        return serie;
    }

    public void setSerie(Long serie) {
        this.serie = serie;
    }

    public String getChavecte() {
        return chavecte;
    }

    public void setChavecte(String chavecte) {
        this.chavecte = chavecte;
    }

    public DfReferenciado getDfReferenciado() {
        return dfReferenciado;
    }

    public void setDfReferenciado(DfReferenciado dfReferenciado) {
        this.dfReferenciado = dfReferenciado;
    }

    public PessoaR getEmitente() {
        return emitente;
    }

    public void setEmitente(PessoaR emitente) {
        this.emitente = emitente;
    }
}
