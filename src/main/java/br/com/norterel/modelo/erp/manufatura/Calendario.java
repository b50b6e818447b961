/*
 * Persists an audited production calendar in manufatura.calendario, holding a code, a required
 * name, an active flag, the start and end of validity, and the days that belong to it. The days
 * form a one-to-many that CalendarioDia.calendario owns, loaded eagerly and cascaded on every
 * operation, so saving or removing a calendar saves or removes its days as well. Jackson writes
 * the days from this side as the managed reference and skips each day's back reference, which
 * keeps the JSON from looping.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "calendario", schema = "manufatura", indexes = {
		@Index(name = "calendario_pkey", columnList = "id", unique = true),
		@Index(name = "calendario_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.calendario_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_calendario")
public class Calendario extends EntidadeBaseCadastro {

	private static final long serialVersionUID = -6898103498886834213L;

	/**
	 * Código do registro.
	 */
	@Column
	private String codigo;

	/**
	 * Nome/Descrição do registro.
	 */
	@NotBlank
	@Column(nullable = false)
	private String nome;

	/**
	 * Indica se a entidade está ativa.
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@Column(nullable = false)
	private Boolean ativo = true;

	/**
	 * Data inicial da vigência do calendário
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@NotNull
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar inicio;

	/**
	 * Data final da vigência do calendário
	 */
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar conclusao;

	/**
	 * Lista dos dias que fazem parte do calendário
	 */
	@Valid
	@OrderBy
	@JsonManagedReference("calendario-dia")
	@OneToMany(mappedBy = "calendario", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<CalendarioDia> calendarioDias = new ArrayList<>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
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

	// Only the non-null column requires an end date. Unlike inicio, there is no @NotNull, so a
	// null value passes bean validation and is rejected only by the database on insert.
	public void setConclusao(final Calendar conclusao) {
		this.conclusao = conclusao;
	}

	// Returns the live list. A day added here is inserted through the cascade, but its
	// calendarioid is written from the day's own calendario field, which must also point to this
	// calendar.
	public List<CalendarioDia> getCalendarioDias() {
		return calendarioDias;
	}

	// Replaces the list reference outright. Days no longer in the list are not deleted, because
	// orphan removal is not set on the mapping.
	public void setCalendarioDias(final List<CalendarioDia> calendarioDias) {
		this.calendarioDias = calendarioDias;
	}

}
