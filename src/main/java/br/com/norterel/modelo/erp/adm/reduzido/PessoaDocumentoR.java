/*
 * Maps adm.pessoadocumento, one document held by a person: its type and its list of values. It
 * sits between a PessoaFiscalR parent and PessoaDocumentoValorR children. Its own pessoaid and
 * tipodocumentoid columns are written from this entity, while each value's link is written from
 * the child side. The Jackson reference pairs keep JSON one-directional, from person to documents
 * to values, so no back link is written. Envers audits changes into adm_pessoadocumento.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * @apiDefine PessoaDocumento Pessoa Documento Modelo de entidade responsável por representar a entidade {@link String
 * pessoadocumento}
 */
@Entity
@Table(schema = "adm", name = "pessoadocumento")
@Audited
@AuditTable(value = "adm_pessoadocumento")
public class PessoaDocumentoR extends EntidadeBaseR {

    private static final long serialVersionUID = -1424105942418483152L;

    /**
     * This side owns pessoaid, so the stored link comes from this field. It is omitted from JSON.
     * When the document is read nested inside its person, Jackson fills it from the parent that
     * holds the matching managed reference, named "pessoafical-documento" as it stands.
     */
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "pessoafical-documento")
    @JoinColumn(name = "pessoaid", referencedColumnName = "id")
    private PessoaFiscalR pessoa;

    @Valid
    @JsonManagedReference(value = "pessoadocumento-documentovalor")
    @OneToMany(mappedBy = "pessoaDocumento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<PessoaDocumentoValorR> pessoaDocumentoValores = new ArrayList<>();

    /**
     * Without a cascade, the referenced TipoDocumentoR must already exist in the database. JPA
     * does not insert a new, unsaved type along with the document.
     */
    @NotNull
    @OneToOne
    @JoinColumn(referencedColumnName = "id", name = "tipodocumentoid", nullable = false)
    private TipoDocumentoR tipoDocumento;

    public List<PessoaDocumentoValorR> getPessoaDocumentoValores() {
        return pessoaDocumentoValores;
    }

    /**
     * Replaces the list reference. Each value's pessoaDocumento must point to this document,
     * because the child side writes the foreign key.
     */
    public void setPessoaDocumentoValores(List<PessoaDocumentoValorR> pessoaDocumentoValores) {
        this.pessoaDocumentoValores = pessoaDocumentoValores;
    }

    public TipoDocumentoR getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(TipoDocumentoR tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public PessoaFiscalR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaFiscalR pessoa) {
        this.pessoa = pessoa;
    }

}
