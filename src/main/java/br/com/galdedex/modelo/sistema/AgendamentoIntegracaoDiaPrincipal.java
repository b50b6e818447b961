/*
 * Maps one weekday entry of an integration schedule in sistema.agendamentointegracaodia. Each
 * entry belongs to a parent AgendamentoIntegracaoPrincipal and owns a list of
 * AgendamentoIntegracaoHorarioPrincipal times. Jackson reference names pair this class with its
 * parent and with its children, so the parent is left out when a day is written and the times are
 * nested under it. The weekday is stored as an integer code, and both its getter and setter pass
 * the value through DiaSemanaAgendamentoIntegracaoDiaEnum.fromValue(...).getValue().
 */
package br.com.galdedex.modelo.sistema;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.integracao.enumerador.DiaSemanaAgendamentoIntegracaoDiaEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * The second index covers the foreign key column agendamentointegracaoid, which is used to look up
 * the days of a schedule.
 */
@Entity
@Table(name = "agendamentointegracaodia", schema = "sistema",
		indexes = {
				@Index(columnList = "id", name = "agendamentointegracaodia_pkey", unique = true),
				@Index(columnList = "agendamentointegracaoid", name = "agendamentointegracaodia_agendamentointegracao_fkey")
		})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.agendamentointegracaodia_id_seq", allocationSize = 1)
public class AgendamentoIntegracaoDiaPrincipal extends EntidadeBase<Long> {
	private static final long serialVersionUID = -6443101821734220564L;

	@Column
	private String codigo;

	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Defaults to the SEGUNDA_FEIRA code, so an entry built with the no-argument constructor
	// already has a weekday.
	@NotNull
	@Column(name = "diasemana")
	@MozaikoFormatterEnum(enumerador = DiaSemanaAgendamentoIntegracaoDiaEnum.class)
	private Integer diaSemana = DiaSemanaAgendamentoIntegracaoDiaEnum.SEGUNDA_FEIRA.getValue();

	// The join column holds the parent's id and cannot be null. The back-reference name matches
	// the parent's managed list, so Jackson omits the parent when it serializes a day and fills it
	// in when it reads the parent's JSON.
	@OneToOne
	@JsonBackReference("agendamento-integracao-dia")
	@JoinColumn(name = "agendamentointegracaoid", referencedColumnName = "id", nullable = false)
	private AgendamentoIntegracaoPrincipal agendamentoIntegracao;

	// mappedBy makes each time's agendamentoIntegracaoDia field the owner of the link, so every
	// time added here must point back to this day. Cascade ALL carries saves and deletes down to
	// the times. EAGER with SUBSELECT loads the times of all days from one query in a single extra
	// select. @Valid extends bean validation into each time.
	@Valid
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("agendamento-integracao-horario")
	@OneToMany(mappedBy = "agendamentoIntegracaoDia", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<AgendamentoIntegracaoHorarioPrincipal> agendamentoIntegracaoHorarios = new ArrayList<>();

	public AgendamentoIntegracaoDiaPrincipal() {}

	public AgendamentoIntegracaoDiaPrincipal(Long id) {
		super.setId(id);
	}

	// Keeps the caller's list object itself, so passing null replaces the empty default list with
	// null.
	public AgendamentoIntegracaoDiaPrincipal(String codigo, Boolean ativo, Integer diaSemana,
			AgendamentoIntegracaoPrincipal agendamentoIntegracao,
			List<AgendamentoIntegracaoHorarioPrincipal> agendamentoIntegracaoHorarios) {
		this.codigo = codigo;
		this.ativo = ativo;
		this.diaSemana = diaSemana;
		this.agendamentoIntegracao = agendamentoIntegracao;
		this.agendamentoIntegracaoHorarios = agendamentoIntegracaoHorarios;
	}

	// Also fills the inherited id, inclusao, edicao and status through the EntidadeBase setters,
	// besides this class's own fields.
	public AgendamentoIntegracaoDiaPrincipal(Long id, Calendar inclusao, Calendar edicao, Long status, String codigo,
			Boolean ativo, Integer diaSemana, AgendamentoIntegracaoPrincipal agendamentoIntegracao,
			List<AgendamentoIntegracaoHorarioPrincipal> agendamentoIntegracaoHorarios) {
		super.setId(id);
		super.setInclusao(inclusao);
		super.setEdicao(edicao);
		super.setStatus(status);
		this.codigo = codigo;
		this.ativo = ativo;
		this.diaSemana = diaSemana;
		this.agendamentoIntegracao = agendamentoIntegracao;
		this.agendamentoIntegracaoHorarios = agendamentoIntegracaoHorarios;
	}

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

	// Returns the stored code after passing it through fromValue and back with getValue, not the
	// raw field.
	public Integer getDiaSemana() {
		return DiaSemanaAgendamentoIntegracaoDiaEnum.fromValue(this.diaSemana).getValue();
	}

	// Stores the value only after it has passed through fromValue(...).getValue(), the same round
	// trip the getter performs.
	public void setDiaSemana(Integer diaSemana) {
		this.diaSemana = DiaSemanaAgendamentoIntegracaoDiaEnum.fromValue(diaSemana).getValue();
	}

	public AgendamentoIntegracaoPrincipal getAgendamentoIntegracao() {
		return agendamentoIntegracao;
	}

	public void setAgendamentoIntegracao(AgendamentoIntegracaoPrincipal agendamentoIntegracao) {
		this.agendamentoIntegracao = agendamentoIntegracao;
	}

	public List<AgendamentoIntegracaoHorarioPrincipal> getAgendamentoIntegracaoHorarios() {
		return agendamentoIntegracaoHorarios;
	}

	public void setAgendamentoIntegracaoHorarios(List<AgendamentoIntegracaoHorarioPrincipal> agendamentoIntegracaoHorarios) {
		this.agendamentoIntegracaoHorarios = agendamentoIntegracaoHorarios;
	}
}
