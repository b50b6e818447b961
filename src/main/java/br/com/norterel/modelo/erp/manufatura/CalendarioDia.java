/*
 * Persists one audited day of a Calendario in manufatura.calendariodia, with an optional code and
 * name, an active flag, a required weekday number and the owning calendar. This side owns the
 * relation through the calendarioid foreign key. A day saved without a calendar therefore fails
 * both the @NotNull check and the non-null column. The calendar reference is the Jackson back
 * reference: it is left out when a day is serialized and filled in when the day is read inside its
 * calendar's list.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "calendariodia", schema = "manufatura", indexes = {
		@Index(name = "calendariodia_pkey", columnList = "id", unique = true),
		@Index(name = "calendariodia_calendario_fkey", columnList = "calendarioid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.calendariodia_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_calendariodia")
public class CalendarioDia extends EntidadeBase<Long> {

	private static final long serialVersionUID = -5716389947442131923L;

	/**
	 * Código do registro.
	 */
	@Column
	private String codigo;

	/**
	 * Nome/Descrição do registro.
	 */
	@Column
	private String nome;

	/**
	 * Indica se a entidade está ativa.
	 */
	@Column(nullable = false)
	private Boolean ativo = true;
	
	/**
	 * Indica qual o dia da semana
	 */
	@NotNull
	@Column(name = "diasemana", nullable = false)
	private Integer diaSemana;

	/**
	 * Referência ao calendário.
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@NotNull
	@ManyToOne
	@JsonBackReference("calendario-dia")
	@JoinColumn(name = "calendarioid", referencedColumnName = "id", nullable = false)
	private Calendario calendario;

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

	public Integer getDiaSemana() {
		return diaSemana;
	}

	public void setDiaSemana(final Integer diaSemana) {
		this.diaSemana = diaSemana;
	}

	public Calendario getCalendario() {
		return calendario;
	}

	// Setting this is what links the day to a calendar in the database. Adding the day to
	// Calendario's list alone does not write calendarioid.
	public void setCalendario(final Calendario calendario) {
		this.calendario = calendario;
	}

}
