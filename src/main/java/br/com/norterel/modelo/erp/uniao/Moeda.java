/*
 * Maps table uniao.moeda on EntidadeBaseCadastro: a required nome, an active flag defaulting to
 * true, and optional codes, symbols and smallest-unit names. Unlike the other entities here,
 * @Audited sets no targetAuditMode, so Envers uses its default mode, which expects audited
 * relation targets. Revisions go to audit table uniao_moeda. Ids are taken one per insert from
 * uniao.moeda_id_seq.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "moeda", schema = "uniao",
        indexes = {
        @Index(name = "moeda_pkey", columnList = "id", unique = true),
        @Index(name = "moeda_entidadesequencia_fkey", columnList = "id")
})
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.moeda_id_seq", allocationSize = 1)
@Audited
@AuditTable("uniao_moeda")
public class Moeda extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -2817168000722765469L;

    // codigo and the descriptive fields after ativo are optional columns with no validation.
    @Column
    private String codigo;

    // @NotBlank rejects null, empty and whitespace-only names, and the column is also non-null.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Defaults to TRUE, so a new record starts active and satisfies the non-null column;
    // setAtivo(null) would fail at insert.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    @Column(name = "codigoiso")
    private String codigoISO;

    @Column
    private String simbolo;

    @Column(name = "nomeestrangeiro")
    private String nomeEstrangeiro;

    @Column(name = "menorunidadenome")
    private String menorUnidadeNome;

    @Column(name = "menorunidadesimbolo")
    private String menorUnidadeSimbolo;
    
    // Required by the table, yet Jackson ignores it and it has no @NotNull. Code must set it, and
    // a missing value surfaces only as a database error on insert.
    @JsonIgnore
    @Column(name = "instalacaoid", nullable = false)
    private Integer instalacaoId;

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

    public String getCodigoISO() {
        return codigoISO;
    }

    public void setCodigoISO(String codigoISO) {
        this.codigoISO = codigoISO;
    }

    public String getSimbolo() {
        return simbolo;
    }

    public void setSimbolo(String simbolo) {
        this.simbolo = simbolo;
    }

    public String getNomeEstrangeiro() {
        return nomeEstrangeiro;
    }

    public void setNomeEstrangeiro(String nomeEstrangeiro) {
        this.nomeEstrangeiro = nomeEstrangeiro;
    }

    public String getMenorUnidadeNome() {
        return menorUnidadeNome;
    }

    public void setMenorUnidadeNome(String menorUnidadeNome) {
        this.menorUnidadeNome = menorUnidadeNome;
    }

    public String getMenorUnidadeSimbolo() {
        return menorUnidadeSimbolo;
    }

    public void setMenorUnidadeSimbolo(String menorUnidadeSimbolo) {
        this.menorUnidadeSimbolo = menorUnidadeSimbolo;
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }
}
