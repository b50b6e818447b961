/*
 * Maps adm.pessoadocumentovalor, one value of a document, audited into adm_pessoadocumentovalor.
 * It owns the pessoadocumentoid foreign key that PessoaDocumentoR's value list maps through the
 * pessoaDocumento field. JSON carries the value but not the link back to its document. Jackson
 * restores that link when the value arrives nested inside a document.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * @apiDefine PessoaDocumentoValor Pessoa Documento Valor Modelo de entidade responsável por representar a entidade
 * {@link String pessoadocumentovalor}
 */
@Entity
@Table(schema = "adm", name = "pessoadocumentovalor")
@Audited
@AuditTable(value = "adm_pessoadocumentovalor")
public class PessoaDocumentoValorR extends EntidadeBaseR {

    private static final long serialVersionUID = 3759462391683025255L;

    /**
     * Unique across the whole table, not per document. For example, a second row with valor "123"
     * fails on insert, even under a different document. Bean Validation also rejects null, empty
     * and whitespace-only values.
     */
    @NotBlank
    @Column(nullable = false, unique = true)
    private String valor;

    /**
     * The reference name matches the managed reference on PessoaDocumentoR's list, so Jackson
     * skips this field when writing JSON and fills it when reading a nested document. It must be
     * set before persisting, because the column is not null.
     */
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "pessoadocumento-documentovalor")
    @JoinColumn(name = "pessoadocumentoid", referencedColumnName = "id", nullable = false)
    private PessoaDocumentoR pessoaDocumento;

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public PessoaDocumentoR getPessoaDocumento() {
        return pessoaDocumento;
    }

    /**
     * Must be called when a value is added to a document's list, since only this field decides
     * which document the stored row points to.
     */
    public void setPessoaDocumento(PessoaDocumentoR pessoaDocumento) {
        this.pessoaDocumento = pessoaDocumento;
    }
}
