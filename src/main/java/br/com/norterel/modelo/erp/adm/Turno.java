/*
 * Maps a work shift to the audited table adm.turno: a code, a required name, an active flag and a
 * list of TurnoHorario time slots. The shift is the inverse side of that list: each slot holds the
 * turnoid key, and saving or deleting the shift cascades to its slots. Only the implicit
 * no-argument constructor exists.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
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
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
    name = "turno",
    schema = "adm",
    indexes = {
        @Index(name = "turno_pkey", columnList = "id", unique = true),
        @Index(name = "turno_entidadesequencia_fkey", columnList = "entidadesequenciaid")
    })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.turno_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_turno")
public class Turno extends EntidadeBaseCadastro {

	private static final long serialVersionUID = -537702067308436012L;

	@Column
	private String codigo;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	// Starts as TRUE, so a new shift is active unless it is changed.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Each slot added here also needs setTurno(this), because the slot owns turnoid and a null
	// there breaks its not-null column. Cascade ALL saves and deletes slots with the shift, but a
	// slot taken out of the list keeps its row. Slots sort by primary key, and SUBSELECT loads the
	// slots of every fetched shift in one extra query. Jackson pairs this list with the back
	// reference named turno.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference("turno")
	@OneToMany(mappedBy = "turno", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
	private List<TurnoHorario> turnoHorarios = new ArrayList<>();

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

	public List<TurnoHorario> getTurnoHorarios() {
		return turnoHorarios;
	}

	// Swaps the list reference. Slots in the new list still need setTurno pointing at this shift.
	public void setTurnoHorarios(final List<TurnoHorario> turnoHorarios) {
		this.turnoHorarios = turnoHorarios;
	}
}
