/*
 * Maps one scheduled time on a schedule day, linked to its AgendamentoIntegracaoDia through the
 * agendamentointegracaodiaid column. Besides an active flag, it holds the time as a Calendar
 * persisted as a full timestamp and a type code. The type code's getter and setter both go through
 * TipoAgendamentoIntegracaoHorarioEnum by value. The day's list cascades every operation to these
 * entries.
 */
package br.com.norterel.modelo.erp.integracao;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.integracao.enumerador.TipoAgendamentoIntegracaoHorarioEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * <p>
 * Mapeamento dos Horarios do Agendamento de Integracao
 * </p>
 *
 */
@Entity
@Table(name = "agendamentointegracaohorario", schema = "sistema"
        , indexes = {
        @Index(name = "agendamentointegracaohorario_pkey", columnList = "id", unique = true),
        @Index(name = "agendamentointegracaohorario_agendamentointegracaodia_fkey", columnList = "agendamentointegracaodiaid")
})
@SequenceGenerator(name = "id", sequenceName = "sistema.agendamentointegracaohorario_id_seq", schema = "sistema", allocationSize = 1)
@Audited
@AuditTable("sistema_agendamentointegracaohorario")
public class AgendamentoIntegracaoHorario extends EntidadeBase<Long> {

    private static final long serialVersionUID = 2321822913453004612L;

    @Column
    private String codigo;

    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // TIMESTAMP keeps both the date and the time of day of the Calendar. @NotNull makes validation
    // reject an entry with no time.
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar horario;

    // Defaults to the value of EXPORTACAOIMPORTACAO. Null is rejected both by validation and by
    // the non-null column.
    @NotNull
    @Column(nullable = false)
    @MozaikoFormatterEnum(enumerador = TipoAgendamentoIntegracaoHorarioEnum.class)
    private Integer tipo = TipoAgendamentoIntegracaoHorarioEnum.EXPORTACAOIMPORTACAO.getValue();

    // The back side of the day's time list. It is omitted from JSON output and set by Jackson when
    // the enclosing day is read. An entry cannot be inserted without its day.
    @OneToOne
    @JsonBackReference(value = "agendamento-integracao-horario")
    @JoinColumn(name = "agendamentointegracaodiaid", referencedColumnName = "id", nullable = false)
    private AgendamentoIntegracaoDia agendamentoIntegracaoDia;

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

    public Calendar getHorario() {
        return horario;
    }

    public void setHorario(Calendar horario) {
        this.horario = horario;
    }

    // Converts the stored code through the enum on each read instead of returning the field as
    // stored.
    public Integer getTipo() {
        return TipoAgendamentoIntegracaoHorarioEnum.fromValue(tipo).getValue();
    }

    // Stores the value reported by the enum constant matched for the argument.
    public void setTipo(Integer tipo) {
        this.tipo = TipoAgendamentoIntegracaoHorarioEnum.fromValue(tipo).getValue();
    }

    public AgendamentoIntegracaoDia getAgendamentoIntegracaoDia() {
        return agendamentoIntegracaoDia;
    }

    public void setAgendamentoIntegracaoDia(AgendamentoIntegracaoDia agendamentoIntegracaoDia) {
        this.agendamentoIntegracaoDia = agendamentoIntegracaoDia;
    }
}
