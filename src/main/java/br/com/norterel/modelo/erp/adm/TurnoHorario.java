/*
 * Maps one time slot of a shift to the audited table adm.turnohorario: a day-of-week number, start
 * and end timestamps, an establishment and the owning Turno. Slots are created and deleted through
 * the shift's cascading list, and the turno field here writes the turnoid key.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
    name = "turnohorario",
    schema = "adm",
    indexes = {
        @Index(name = "turnohorario_pkey", columnList = "id", unique = true),
        @Index(name = "turnohorario_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "turnohorario_turno_fkey", columnList = "turnoid")
    })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.turnohorario_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_turnohorario")
public class TurnoHorario extends EntidadeBase<Long> {

	private static final long serialVersionUID = -6733994078532231992L;

	// Required, but any Integer passes because no range is checked here.
	@NotNull
	@Column(name = "diasemana")
	private Integer diaSemana;

	// TIMESTAMP keeps both date and time, so inicio and conclusao are stored as full instants in
	// columns named after the fields. Nothing here checks that conclusao comes after inicio.
	@NotNull
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar inicio;

	@NotNull
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar conclusao;

	// Mapped one-to-one through estabelecimentoid. Both @NotNull and the not-null column require
	// it.
	@NotNull
	@OneToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	// Owning side of Turno.turnoHorarios, so it must point at the shift before saving. Jackson
	// omits it on output and sets it from the enclosing shift on input, under the reference name
	// turno.
	@NotNull
	@ManyToOne
	@JsonBackReference("turno")
	@JoinColumn(name = "turnoid", referencedColumnName = "id", nullable = false)
	private Turno turno;

	public Integer getDiaSemana() {
		return diaSemana;
	}

	public void setDiaSemana(final Integer diaSemana) {
		this.diaSemana = diaSemana;
	}

	public Calendar getInicio() {
		return inicio;
	}

	public void setInicio(final Calendar inicio) {
		this.inicio = inicio;
	}

	public Calendar getConclusao() {
		return conclusao;
	}

	public void setConclusao(final Calendar conclusao) {
		this.conclusao = conclusao;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(final EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public Turno getTurno() {
		return turno;
	}

	public void setTurno(final Turno turno) {
		this.turno = turno;
	}
}
