/*
 * The recurrence settings of one AgendaEvento, kept in adm.agendaeventorecorrencia and audited,
 * and the owning side of the parent's single agendaEventoRecorrencia. tipo goes through
 * TipoAgendaEventoRecorrenciaEnum on read and write. situacao is a plain integer that starts at 0.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.enumerador.TipoAgendaEventoRecorrenciaEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "agendaeventorecorrencia", schema = "adm", indexes = {
		@Index(columnList = "id", unique = true, name = "agendaeventorecorrencia_pkey"),
		@Index(columnList = "agendaeventoid", name = "agendaeventorecorrencia_agendaevento_fkey") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.agendaeventorecorrencia_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_agendaeventorecorrencia")
public class AgendaEventoRecorrencia extends EntidadeBase<Long> {

	private static final long serialVersionUID = -6633498013809772676L;

	@Column
	private String codigo;
	
	// Starts at 0 for new instances. It has no enum mapping, so the setter stores any integer, and
	// a null only fails later at validation.
	@NotNull	
	@Column(nullable = false)
	private Integer situacao = 0;
	
	// Required with no default, so it must be set through setTipo before validation passes.
	@NotNull	
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = TipoAgendaEventoRecorrenciaEnum.class)
	private Integer tipo;
	
	@Column
	private String observacao;
	
	// Jackson skips this back reference on output and sets it from the parent on input. It writes
	// the agendaeventoid column that the parent's mappedBy reads.
	@NotNull
	@OneToOne
	@JsonBackReference("agenda-evento-recorrencia")
	@JoinColumn(name = "agendaeventoid", referencedColumnName = "id", nullable = false)
	private AgendaEvento agendaEvento;
	
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	// Null returns null. Any other code is mapped through the enum on each read.
	public Integer getTipo() {
		if(Objects.nonNull(tipo)) {
			return TipoAgendaEventoRecorrenciaEnum.fromValue(tipo).getValue();
		}
		return null;
	}

	// Null is ignored, so tipo keeps its previous value, which on a new instance stays null and
	// fails @NotNull.
	public void setTipo(Integer tipo) {
		if(Objects.nonNull(tipo)) {
			this.tipo = TipoAgendaEventoRecorrenciaEnum.fromValue(tipo).getValue();
		}
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public AgendaEvento getAgendaEvento() {
		return agendaEvento;
	}

	public void setAgendaEvento(AgendaEvento agendaEvento) {
		this.agendaEvento = agendaEvento;
	}
}
