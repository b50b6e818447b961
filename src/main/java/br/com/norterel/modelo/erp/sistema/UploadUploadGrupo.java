/*
 * Maps the sistema.upload_uploadgrupo table, linking one Upload to one upload group through the
 * uploadid and uploadgrupoid columns, with an optional code and an active flag. Ids come one at a
 * time from sistema.upload_uploadgrupo_id_seq, and Envers writes each revision of a row to
 * sistema_upload_uploadgrupo.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.sistema.reduzido.UploadGrupoR;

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

/**
 * Referencia aos grupo de arquivos.
 */
@Entity
@Table(name = "upload_uploadgrupo", schema = "sistema", indexes = {
        @Index(name = "upload_uploadgrupo_pkey", columnList = "id", unique = true),
        @Index(name = "uploadgrupo_entidade_upload_fkey", columnList = "uploadid"),
        @Index(name = "uploadgrupo_entidade_uploadgrupo_fkey", columnList = "uploadgrupoid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.upload_uploadgrupo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_upload_uploadgrupo")
public class UploadUploadGrupo extends EntidadeBase<Long> {

    private static final long serialVersionUID = 1320700189324700310L;

    @Column
    private String codigo;

    // New instances start active, and the column rejects null, so setAtivo(null) leaves a value
    // that cannot be stored.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Jackson leaves this back link out of JSON output, pairing it by the name upload-upload-grupo
    // with a managed reference of the same name. @NotNull is checked by Bean Validation, while
    // this join column is not declared non-null.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "upload-upload-grupo")
    @JoinColumn(name = "uploadid", referencedColumnName = "id")
    private Upload upload;

    @NotNull
    @OneToOne
    @JoinColumn(name = "uploadgrupoid", referencedColumnName = "id", nullable = false)
    private UploadGrupoR uploadGrupo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(final Boolean ativo) {
        this.ativo = ativo;
    }

    public Upload getUpload() {
        return upload;
    }

    public void setUpload(final Upload upload) {
        this.upload = upload;
    }

    public UploadGrupoR getUploadGrupo() {
        return uploadGrupo;
    }

    public void setUploadGrupo(final UploadGrupoR uploadGrupo) {
        this.uploadGrupo = uploadGrupo;
    }
}
