/*
 * One notification entry of an AgendaEvento, kept in adm.agendaeventonotificacao and audited.
 * situacao and tipo hold integer codes. Their accessors pass each code through
 * fromValue(...).getValue() of the matching enum on both read and write, so the value seen is the
 * one the enum constant reports. antecedencia and sequencia are plain required integers.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.enumerador.SituacaoAgendaEventoNotificacaoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.TipoAgendaEventoNotificacaoEnum;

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
@Table(name = "agendaeventonotificacao", schema = "adm", indexes = {
		@Index(columnList = "id", unique = true, name = "agendaeventonotificacao_pkey"),
		@Index(columnList = "agendaeventoid", name = "agendaeventonotificacao_agendaevento_fkey") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.agendaeventonotificacao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_agendaeventonotificacao")
public class AgendaEventoNotificacao extends EntidadeBase<Long> {

	private static final long serialVersionUID = 7830641337816638038L;

	@Column
	private String codigo;
	
	// Required, with no default, so a new notification must be given a situation before it
	// validates.
	@NotNull
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = SituacaoAgendaEventoNotificacaoEnum.class)
	private Integer situacao;
	
	@NotNull
	@Column(nullable = false)
	private Integer antecedencia;
	
	// The parent list's @OrderBy sorts by id, not by this field, so list order and sequencia can
	// differ.
	@NotNull
	@Column(nullable = false)
	private Integer sequencia;
	
	@NotNull
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = TipoAgendaEventoNotificacaoEnum.class)
	private Integer tipo;
	
	@Column
	private String observacao;
	
	@NotNull
	@OneToOne
	@JsonBackReference("agenda-evento-notificacao")
	@JoinColumn(name = "agendaeventoid", referencedColumnName = "id", nullable = false)
	private AgendaEvento agendaEvento;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	// A null code returns null without calling the enum. A non-null code is mapped through the
	// enum on every read.
	public Integer getSituacao() {
		if(Objects.nonNull(situacao)) {
			return SituacaoAgendaEventoNotificacaoEnum.fromValue(situacao).getValue();
		}
		return null; 
	}

	// A null argument is ignored and the previous value stays, so this setter cannot clear the
	// field. A non-null code is stored as the enum's value.
	public void setSituacao(Integer situacao) {
		if(Objects.nonNull(situacao)) {
			this.situacao = SituacaoAgendaEventoNotificacaoEnum.fromValue(situacao).getValue();
		}
	}

	public Integer getAntecedencia() {
		return antecedencia;
	}

	public void setAntecedencia(Integer antecedencia) {
		this.antecedencia = antecedencia;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	// Reads through TipoAgendaEventoNotificacaoEnum in the same way as getSituacao, and null gives
	// null.
	public Integer getTipo() {
		if(Objects.nonNull(tipo)) {
			return TipoAgendaEventoNotificacaoEnum.fromValue(tipo).getValue();
		}
		return null; 
	}

	// As with setSituacao, null leaves tipo unchanged.
	public void setTipo(Integer tipo) {
		if(Objects.nonNull(tipo)) {
			this.tipo = TipoAgendaEventoNotificacaoEnum.fromValue(tipo).getValue();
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
