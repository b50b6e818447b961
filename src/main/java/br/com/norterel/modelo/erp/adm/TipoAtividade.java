/*
 * JPA entity for adm.tipoatividade with an optional code, a required name and an active flag on
 * top of EntidadeBaseCadastro. Each insert draws one id from adm.tipoatividade_id_seq, since
 * allocationSize is 1. Envers records the audited revisions in adm_tipoatividade. Indexes are
 * declared on id, which is unique, and on entidadesequenciaid. The mapping is the same as
 * TipoAgendaEvento apart from the table, sequence and audit names.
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
 * Type of a sales activity (AtividadeVenda), kept per installation through TipoAtividadeCtrl.
 */
@Entity
@Table(name = "tipoatividade", schema = "adm", indexes = {
        @Index(name = "tipoatividade_pkey", columnList = "id", unique = true),
        @Index(name = "tipoatividade_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.tipoatividade_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_tipoatividade")
public class TipoAtividade extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -1502420735759109384L;

    // Nullable, and nothing here enforces uniqueness.
    @Column
    private String codigo;

    // A blank name fails Bean Validation before the insert is tried.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Starts as TRUE, so an entity that is never set to inactive is saved as active.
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
