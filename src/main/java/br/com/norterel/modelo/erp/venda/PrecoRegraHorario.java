/*
 * Maps a time window in vendas.precoregradiahorario that belongs to a PrecoRegraDia, with a start
 * instant, an end instant, an active flag and an optional code. Ids come one at a time from
 * vendas.precoregradiahorario_id_seq, and Envers audits changes into vendas_precoregradiahorario.
 * Both instants are required and stored as full timestamps. No code here compares them, so callers
 * must make the start come before the end.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Classe de mapeamento da tabela precoregradiahorario
 *
 */
@Entity
@Table(name = "precoregradiahorario", schema = "vendas",
       indexes = { @Index(name = "precoregradiahorario_pkey", columnList = "id", unique = true),
                   @Index(name = "precoregradiahorario_precoregradia_fkey", columnList = "precoregradiaid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.precoregradiahorario_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_precoregradiahorario")
public class PrecoRegraHorario extends EntidadeBase<Long> {

    private static final long serialVersionUID = -5597204428035598458L;

    // Defaults to TRUE; bean validation refuses a null.
    @NotNull
    @Column
    private Boolean ativo = Boolean.TRUE;

    @Column
    private String codigo;

    // Start of the window, stored with both date and time in horarioinicio; it must be set before
    // saving.
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "horarioinicio", nullable = false)
    @MozaikoData
    private Calendar horarioInicio;

    // End of the window, a required timestamp column like horarioInicio.
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "horarioConclusao", nullable = false)
    @MozaikoData
    private Calendar horarioConclusao;

    // Required parent day, stored in precoregradiaid. It is omitted from JSON as the back side of
    // precoregradia-horario, so serializing a day with its windows does not recurse.
    @NotNull
    @ManyToOne
    @JsonBackReference("precoregradia-horario")
    @JoinColumn(name = "precoregradiaid", referencedColumnName = "id", nullable = false)
    private PrecoRegraDia precoRegraDia;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public Calendar getHorarioInicio() {
        return horarioInicio;
    }

    // Keeps the Calendar instance that is passed in, not a copy, so later changes to that object
    // also change this entity.
    public void setHorarioInicio(final Calendar horarioInicio) {
        this.horarioInicio = horarioInicio;
    }

    public Calendar getHorarioConclusao() {
        return horarioConclusao;
    }

    public void setHorarioConclusao(final Calendar horarioConclusao) {
        this.horarioConclusao = horarioConclusao;
    }

    public PrecoRegraDia getPrecoRegraDia() {
        return precoRegraDia;
    }

    public void setPrecoRegraDia(final PrecoRegraDia precoRegraDia) {
        this.precoRegraDia = precoRegraDia;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(final Boolean ativo) {
        this.ativo = ativo;
    }

}
