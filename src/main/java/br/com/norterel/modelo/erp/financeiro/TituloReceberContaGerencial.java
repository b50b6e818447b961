/*
 * Maps financeiro.titulorecebercontagerencial, which assigns part of a TituloReceber to a
 * management account (ContaGerencialR) with an amount and a percentage. Each row owns two
 * cascaded, eagerly loaded child lists, centro de resultado rows and distribution-rule rows, which
 * are serialized inside it through Jackson managed references. A third list of
 * TituloReceberResultadoDimensao is transient, so it lives only in memory and Hibernate never
 * writes it. The title's list of these rows has no cascade, so saving a TituloReceber does not
 * save them.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaGerencialR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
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
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Classe responsável por representar a associação do titulo a receber com conta gerencial
 * 
 */
@Entity
@Table(name = "titulorecebercontagerencial", schema = "financeiro", indexes = { //
		@Index(name = "titulorecebercontagerencial_pkey", columnList = "id", unique = true), //
		@Index(name = "titulorecebercontagerencial_tituloreceber_fkey", columnList = "tituloreceberid"), //
		@Index(name = "titulorecebercontagerencial_contagerencial_fkey", columnList = "contagerencialid") })

@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.titulorecebercontagerencial_id_seq", allocationSize = 1)

@Audited
@AuditTable(value = "financeiro_titulorecebercontagerencial")
public class TituloReceberContaGerencial extends EntidadeBaseSituacaoMovimento {

	private static final long serialVersionUID = 1607969226089194940L;

	/* ---------------------------------------- Atributos ---------------------------------------- */

	@Column
	private String codigo;

	// Required by both Bean Validation and the NOT NULL column.
	@NotNull
	@Column(precision = 2, nullable = false)
	private BigDecimal valor;

	// Paired with valor for the same account; the class stores both values independently and does
	// not derive one from the other.
	@NotNull
	@Column(precision = 2, nullable = false)
	private BigDecimal percentual;

	// Optional management account: the column is nullable and the field has no @NotNull, so a row
	// may be saved without one.
	@OneToOne
	@JoinColumn(name = "contagerencialid", referencedColumnName = "id")
	@MozaikoJoin
	private ContaGerencialR contaGerencial;

	// Owning side of TituloReceber's tituloReceberContaGerenciais list. The title's side is
	// inverse and uncascaded, so this required field alone decides which title the row belongs to.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "tituloreceberid", referencedColumnName = "id", nullable = false)
	private TituloReceber tituloReceber;

	// Children link back through their tituloReceberContaGerencial field, which holds the foreign
	// key, so set that field on each element added here. cascade ALL saves and removes the
	// children with this row, and @Valid validates them along with it. The reference name must
	// match the child's @JsonBackReference. No @Size is present, so an empty list passes
	// validation.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference(value = "tituloreceber-conta-gerencial-tituloreceber-centro-resultado")
	@OneToMany(mappedBy = "tituloReceberContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<TituloReceberContaGerencialTituloReceberCentroResultado> tituloReceberContaGerencialTituloReceberCentroResultados = new ArrayList<>();

	// Handled like the centro de resultado list. SUBSELECT fetches the lists of all rows loaded
	// together with one extra query rather than one query per row.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference(value = "tituloreceber-conta-gerencial-tituloreceber-resultado-distribuicao-regra")
	@OneToMany(mappedBy = "tituloReceberContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<TituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra> tituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegras = new ArrayList<>();

	// @Transient keeps this list out of the table and out of the mapped fetch. After each load it
	// is a fresh empty list, holding only what code sets on the in-memory object.
	@Transient
	private List<TituloReceberResultadoDimensao> tituloReceberContaGerencialResultadoDimensoes = new ArrayList<>();

	/* ---------------------------------------- Getters & Setters ---------------------------------------- */

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public ContaGerencialR getContaGerencial() {
		return contaGerencial;
	}

	public void setContaGerencial(ContaGerencialR contaGerencial) {
		this.contaGerencial = contaGerencial;
	}

	public TituloReceber getTituloReceber() {
		return tituloReceber;
	}

	public void setTituloReceber(TituloReceber tituloReceber) {
		this.tituloReceber = tituloReceber;
	}

	public List<TituloReceberContaGerencialTituloReceberCentroResultado> getTituloReceberContaGerencialTituloReceberCentroResultados() {
		return tituloReceberContaGerencialTituloReceberCentroResultados;
	}

	public void setTituloReceberContaGerencialTituloReceberCentroResultados(
			List<TituloReceberContaGerencialTituloReceberCentroResultado> tituloReceberContaGerencialTituloReceberCentroResultados) {
		this.tituloReceberContaGerencialTituloReceberCentroResultados = tituloReceberContaGerencialTituloReceberCentroResultados;
	}

	public List<TituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra> getTituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegras() {
		return tituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegras;
	}

	public void setTituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegras(
			List<TituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegra> tituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegras) {
		this.tituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegras = tituloReceberContaGerencialTituloReceberResultadoDistribuicaoRegras;
	}

	public List<TituloReceberResultadoDimensao> getTituloReceberContaGerencialResultadoDimensoes() {
		return tituloReceberContaGerencialResultadoDimensoes;
	}

	// Replaces the in-memory list; because the field is transient, nothing passed here is
	// persisted.
	public void setTituloReceberContaGerencialResultadoDimensoes(
			List<TituloReceberResultadoDimensao> tituloReceberContaGerencialResultadoDimensoes) {
		this.tituloReceberContaGerencialResultadoDimensoes = tituloReceberContaGerencialResultadoDimensoes;
	}

}
