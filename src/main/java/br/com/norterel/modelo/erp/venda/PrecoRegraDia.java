/*
 * Maps one row of vendas.precoregradia as an Envers-audited JPA entity that gives a PrecoRegra
 * parent a weekday code and an availability code. It owns a list of PrecoRegraHorario children,
 * mapped by a precoRegraDia field on each child, cascaded for all operations and eagerly loaded by
 * subselect. Both integer codes go through an enum lookup on every get and every set.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.integracao.enumerador.DiaSemanaAgendamentoIntegracaoDiaEnum;
import br.com.norterel.modelo.erp.venda.enumerador.DiaDisponibilidadeEnum;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "precoregradia", schema = "vendas", indexes = { @Index(columnList = "id", name = "precoregradia_pkey", unique = true),
				@Index(columnList = "precoregraid", name = "precoregradia_precoregra_fkey") })
@SequenceGenerator(name = "id", sequenceName = "vendas.precoregradia_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable("vendas_precoregradia")
public class PrecoRegraDia extends EntidadeBase<Long> {

	private static final long serialVersionUID = -6607889003632010384L;
	@NotNull
	@Column
	private Boolean ativo = Boolean.TRUE;
	@Column
	private String codigo;

	// Back reference named precoregra-dia, so Jackson leaves it out of JSON. The column is not
	// nullable, so it must be set before flush.
	@NotNull
	@ManyToOne
	@JsonBackReference("precoregra-dia")
	@JoinColumn(name = "precoregraid", referencedColumnName = "id", nullable = false)
	private PrecoRegra precoRegra;

	// Both day fields are stored as raw integers. The formatter annotations only name the enum
	// used to render each code.
	@MozaikoFormatterEnum(enumerador = DiaSemanaAgendamentoIntegracaoDiaEnum.class)
	@Column(name = "diasemana")
	private Integer diaSemana;

	@MozaikoFormatterEnum(enumerador = DiaDisponibilidadeEnum.class)
	@Column(name = "diadisponibilidade")
	private Integer diaDisponibilidade;

	// Each horario's precoRegraDia field must be set, since this inverse list writes no foreign
	// key. Without orphanRemoval, dropping a horario from the list leaves its row in place.
	@Valid
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("precoregradia-horario")
	@OrderBy
	@OneToMany(mappedBy = "precoRegraDia", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PrecoRegraHorario> precoRegraHorarios = new ArrayList<PrecoRegraHorario>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public PrecoRegra getPrecoRegra() {
		return precoRegra;
	}

	public void setPrecoRegra(PrecoRegra precoRegra) {
		this.precoRegra = precoRegra;
	}

	// Converts on every read through fromValue and getValue, so a null field or a code the enum
	// lacks gives whatever fromValue yields for it.
	public Integer getDiaSemana() {
		return DiaSemanaAgendamentoIntegracaoDiaEnum.fromValue(diaSemana).getValue();
	}

	// Stores the code reported by the matched enum constant rather than the raw argument.
	public void setDiaSemana(Integer diaSemana) {
		this.diaSemana = DiaSemanaAgendamentoIntegracaoDiaEnum.fromValue(diaSemana).getValue();
	}

	public Integer getDiaDisponibilidade() {
		return DiaDisponibilidadeEnum.fromValue(diaDisponibilidade).getValue();
	}

	// Same round trip as setDiaSemana, but against DiaDisponibilidadeEnum.
	public void setDiaDisponibilidade(Integer diaDisponibilidade) {
		this.diaDisponibilidade = DiaDisponibilidadeEnum.fromValue(diaDisponibilidade).getValue();
	}

	public List<PrecoRegraHorario> getPrecoRegraHorarios() {
		return precoRegraHorarios;
	}

	public void setPrecoRegraHorarios(List<PrecoRegraHorario> precoRegraHorarios) {
		this.precoRegraHorarios = precoRegraHorarios;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
