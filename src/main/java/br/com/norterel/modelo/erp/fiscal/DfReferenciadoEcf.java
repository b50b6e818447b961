/*
 * Maps a row of fiscal.dfreferenciadoecf holding ecf and coo numbers, an emitente and a
 * PessoaEnderecoR, linked one-to-one to a parent DfReferenciado. This side owns the
 * dfreferenciadoid foreign key, so the link is written from here, and the parent cascades saves
 * and deletes to it. Envers audits changes in fiscal_dfreferenciadoecf.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaEnderecoR;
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
@Table(name = "dfreferenciadoecf", schema = "fiscal",
        indexes = {
                @Index(name = "dfreferenciadoecf_pkey", columnList = "id", unique = true),
                @Index(name = "dfreferenciadoecf_dfreferenciado_fkey", columnList = "dfreferenciadoid"),
                @Index(name = "dfreferenciadoecf_pessoa_emitente_fkey", columnList = "emitenteid"),
                @Index(name = "dfreferenciadoecf_pessoaendereco_emitente_fkey", columnList = "enderecoemitenteid")
        })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfreferenciadoecf_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfreferenciadoecf")
public class DfReferenciadoEcf extends EntidadeBase<Long> {
    private static final long serialVersionUID = 2269256922678241872L;

    @NotNull
    @Column
    private Long ecf;

    @NotNull
    @Column
    private Long coo;

    // Owning side of the parent's one-to-one: this value decides what is stored in
    // dfreferenciadoid, which may not be null. Jackson omits it on output and sets it from the
    // parent's df-referenciado-ecf managed reference when reading.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "df-referenciado-ecf")
    @JoinColumn(name = "dfreferenciadoid", referencedColumnName = "id", nullable = false)
    private DfReferenciado dfReferenciado;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "emitenteid", referencedColumnName = "id")
    private PessoaR emitente;

    // Stored in enderecoemitenteid despite the field name; like emitente, only bean validation,
    // not the column mapping, rejects null.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "enderecoemitenteid", referencedColumnName = "id")
    private PessoaEnderecoR pessoaEndereco;

    public Long getEcf() {
        return ecf;
    }

    public void setEcf(Long ecf) {
        this.ecf = ecf;
    }

    public Long getCoo() {
        return coo;
    }

    public void setCoo(Long coo) {
        this.coo = coo;
    }

    public DfReferenciado getDfReferenciado() {
        return dfReferenciado;
    }

    // Must be given the owning parent for the link to persist; setting only the parent's
    // dfReferenciadoEcf leaves dfreferenciadoid unset.
    public void setDfReferenciado(DfReferenciado dfReferenciado) {
        this.dfReferenciado = dfReferenciado;
    }

    public PessoaR getEmitente() {
        return emitente;
    }

    public void setEmitente(PessoaR emitente) {
        this.emitente = emitente;
    }

    public PessoaEnderecoR getPessoaEndereco() {
        return pessoaEndereco;
    }

    public void setPessoaEndereco(PessoaEnderecoR pessoaEndereco) {
        this.pessoaEndereco = pessoaEndereco;
    }
}
