/*
 * Audited mapping of contabil.utilizacao that holds an optional code and a required name. New ids
 * come one by one from contabil.utilizacao_id_seq, and Envers copies each change to its audit
 * table.
 */
package br.com.norterel.modelo.erp.contabil;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Utilização contábil. It is reached through its UtilizacaoCtrl row.
 */
@Entity
@Table(name = "utilizacao", schema = "contabil", indexes = {
    @Index(name = "utilizacao_pkey", columnList = "id", unique = true),
    @Index(name = "utilizacao_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "contabil", sequenceName = "contabil.utilizacao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "contabil_Utilizacao")
public class Utilizacao extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 2877023592613170154L;

    /**
     * Código do registro.
     */
    @Column
    private String codigo;

    /**
     * Nome/Descrição do registro.
     */
    @NotBlank
    @Column(nullable = false)
    private String nome;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    // Stores the name without trimming or checking it; a blank value is caught only when bean
    // validation runs on the entity.
    public void setNome(final String nome) {
        this.nome = nome;
    }
}
