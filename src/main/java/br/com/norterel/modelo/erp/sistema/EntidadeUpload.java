/*
 * Ties one Upload to some other record, which is identified by a numeric id, a UUID string and an
 * integer entity-type code. The link also stores the upload type, a name, a code and an active
 * flag. The entity-type code goes through EntidadeEnum both when it is read and when it is
 * written. Jackson treats the upload reference as a back reference and leaves it out of serialized
 * output.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoUploadEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The unique index on uploadid allows at most one EntidadeUpload row per Upload.
 */
@Entity
@Table(
        name = "entidade_upload",
        schema = "sistema",
        indexes = {
                @Index(name = "entidade_upload_pkey", columnList = "id", unique = true),
                @Index(name = "entidade_upload_upload_fkey", columnList = "uploadid", unique = true)
        })
@SequenceGenerator(name = "id", sequenceName = "sistema.entidade_upload_id_seq", schema = "sistema", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_entidade_upload")
public class EntidadeUpload
        extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7407338653591572655L;

    @Column
    private String codigo;

    // New links start active. The column rejects null, so calling setAtivo(null) makes the insert
    // fail.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    @NotNull
    @Column(name = "entidadeid", nullable = false)
    private Long entidadeId;

    @NotNull
    @NotBlank
    @Column(name = "entidadeuuid", nullable = false)
    private String entidadeUUID;

    // This field has no @NotNull, but the column rejects null. The default, the value of
    // ENTIDADE_NAO_ENCONTRADA, keeps it filled when no type is given.
    @Column(name = "entidadetipo", nullable = false)
    private Integer entidadeTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @NotNull
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Validation requires an Upload even though the join column itself is nullable.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "upload")
    @JoinColumn(name = "uploadid", referencedColumnName = "id")
    private Upload upload;

    // The default is the value of TipoUploadEnum.AVATAR_USUARIO. The column rejects null.
    @Column(name = "uploadtipo", nullable = false)
    private Integer uploadTipo = TipoUploadEnum.AVATAR_USUARIO.getValue();

    // This field has no @Column, but JPA still maps it as a persistent column under default
    // naming.
    private String observacao;

    public EntidadeUpload() {
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Integer getEntidadeTipo() {
        // Instead of the raw stored integer, this returns the value of the EntidadeEnum constant
        // that fromValue picks for that integer.
        return EntidadeEnum.fromValue(this.entidadeTipo).getValue();
    }

    public void setEntidadeTipo(Integer entidadeTipo) {
        // The incoming code is normalized through EntidadeEnum.fromValue before it is stored, so
        // the field holds an enum constant's value.
        this.entidadeTipo = EntidadeEnum.fromValue(entidadeTipo).getValue();
    }

    public Upload getUpload() {
        return upload;
    }

    public void setUpload(Upload upload) {
        this.upload = upload;
    }

    public Integer getUploadTipo() {
        return uploadTipo;
    }

    public void setUploadTipo(Integer uploadTipo) {
        // Unlike entidadeTipo, this value is stored exactly as given, without any mapping through
        // an enum.
        this.uploadTipo = uploadTipo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Long getEntidadeId() {
        return entidadeId;
    }

    public void setEntidadeId(Long entidadeId) {
        this.entidadeId = entidadeId;
    }

    public String getEntidadeUUID() {
        return entidadeUUID;
    }

    public void setEntidadeUUID(String entidadeUUID) {
        this.entidadeUUID = entidadeUUID;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
