/*
 * Maps financeiro.contagerencial as an audited JPA entity that belongs to a PlanoContaGerencialRR
 * through a required foreign key and holds nome, codigo, analitico and a required nivel. nivelPai
 * is kept in memory only and is filled by the seven-argument constructor or its setter. status and
 * ativo default to 0 and true and are left out of JSON.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "contagerencial", schema = "financeiro", indexes = { @Index(name = "contagerencial_planocontagerencial_fkey", columnList = "planocontagerencialid") })
@Audited
@AuditTable("financeiro_contagerencial")
public class ContaGerencialR extends EntidadeBaseR {

	private static final long serialVersionUID = -5573831718562838764L;

	@JsonIgnore
	private Long status = 0L;

	@JsonIgnore
	private Boolean ativo = Boolean.TRUE;

	private String nome;

	private String codigo;

	@Column
	private Boolean analitico;

	// Must be non-blank for Bean Validation and is NOT NULL in the column; the two- and
	// three-argument constructors leave it null, so setNivel is needed before such an instance is
	// saved.
	@NotBlank
	@Column(nullable = false)
	private String nivel;

	// Not persisted, so it is null again whenever the entity is reloaded from the database.
	@Transient
	private String nivelPai;

	// Owning side of PlanoContaGerencialRR.contaGerenciais; Jackson skips this field when
	// serializing and sets it from the parent when the parent is read, which breaks the
	// parent-child cycle in JSON.
	@ManyToOne
	@JsonBackReference("plano-conta-gerencial-r")
	@JoinColumn(name = "planocontagerencialid", referencedColumnName = "id", nullable = false)
	private PlanoContaGerencialRR planoContaGerencial;

	public ContaGerencialR(Long id, String nome) {
		this.setId(id);
		this.nome = nome;
	}

	public ContaGerencialR(Long id, String nome, String codigo) {
		this.setId(id);
		this.nome = nome;
		this.codigo = codigo;
	}

	// Replaces the status and ativo defaults with the arguments, so null arguments leave those
	// fields null.
	public ContaGerencialR(Long id, Long status, Boolean ativo, String nome, String uuid, String nivel, String nivelPai) {
		this.setId(id);
		this.status = status;
		this.ativo = ativo;
		this.nome = nome;
		this.setUuid(uuid);
		this.nivel = nivel;
		this.nivelPai = nivelPai;
	}

	public ContaGerencialR() {
	}

	// Overrides the inherited accessor so it reads this class's own status field, whose default is
	// 0.
	@Override
	public Long getStatus() {
		return status;
	}

	@Override
	public void setStatus(Long status) {
		this.status = status;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNivel() {
		return nivel;
	}

	public void setNivel(String nivel) {
		this.nivel = nivel;
	}

	public String getNivelPai() {
		return nivelPai;
	}

	public void setNivelPai(String nivelPai) {
		this.nivelPai = nivelPai;
	}

	public PlanoContaGerencialRR getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencialRR planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAnalitico() {
		return analitico;
	}

	public void setAnalitico(Boolean analitico) {
		this.analitico = analitico;
	}

}
