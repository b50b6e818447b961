/*
 * Maps one activity-situation row in adm.situacaoatividade: code, name, active flag, rank and the
 * list of flow rows it owns. Saving or deleting a situation cascades to its flows. Loading
 * situations also loads all their flows in one extra subselect query. Envers records revisions in
 * adm_situacaoatividade, and ids come from adm.situacaoatividade_id_seq one per insert.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Situation of a sales activity, ranked by ordem, with its allowed moves in
 * situacaoAtividadeFluxos. Kept per installation through SituacaoAtividadeCtrl.
 */
@Entity
@Table(name = "situacaoatividade", schema = "adm", indexes = {
        @Index(name = "situacaoatividade_pkey", columnList = "id", unique = true),
        @Index(name = "situacaoatividade_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.situacaoatividade_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_situacaoatividade")
public class SituacaoAtividade extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 1674899834093375725L;

    @Column
    private String codigo;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Nullable and not unique, so ties and missing ranks are possible.
    @Column
    private Integer ordem;

    // Allowed moves from this situation; each row points back through
    // SituacaoAtividadeFluxo.situacaoAtividade.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("situacao-atividade-fluxo")
    @OneToMany(mappedBy = "situacaoAtividade", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<SituacaoAtividadeFluxo> situacaoAtividadeFluxos = new ArrayList<>();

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

    // Returns the live managed list. Because mappedBy makes the flow the owning side, a flow added
    // here must also have its situacaoAtividade set, or its foreign key stays null. Removing a
    // flow from the list does not delete its row, since orphanRemoval is not set. @OrderBy without
    // a column orders the flows by id, and @Valid makes validating a situation check every flow.
    public List<SituacaoAtividadeFluxo> getSituacaoAtividadeFluxos() {
        return situacaoAtividadeFluxos;
    }

    // Stores the given list as is. Passing null makes the getter return null.
    public void setSituacaoAtividadeFluxos(List<SituacaoAtividadeFluxo> situacaoAtividadeFluxos) {
        this.situacaoAtividadeFluxos = situacaoAtividadeFluxos;
    }
}
