/*
 * A join entity tying one AgendaEvento to one agenda (AgendaR), stored in adm.agendaevento_agenda
 * and audited by Envers. Its agendaeventoid column is what places the row in the parent's
 * agendaEventoAgendas list.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.AgendaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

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
@Table(name = "agendaevento_agenda", schema = "adm", indexes = {
		@Index(columnList = "id", unique = true, name = "agendaevento_agenda_pkey"),
		@Index(columnList = "agendaid", name = "agendaevento_agenda_agenda_fkey"),
		@Index(columnList = "agendaeventoid", name = "agendaevento_agenda_agendaevento_fkey") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.agendaevento_agenda_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_agendaevento_agenda")
public class AgendaEventoAgenda extends EntidadeBase<Long> {

	private static final long serialVersionUID = -2701369031221210414L;

	@Column
	private String codigo;
	
	// Required. The index on agendaid is not unique, so several rows may name the same agenda.
	@NotNull
	@OneToOne
	@JoinColumn(name = "agendaid", referencedColumnName = "id", nullable = false)
	private AgendaR agenda;
	
	// Jackson leaves out this back reference when serializing and fills it from the enclosing
	// event when deserializing. It must be set before persisting, because the column is NOT NULL.
	@NotNull
	@OneToOne
	@JsonBackReference("agenda-evento-agenda")
	@JoinColumn(name = "agendaeventoid", referencedColumnName = "id", nullable = false)
	private AgendaEvento agendaEvento;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public AgendaR getAgenda() {
		return agenda;
	}

	public void setAgenda(AgendaR agenda) {
		this.agenda = agenda;
	}

	public AgendaEvento getAgendaEvento() {
		return agendaEvento;
	}

	public void setAgendaEvento(AgendaEvento agendaEvento) {
		this.agendaEvento = agendaEvento;
	}
	
}
