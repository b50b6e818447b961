/*
 * Entity for one flow entry of a SituacaoAtividade, naming an origin situation and a destination
 * situation as SituacaoAtividadeR references. Only the owning situation is required. Origin and
 * destination have neither @NotNull nor nullable=false, so either may be null. Every foreign key
 * is indexed, and revisions go to adm_situacaoatividadefluxo.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.SituacaoAtividadeR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "situacaoatividadefluxo", schema = "adm", indexes = {
        @Index(name = "situacaoatividadefluxo_pkey", columnList = "id", unique = true),
        @Index(name = "situacaoatividadefluxo_situacaoatividade_fkey", columnList = "situacaoatividadeid"),
        @Index(name = "situacaoatividadefluxo_situacaoatividadedestino_fkey", columnList = "situacaoatividadedestinoid"),
        @Index(name = "situacaoatividadefluxo_situacaoatividadeorigen_fkey", columnList = "situacaoatividadeorigemid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.situacaoatividadefluxo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_situacaoatividadefluxo")
public class SituacaoAtividadeFluxo extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7840103327606047346L;

    // Optional free-text code with no uniqueness rule.
    @Column
    private String codigo;

    // Owner of this entry, excluded from JSON output and restored from the parent's managed
    // reference named "situacao-atividade-fluxo". It must be set before saving, or validation
    // fails.
    @NotNull
    @ManyToOne
    @JsonBackReference("situacao-atividade-fluxo")
    @JoinColumn(name = "situacaoatividadeid", referencedColumnName = "id", nullable = false)
    private SituacaoAtividade situacaoAtividade;

    // Nullable origin side of the transition. It points at the reduced type and has no cascade, so
    // the referenced situation must already be persisted.
    @ManyToOne
    @JoinColumn(name = "situacaoatividadeorigemid", referencedColumnName = "id")
    private SituacaoAtividadeR situacaoAtividadeOrigem;

    // Nullable destination side. Nothing here stops origin and destination from pointing at the
    // same situation, or both from being null.
    @ManyToOne
    @JoinColumn(name = "situacaoatividadedestinoid", referencedColumnName = "id")
    private SituacaoAtividadeR situacaoAtividadeDestino;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public SituacaoAtividade getSituacaoAtividade() {
        return situacaoAtividade;
    }

    public void setSituacaoAtividade(SituacaoAtividade situacaoAtividade) {
        this.situacaoAtividade = situacaoAtividade;
    }

    public SituacaoAtividadeR getSituacaoAtividadeOrigem() {
        return situacaoAtividadeOrigem;
    }

    public void setSituacaoAtividadeOrigem(SituacaoAtividadeR situacaoAtividadeOrigem) {
        this.situacaoAtividadeOrigem = situacaoAtividadeOrigem;
    }

    public SituacaoAtividadeR getSituacaoAtividadeDestino() {
        return situacaoAtividadeDestino;
    }

    public void setSituacaoAtividadeDestino(SituacaoAtividadeR situacaoAtividadeDestino) {
        this.situacaoAtividadeDestino = situacaoAtividadeDestino;
    }
}
