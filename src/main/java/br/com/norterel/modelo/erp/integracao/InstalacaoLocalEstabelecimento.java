/*
 * Maps the link between an installation (InstalacaoLocal) and an establishment (EstabelecimentoR)
 * as a JPA entity, with an optional code, a required name and an active flag. Each row belongs to
 * one InstalacaoLocal through instalacaolocalid and points at one establishment through
 * estabelecimentoid, and both references are required. Hibernate Envers keeps a revision history
 * of every change, and Jackson serializes the row inside its parent installation without looping
 * back to it.
 */
package br.com.norterel.modelo.erp.integracao;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The indexes listed here only take effect when JPA schema generation builds the table. With
 * allocationSize 1, each new id costs one call to the sequence, and no block of ids is cached in
 * memory.
 */
@Entity
@Table(name = "instalacaolocal_estabelecimento", schema = "sistema", indexes = {
    @Index(name = "instalacaolocal_estabelecimento_pkey", columnList = "id", unique = true),
    @Index(name = "instalacaolocal_estabelecimento_instalacaolocal_fkey", columnList = "instalacaolocalid"),
    @Index(name = "instalacaolocal_estabelecimento_estabelecimento_fkey", columnList = "estabelecimentoid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.instalacaolocal_estabelecimento_id_seq", allocationSize = 1)
@Audited
@AuditTable("sistema_instalacaolocal_estabelecimento")
public class InstalacaoLocalEstabelecimento extends EntidadeBase<Long> {

    private static final long serialVersionUID = 1451608960470919823L;
    @Column
    private String codigo;
    @NotBlank
    @Column(nullable = false)
    private String nome;
    // New instances start active. The full constructor overwrites this default with whatever it
    // receives, so passing null there leaves the field null, and the NOT NULL column then rejects
    // the insert.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;
    // This reference is required by both bean validation and the column constraint. It is the side
    // that writes estabelecimentoid.
    @NotNull
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;
    // This is the back half of the Jackson pair named "instalacao-local-estabelecimento". Jackson
    // leaves this field out when serializing, and fills it in when the parent is deserialized with
    // the matching managed reference, which keeps the parent-child JSON from recursing.
    @NotNull
    @ManyToOne
    @JsonBackReference("instalacao-local-estabelecimento")
    @JoinColumn(name = "instalacaolocalid", referencedColumnName = "id", nullable = false)
    private InstalacaoLocal instalacaoLocal;

    public InstalacaoLocalEstabelecimento() {
    }

    // The constructor assigns the fields as given and does no validation. Bean validation only
    // runs when the entity is validated, for example on persist.
    public InstalacaoLocalEstabelecimento(String codigo, String nome, Boolean ativo, EstabelecimentoR estabelecimento, InstalacaoLocal instalacaoLocal) {
        this.codigo = codigo;
        this.nome = nome;
        this.ativo = ativo;
        this.estabelecimento = estabelecimento;
        this.instalacaoLocal = instalacaoLocal;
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

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public InstalacaoLocal getInstalacaoLocal() {
        return instalacaoLocal;
    }

    public void setInstalacaoLocal(InstalacaoLocal instalacaoLocal) {
        this.instalacaoLocal = instalacaoLocal;
    }
}
