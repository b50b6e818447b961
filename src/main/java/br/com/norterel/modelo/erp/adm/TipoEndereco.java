/*
 * Address type entity with a code, a required non-blank name, an active flag starting TRUE, a
 * hidden installation id and a required integer tipo. It also carries three transient flags for
 * billing, delivery and fiscal use, which live only in memory. Unlike the other type fields in
 * this package, tipo has no default and is not passed through an enum. Revisions go to
 * adm_tipoendereco.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "tipoendereco", schema = "adm", indexes = {
        @Index(name = "tipoendereco_pkey", columnList = "id", unique = true),
        @Index(name = "tipoendereco_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.tipoendereco_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_tipoendereco")
public class TipoEndereco extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 4263507511389331332L;

    @Column
    private String codigo;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Defaults to TRUE for new instances; explicitly setting null fails @NotNull.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Hidden from JSON in both directions, so it changes only through the setter or a database
    // load.
    @JsonIgnore
    @Column(name = "instalacaoid")
    private Integer instalacaoId;

    // Schema-only requirement: with no default, no @NotNull and no enum check in the setter, any
    // integer is stored, and a null tipo fails only at insert.
    @Column(name = "tipo", nullable = false)
    private Integer tipo;

    // Not mapped to a column and not audited. It resets to FALSE whenever an instance is built,
    // including when it is loaded from the database.
    @Transient
    private Boolean tipoCobranca = Boolean.FALSE;

    // Same lifecycle as tipoCobranca: memory-only, and FALSE after every load.
    @Transient
    private Boolean tipoEntrega = Boolean.FALSE;

    // Same lifecycle as the other transient flags, set only by callers through its setter.
    @Transient
    private Boolean tipoFiscal = Boolean.FALSE;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public Boolean getTipoCobranca() {
        return tipoCobranca;
    }

    public void setTipoCobranca(Boolean tipoCobranca) {
        this.tipoCobranca = tipoCobranca;
    }

    public Boolean getTipoEntrega() {
        return tipoEntrega;
    }

    public void setTipoEntrega(Boolean tipoEntrega) {
        this.tipoEntrega = tipoEntrega;
    }

    public Boolean getTipoFiscal() {
        return tipoFiscal;
    }

    public void setTipoFiscal(Boolean tipoFiscal) {
        this.tipoFiscal = tipoFiscal;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
