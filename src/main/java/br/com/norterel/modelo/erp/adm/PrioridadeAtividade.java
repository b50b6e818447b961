/*
 * Maps one activity-priority row in adm.prioridadeatividade: an optional code, a required name, an
 * active flag and a rank, each with plain accessors. Envers records revisions in
 * adm_prioridadeatividade, and ids come from adm.prioridadeatividade_id_seq one per insert.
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
 * Priority of a sales activity, ranked by ordem, kept per installation through
 * PrioridadeAtividadeCtrl.
 */
@Entity
@Table(name = "prioridadeatividade", schema = "adm", indexes = {
        @Index(name = "prioridadeatividade_pkey", columnList = "id", unique = true),
        @Index(name = "prioridadeatividade_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.prioridadeatividade_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_prioridadeatividade")
public class PrioridadeAtividade extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 4333734656250098178L;

    // Optional and not declared unique here.
    @Column
    private String codigo;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    // New instances start active. A null value fails both validation and the NOT NULL column.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Nullable and not unique, so two priorities may share a rank or have none. Any sort by ordem
    // has to settle ties and nulls itself.
    @Column
    private Integer ordem;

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

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }
}
