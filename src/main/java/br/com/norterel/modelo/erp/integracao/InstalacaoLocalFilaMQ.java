/*
 * Maps the link between an installation (InstalacaoLocal) and a message queue (FilaMQR), which is
 * an audited JPA entity with an optional code, a required name, an active flag and a required
 * integer type. Each row belongs to one InstalacaoLocal through instalacaolocalid and points at
 * one queue through filamqid. Jackson nests the row under its parent installation without
 * serializing the parent back, and Envers records each change in its own audit table.
 */
package br.com.norterel.modelo.erp.integracao;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.sistema.reduzido.FilaMQR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Each new id takes one call to the sistema.instalacaolocal_filamq_id_seq sequence because
 * allocationSize is 1. The indexes here matter only if schema generation creates the table.
 */
@Entity
@Table(name = "instalacaolocal_filamq", schema = "sistema", indexes = {
    @Index(name = "instalacaolocal_filamq_pkey", columnList = "id", unique = true),
    @Index(name = "instalacaolocal_filamq_filamq_fkey", columnList = "filamqid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.instalacaolocal_filamq_id_seq", allocationSize = 1)
@Audited
@AuditTable("sistema_instalacaolocal_filamq")
public class InstalacaoLocalFilaMQ extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7263935438365446556L;
    @Column
    private String codigo;
    @Column(nullable = false)
    @NotBlank
    private String nome;
    // The flag defaults to true for instances built with the no-argument constructor. The full
    // constructor stores whatever it is given, including null.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;
    // The type is a bare integer with no enum conversion in this class, so any number passes as
    // long as it is not null.
    @NotNull
    @Column(nullable = false)
    private Integer tipo;
    // This is the back side of the Jackson pair "instalacao-local-filamq". The field is skipped on
    // serialization and restored from the parent's managed collection on deserialization. It owns
    // the required instalacaolocalid column.
    @NotNull
    @ManyToOne
    @JsonBackReference("instalacao-local-filamq")
    @JoinColumn(name = "instalacaolocalid", referencedColumnName = "id", nullable = false)
    private InstalacaoLocal instalacaoLocal;
    // Many rows may point at the same queue. The reference is required by both validation and the
    // NOT NULL column.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "filamqid", referencedColumnName = "id", nullable = false)
    private FilaMQR filaMQ;

    public InstalacaoLocalFilaMQ() {
    }

    public InstalacaoLocalFilaMQ(String codigo, String nome, Boolean ativo, Integer tipo, InstalacaoLocal instalacaoLocal, FilaMQR filaMQ) {
        this.codigo = codigo;
        this.nome = nome;
        this.ativo = ativo;
        this.tipo = tipo;
        this.instalacaoLocal = instalacaoLocal;
        this.filaMQ = filaMQ;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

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

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public InstalacaoLocal getInstalacaoLocal() {
        return instalacaoLocal;
    }

    public void setInstalacaoLocal(InstalacaoLocal instalacaoLocal) {
        this.instalacaoLocal = instalacaoLocal;
    }

    public FilaMQR getFilaMQ() {
        return filaMQ;
    }

    public void setFilaMQ(FilaMQR filaMQ) {
        this.filaMQ = filaMQ;
    }
}
