/*
 * Full audited mapping of a buyer group in compras.compradorgrupo, with a code, a required name
 * and an active flag. New ids come one at a time from compras.compradorgrupo_id_seq, and Envers
 * copies each revision.
 */
package br.com.norterel.modelo.erp.compra;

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
 * Buyer group, read through CompradorGrupoCtrl rows and audited into compras_compradorgrupo.
 */
@Entity
@Table(name = "compradorgrupo", schema = "compras", indexes = {
        @Index(name = "compradorgrupo_pkey", columnList = "id", unique = true),
        @Index(name = "compradorgrupo_entidadesequencia_fkey", columnList = "entidadesequenciaid"), })
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.compradorgrupo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_compradorgrupo")
public class CompradorGrupo extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -4577029150273946214L;

    @Column
    private String codigo;

    // Bean validation rejects null, empty and whitespace-only names, while nullable = false on its
    // own would stop only null.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // New groups start active; a row read from the database overwrites this with its stored value,
    // and a null here would be refused by the NOT NULL column.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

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
}
