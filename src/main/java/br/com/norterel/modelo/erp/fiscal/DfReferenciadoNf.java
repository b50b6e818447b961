/*
 * Maps a row of fiscal.dfreferenciadonf with numero, serie, an emissao timestamp and an emitente,
 * linked one-to-one to a parent DfReferenciado through the dfreferenciadoid column it owns. The
 * parent cascades all operations here and loads it eagerly, and Envers audits changes in
 * fiscal_dfreferenciadonf.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfreferenciadonf", schema = "fiscal",
        indexes = {
                @Index(name = "dfreferenciadonf_pkey", columnList = "id", unique = true),
                @Index(name = "dfreferenciadonf_dfreferenciado_fkey", columnList = "dfreferenciadoid"),
                @Index(name = "dfreferenciadonf_pessoa_emitente_fkey", columnList = "emitenteid")
        }
)
@SequenceGenerator(schema = "fiscal", name = "id", sequenceName = "fiscal.dfreferenciadonf_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfreferenciadonf")
public class DfReferenciadoNf extends EntidadeBase<Long> {
    private static final long serialVersionUID = 1154901735892470971L;

    @NotNull
    @Column
    private Long numero;

    @NotNull
    @Column
    private Long serie;

    // TemporalType.TIMESTAMP keeps the time of day as well as the date, so a Calendar set to 14:30
    // is read back with 14:30 rather than midnight.
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    @Column
    private Calendar emissao;

    // Owning side of the link: dfreferenciadoid comes from this field and may not be null. Jackson
    // skips it when writing and restores it from the parent's df-referenciado-nf reference when
    // reading.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "df-referenciado-nf")
    @JoinColumn(name = "dfreferenciadoid", referencedColumnName = "id", nullable = false)
    private DfReferenciado dfReferenciado;

    // Required by validation only; emitenteid itself is not declared non-null.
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

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public DfReferenciado getDfReferenciado() {
        return dfReferenciado;
    }

    // The link is saved only from this field, so set it even when the parent already references
    // this object.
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
