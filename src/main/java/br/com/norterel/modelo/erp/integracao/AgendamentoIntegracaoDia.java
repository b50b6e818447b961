/*
 * Maps one weekday of a schedule, linked to its AgendamentoIntegracao through the
 * agendamentointegracaoid column, and owns the time entries for that day. The weekday is stored as
 * an integer. Its getter and setter both look the value up in
 * DiaSemanaAgendamentoIntegracaoDiaEnum and keep the constant's own value, so every read and write
 * passes through the same enum lookup. Saving or deleting a day cascades to its time entries,
 * which load eagerly in primary-key order.
 */
package br.com.norterel.modelo.erp.integracao;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.integracao.enumerador.DiaSemanaAgendamentoIntegracaoDiaEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * <p>
 * Mapeamento dos Dias do Agendamento de Integracao
 * </p>
 *
 */
@Entity
@Table(name = "agendamentointegracaodia", schema = "sistema",
        indexes = {
                @Index(name = "agendamentointegracaodia_pkey", columnList = "id", unique = true),
                @Index(name = "agendamentointegracaodia_agendamentointegracao_fkey", columnList = "agendamentointegracaoid")
        })
@SequenceGenerator(name = "id", sequenceName = "sistema.agendamentointegracaodia_id_seq", schema = "sistema", allocationSize = 1)
@Audited
@AuditTable("sistema_agendamentointegracaodia")
public class AgendamentoIntegracaoDia extends EntidadeBase<Long> {

    private static final long serialVersionUID = 4341165276045646595L;

    @Column
    private String codigo;

    // Starts as TRUE, so validation fails only when code sets it to null explicitly.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Defaults to the value of SEGUNDA_FEIRA. @NotNull rejects a null weekday at validation time.
    @NotNull
    @Column(name = "diasemana")
    @MozaikoFormatterEnum(enumerador = DiaSemanaAgendamentoIntegracaoDiaEnum.class)
    private Integer diaSemana = DiaSemanaAgendamentoIntegracaoDiaEnum.SEGUNDA_FEIRA.getValue();

    // The back side of the schedule's day list. It is left out of JSON output and filled by
    // Jackson from the enclosing schedule. Its join column is non-null, so a day cannot be
    // inserted without a parent.
    @OneToOne
    @JsonBackReference(value = "agendamento-integracao-dia")
    @JoinColumn(name = "agendamentointegracaoid", referencedColumnName = "id", nullable = false)
    private AgendamentoIntegracao agendamentoIntegracao;

    // The time entries own this list through their agendamentoIntegracaoDia field. The managed
    // reference pairs with the back reference named agendamento-integracao-horario in
    // AgendamentoIntegracaoHorario.
    @Valid
    @OrderBy
    @JsonManagedReference(value = "agendamento-integracao-horario")
    @OneToMany(
            mappedBy = "agendamentoIntegracaoDia",
            cascade = CascadeType.ALL,
            fetch = FetchType.EAGER
    )
    private List<AgendamentoIntegracaoHorario> agendamentoIntegracaoHorarios = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    // Does not return the field directly: it converts the stored value through the enum on every
    // call, so whatever fromValue does with a value it cannot match also happens here.
    public Integer getDiaSemana() {
        return DiaSemanaAgendamentoIntegracaoDiaEnum.fromValue(diaSemana).getValue();
    }

    // Stores the value reported by the enum constant found for the argument, not the argument
    // itself.
    public void setDiaSemana(Integer diaSemana) {
        this.diaSemana = DiaSemanaAgendamentoIntegracaoDiaEnum.fromValue(diaSemana).getValue();
    }

    public AgendamentoIntegracao getAgendamentoIntegracao() {
        return agendamentoIntegracao;
    }

    public void setAgendamentoIntegracao(AgendamentoIntegracao agendamentoIntegracao) {
        this.agendamentoIntegracao = agendamentoIntegracao;
    }

    public List<AgendamentoIntegracaoHorario> getAgendamentoIntegracaoHorarios() {
        return agendamentoIntegracaoHorarios;
    }

    public void setAgendamentoIntegracaoHorarios(List<AgendamentoIntegracaoHorario> agendamentoIntegracaoHorarios) {
        this.agendamentoIntegracaoHorarios = agendamentoIntegracaoHorarios;
    }
}
