/*
 * Maps one agenda row in adm.agenda: an optional code, a required name and an active flag, each
 * with plain accessors. Envers writes every revision to adm_agenda, and ids come from
 * adm.agenda_id_seq one value per insert, since allocationSize is 1.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Agenda that events are placed on (AgendaEventoAgenda), kept per installation through
 * AgendaCtrl.
 */
@Entity
@Table(name = "agenda", schema = "adm", indexes = {
        @Index(name = "agenda_pkey", columnList = "id", unique = true),
        @Index(name = "agenda_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.agenda_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_agenda")
public class Agenda extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 350264071449497149L;

    // Optional and not declared unique, so several agendas may share a code or have none.
    @Column
    private String codigo;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    // New instances start active. @NotNull rejects null at validation, and the NOT NULL column
    // rejects it in the database.
    @NotNull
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
