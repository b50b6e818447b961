/*
 * A directed link from one AgendaEvento to another, kept in adm.agendaeventorelacionado and
 * audited. agendaEvento is the owning event, matching the parent's agendaEventoRelacionados list.
 * agendaEventoRelacionado names the other event through the AgendaEventoR type and has no cascade.
 * tipo is an integer code mapped through TipoAgendaEventoRelacionadoEnum.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.enumerador.TipoAgendaEventoRelacionadoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.AgendaEventoR;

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
@Table(name = "agendaeventorelacionado", schema = "adm", indexes = {
		@Index(columnList = "id", unique = true, name = "agendaeventorelacionado_pkey"),
		@Index(columnList = "agendaeventoid", name = "agendaeventorelacionado_agendaevento_fkey"),
		@Index(columnList = "agendaeventorelacionadoid", name = "agendaeventorelacionado_agendaeventorelacionado_fkey") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.agendaeventorelacionado_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_agendaeventorelacionado")
public class AgendaEventoRelacionado extends EntidadeBase<Long> {

	private static final long serialVersionUID = -2701369031221210414L;

	@Column
	private String codigo;
	
	// Required with no default, so setTipo must be called with a non-null code before validation.
	@NotNull	
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = TipoAgendaEventoRelacionadoEnum.class)
	private Integer tipo;
	
	// Jackson leaves out this back reference and restores it from the enclosing event. It sets the
	// agendaeventoid column.
	@NotNull
	@OneToOne
	@JsonBackReference("agenda-evento-relacionado")
	@JoinColumn(name = "agendaeventoid", referencedColumnName = "id", nullable = false)
	private AgendaEvento agendaEvento;
	
	// Required, with no cascade, so the target event must already exist. Unlike agendaEvento it is
	// a normal reference, so Jackson serializes it.
	@NotNull
	@OneToOne
	@JoinColumn(name = "agendaeventorelacionadoid", referencedColumnName = "id", nullable = false)
	private AgendaEventoR agendaEventoRelacionado;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	// Null returns null. A set code is mapped through the enum on each read.
	public Integer getTipo() {
		if(Objects.nonNull(tipo)) {
			return TipoAgendaEventoRelacionadoEnum.fromValue(tipo).getValue();
		}
		return null;
	}

	// A null argument leaves the current tipo unchanged. Other codes are stored as the enum's
	// value.
	public void setTipo(Integer tipo) {
		if(Objects.nonNull(tipo)) {
			this.tipo = TipoAgendaEventoRelacionadoEnum.fromValue(tipo).getValue();
		}
	}

	public AgendaEvento getAgendaEvento() {
		return agendaEvento;
	}

	public void setAgendaEvento(AgendaEvento agendaEvento) {
		this.agendaEvento = agendaEvento;
	}

	public AgendaEventoR getAgendaEventoRelacionado() {
		return agendaEventoRelacionado;
	}

	public void setAgendaEventoRelacionado(AgendaEventoR agendaEventoRelacionado) {
		this.agendaEventoRelacionado = agendaEventoRelacionado;
	}	
}
