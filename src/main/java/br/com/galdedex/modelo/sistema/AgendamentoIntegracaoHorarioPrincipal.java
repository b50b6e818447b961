/*
 * Maps one time entry under a schedule weekday in sistema.agendamentointegracaohorario. Each entry
 * holds a Calendar horario and an integer tipo coded by TipoAgendamentoIntegracaoHorarioEnum. It
 * is the owning, many-to-one side of the day's horarios list, and its Jackson back reference keeps
 * the day out of a time's JSON.
 */
package br.com.galdedex.modelo.sistema;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.integracao.enumerador.TipoAgendamentoIntegracaoHorarioEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "agendamentointegracaohorario", schema = "sistema",
		indexes = {
				@Index(columnList = "id", name = "agendamentointegracaohorario_pkey", unique = true),
				@Index(columnList = "agendamentointegracaodiaid", name = "agendamentointegracaohorario_agendamentointegracaodia_fkey")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.agendamentointegracaohorario_id_seq", allocationSize = 1)
public class AgendamentoIntegracaoHorarioPrincipal extends EntidadeBase<Long> {
	private static final long serialVersionUID = -4724422015341445078L;

	@Column
	private String codigo;

	// Defaults to active, and the column refuses null.
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// @NotNull is enforced at bean validation; the column mapping does not set nullable, so the
	// database constraint depends on the schema.
	@NotNull
	@Column(name = "horario")
	private Calendar horario;

	// Defaults to the EXPORTACAOIMPORTACAO code, so a new entry has a type before any setter runs.
	@NotNull
	@Column(nullable = false)
	@MozaikoFormatterEnum(enumerador = TipoAgendamentoIntegracaoHorarioEnum.class)
	private Integer tipo = TipoAgendamentoIntegracaoHorarioEnum.EXPORTACAOIMPORTACAO.getValue();

	// This field owns the foreign key, so a time is linked to its day only when this is set.
	// Adding the time only to the day's list leaves agendamentointegracaodiaid empty, and the NOT
	// NULL column then refuses the insert.
	@ManyToOne
	@JsonBackReference("agendamento-integracao-horario")
	@JoinColumn(name = "agendamentointegracaodiaid", referencedColumnName = "id", nullable = false)
	private AgendamentoIntegracaoDiaPrincipal agendamentoIntegracaoDia;
	
	public AgendamentoIntegracaoHorarioPrincipal() {}

	public AgendamentoIntegracaoHorarioPrincipal(String codigo, Boolean ativo, Calendar horario, Integer tipo,
			AgendamentoIntegracaoDiaPrincipal agendamentoIntegracaoDia) {
		this.codigo = codigo;
		this.ativo = ativo;
		this.horario = horario;
		this.tipo = tipo;
		this.agendamentoIntegracaoDia = agendamentoIntegracaoDia;
	}

	// Also sets the inherited id, inclusao, edicao and status through the EntidadeBase setters.
	public AgendamentoIntegracaoHorarioPrincipal(Long id, Calendar inclusao, Calendar edicao, Long status,
			String codigo, Boolean ativo, Calendar horario, Integer tipo,
			AgendamentoIntegracaoDiaPrincipal agendamentoIntegracaoDia) {
		super.setId(id);
		super.setInclusao(inclusao);
		super.setEdicao(edicao);
		super.setStatus(status);
		this.codigo = codigo;
		this.ativo = ativo;
		this.horario = horario;
		this.tipo = tipo;
		this.agendamentoIntegracaoDia = agendamentoIntegracaoDia;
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

	public Calendar getHorario() {
		return horario;
	}

	public void setHorario(Calendar horario) {
		this.horario = horario;
	}

	// Returns the stored code after passing it through fromValue and back with getValue, the same
	// round trip setTipo applies on each write.
	public Integer getTipo() {
		return TipoAgendamentoIntegracaoHorarioEnum.fromValue(this.tipo).getValue();
	}

	public void setTipo(Integer tipo) {
		this.tipo = TipoAgendamentoIntegracaoHorarioEnum.fromValue(tipo).getValue();
	}

	public AgendamentoIntegracaoDiaPrincipal getAgendamentoIntegracaoDia() {
		return agendamentoIntegracaoDia;
	}

	public void setAgendamentoIntegracaoDia(AgendamentoIntegracaoDiaPrincipal agendamentoIntegracaoDia) {
		this.agendamentoIntegracaoDia = agendamentoIntegracaoDia;
	}
}
