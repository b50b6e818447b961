/*
 * A JPA entity for one event row in adm.agendaevento, with each change recorded by Hibernate
 * Envers in adm_agendaevento. The event owns four kinds of child rows: agendas, one recurrence,
 * notifications and related events. Each child side is mapped by that child's agendaEvento field,
 * with cascade ALL and eager fetch, so persisting or removing the event carries over to the
 * children it holds. Named Jackson managed references pair with the back references on the
 * children, so JSON goes from parent to child without looping. The foreign key lives in the child
 * table, so a child put into a list must also have its @NotNull agendaEvento set to this event.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.TipoAgendaEventoR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids are drawn from adm.agendaevento_id_seq with allocationSize 1, so each insert takes exactly
 * one sequence value and the in-memory allocation stays in step with the database.
 */
@Entity
@Table(name = "agendaevento", schema = "adm", indexes = {
		@Index(columnList = "id", unique = true, name = "agendaevento_pkey"),
		@Index(columnList = "entidadesequenciaid", name = "agendaevento_entidadesequencia_fkey"),
		@Index(columnList = "tipoagendaeventoid", name = "agendaevento_tipoagendaevento_fkey") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.agendaevento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_agendaevento")
public class AgendaEvento extends EntidadeBaseCadastro {

	private static final long serialVersionUID = 92246750764265381L;

	@Column
	private String codigo;

	// Bean validation rejects null, empty and whitespace-only names, and the column is also NOT
	// NULL.
	@NotBlank
	@Column(nullable = false)
	private String nome;

	// New instances start active. Passing null to the setter is still possible, but @NotNull
	// rejects it at validation.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	
	// TIMESTAMP keeps both date and time, and both are required.
	@NotNull
	@MozaikoData
	@Column(nullable = false)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Calendar inicio;
	
	@NotNull
	@MozaikoData
	@Column(nullable = false)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Calendar conclusao;
	
	// Unlike ativo, this field and recorrencia have no default, so a new event fails validation
	// until both are set.
	@NotNull
	@Column(nullable = false)
	private Boolean notificacao;
	
	@NotNull
	@Column(nullable = false)
	private Boolean recorrencia;
	
	// Optional. The column name is given explicitly, and null is allowed here.
	@Column(name = "recorrencialimiterepeticao")
	private Integer recorrenciaLimiteRepeticao;
	
	@NotNull
	@Column(nullable = false)
	private String cor;
	
	@Column
	private String local;

	@Column
	private String observacao;
	
	// Optional link through tipoagendaeventoid with no cascade, so the referenced type is not
	// saved with the event and must already exist.
	@OneToOne
	@JoinColumn(name = "tipoagendaeventoid", referencedColumnName = "id")
	private TipoAgendaEventoR tipoAgendaEvento;
	
	// EAGER with SUBSELECT loads the agendas of every event from one query in a single extra
	// select, instead of one select per event. @OrderBy with no value sorts by primary key. @Valid
	// runs validation on each element. The list starts empty rather than null.
	@Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("agenda-evento-agenda")
    @OneToMany(mappedBy = "agendaEvento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<AgendaEventoAgenda> agendaEventoAgendas = new ArrayList<>();
	
	// Holds at most one recurrence. It may stay null, and when set it is persisted and removed
	// together with the event.
	@JsonManagedReference("agenda-evento-recorrencia")
	@OneToOne(mappedBy = "agendaEvento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private AgendaEventoRecorrencia agendaEventoRecorrencia;
	
	// Fetched, ordered by id and validated in the same way as the agendas list.
	@Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("agenda-evento-notificacao")
    @OneToMany(mappedBy = "agendaEvento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<AgendaEventoNotificacao> agendaEventoNotificacoes = new ArrayList<>();
	
	// Only links whose agendaeventoid is this event. The other event in each link sits in that
	// child's agendaEventoRelacionado field.
	@Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("agenda-evento-relacionado")
    @OneToMany(mappedBy = "agendaEvento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<AgendaEventoRelacionado> agendaEventoRelacionados = new ArrayList<>();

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

	public Calendar getInicio() {
		return inicio;
	}

	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}

	public Calendar getConclusao() {
		return conclusao;
	}

	public void setConclusao(Calendar conclusao) {
		this.conclusao = conclusao;
	}

	public Boolean getNotificacao() {
		return notificacao;
	}

	public void setNotificacao(Boolean notificacao) {
		this.notificacao = notificacao;
	}

	public Boolean getRecorrencia() {
		return recorrencia;
	}

	public void setRecorrencia(Boolean recorrencia) {
		this.recorrencia = recorrencia;
	}

	public Integer getRecorrenciaLimiteRepeticao() {
		return recorrenciaLimiteRepeticao;
	}

	public void setRecorrenciaLimiteRepeticao(Integer recorrenciaLimiteRepeticao) {
		this.recorrenciaLimiteRepeticao = recorrenciaLimiteRepeticao;
	}

	public String getCor() {
		return cor;
	}

	public void setCor(String cor) {
		this.cor = cor;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public TipoAgendaEventoR getTipoAgendaEvento() {
		return tipoAgendaEvento;
	}

	public void setTipoAgendaEvento(TipoAgendaEventoR tipoAgendaEvento) {
		this.tipoAgendaEvento = tipoAgendaEvento;
	}

	public List<AgendaEventoAgenda> getAgendaEventoAgendas() {
		return agendaEventoAgendas;
	}

	// The mapping has no orphanRemoval, so children dropped by replacing or shrinking a list are
	// not deleted. This setter and the other list setters only cascade to the elements that are
	// present.
	public void setAgendaEventoAgendas(List<AgendaEventoAgenda> agendaEventoAgendas) {
		this.agendaEventoAgendas = agendaEventoAgendas;
	}

	public AgendaEventoRecorrencia getAgendaEventoRecorrencia() {
		return agendaEventoRecorrencia;
	}

	public void setAgendaEventoRecorrencia(AgendaEventoRecorrencia agendaEventoRecorrencia) {
		this.agendaEventoRecorrencia = agendaEventoRecorrencia;
	}

	public List<AgendaEventoNotificacao> getAgendaEventoNotificacoes() {
		return agendaEventoNotificacoes;
	}

	public void setAgendaEventoNotificacoes(List<AgendaEventoNotificacao> agendaEventoNotificacoes) {
		this.agendaEventoNotificacoes = agendaEventoNotificacoes;
	}

	public List<AgendaEventoRelacionado> getAgendaEventoRelacionados() {
		return agendaEventoRelacionados;
	}

	public void setAgendaEventoRelacionados(List<AgendaEventoRelacionado> agendaEventoRelacionados) {
		this.agendaEventoRelacionados = agendaEventoRelacionados;
	}
	
}
