/*
 * JPA entity for one row of vendas.oportunidadeprogresso: one progress stage of an Oportunidade,
 * with a percentage, potential and weighted totals, start and end timestamps, an integer status,
 * links to a seller, a user and a progress level, and the stage's activities. Envers audits it
 * into vendas_oportunidadeprogresso. The class holds state only, through plain getters and
 * setters, so the service that fills it must keep the values consistent.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.venda.reduzido.NivelProgressoR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Both unique indexes cover the same id column. With allocationSize = 1, each new id is one call
 * to vendas.oportunidadeprogresso_id_seq, with no block of ids reserved ahead.
 */
@Entity
@Table(name = "oportunidadeprogresso", indexes = { 
		@Index(name = "oportunidadeprogresso_pkey", columnList = "id", unique = true),
		@Index(name = "oportunidadeprogresso_uuid_u", columnList = "id", unique = true),
		@Index(name = "oportunidadeprogresso_oportunidade_fkey", columnList = "oportunidadeid"),
		@Index(name = "oportunidadeprogresso_vendedor_fkey", columnList = "vendedorid"),
		@Index(name = "oportunidadeprogresso_usuario_fkey", columnList = "usuarioid"),
		@Index(name = "oportunidadeprogresso_nivelprogresso_fkey", columnList = "nivelprogressoid") }, schema = "vendas")
@SequenceGenerator(name = "id", sequenceName = "vendas.oportunidadeprogresso_id_seq", allocationSize = 1, schema = "vendas")
@Audited
@AuditTable(value = "vendas_oportunidadeprogresso")
public class OportunidadeProgresso extends EntidadeBase<Long> {

	private static final long serialVersionUID = 6270637686176906600L;

	@Column
	private String codigo;

	// The three amounts are each set on their own: nothing here derives the weighted total from
	// the potential and the percentage. @NotNull rejects a null during bean validation, before the
	// NOT NULL column would.
	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "percentualprogresso", nullable = false)
	private BigDecimal percentualProgresso;

	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "valortotalpotencial", nullable = false)
	private BigDecimal valorTotalPotencial;

	@NotNull
	@MozaikoDecimalPrecision
	@Column(name = "valortotalponderado", nullable = false)
	private BigDecimal valorTotalPonderado;

	// inicio is required. conclusao stays null until a value is set.
	@NotNull
	@MozaikoData
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar inicio;

	@MozaikoData
	@Column
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar conclusao;

	@Column
	private String observacao;

	// The status is stored as a raw integer, with no enum mapping, so its codes are known only to
	// the callers.
	@NotNull
	@Column(nullable = false)
	private Integer situacao;

	// Loaded lazily, so reading it after the persistence session has closed can fail in Hibernate.
	// As a Jackson back reference, it is left out of JSON output and restored from the parent that
	// holds the matching "oportunidade-progresso" managed reference.
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JsonBackReference(value = "oportunidade-progresso")
	@JoinColumn(name = "oportunidadeid", referencedColumnName = "id", nullable = false)
	private Oportunidade oportunidade;

	// Optional, since there is no @NotNull and no nullable = false. A @OneToOne uses eager
	// fetching by default, so the seller loads with the row.
	@OneToOne
	@JoinColumn(name = "vendedorid", referencedColumnName = "id")
	private VendedorR vendedor;

	// @JsonIgnore keeps the user out of JSON in both directions, so an instance built from JSON
	// has no user until one is set on the server side. The column is NOT NULL but has no @NotNull,
	// so a missing user is caught only when the row is written.
	@JsonIgnore
	@OneToOne
	@JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
	private UsuarioR usuario;

	// Required by both validation and the column, and fetched eagerly by default, as with the
	// other @OneToOne links.
	@NotNull
	@OneToOne
	@JoinColumn(name = "nivelprogressoid", referencedColumnName = "id", nullable = false)
	private NivelProgressoR nivelProgresso;

	// The foreign key belongs to OportunidadeAtividade.oportunidadeProgresso, so adding an
	// activity here stores no link unless that field is also set. Cascade ALL carries persist,
	// merge and remove to the activities, and @Valid validates each one with this entity. They are
	// loaded with the progress, by a subselect, in primary key order (the empty @OrderBy).
	@Valid
	@OrderBy
	@JsonManagedReference(value = "oportunidade-progresso-oportunidade-atividade")
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(mappedBy = "oportunidadeProgresso", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<OportunidadeAtividade> oportunidadeAtividades = new ArrayList<>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public BigDecimal getPercentualProgresso() {
		return percentualProgresso;
	}

	public void setPercentualProgresso(BigDecimal percentualProgresso) {
		this.percentualProgresso = percentualProgresso;
	}

	public BigDecimal getValorTotalPotencial() {
		return valorTotalPotencial;
	}

	public void setValorTotalPotencial(BigDecimal valorTotalPotencial) {
		this.valorTotalPotencial = valorTotalPotencial;
	}

	public BigDecimal getValorTotalPonderado() {
		return valorTotalPonderado;
	}

	public void setValorTotalPonderado(BigDecimal valorTotalPonderado) {
		this.valorTotalPonderado = valorTotalPonderado;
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

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public Oportunidade getOportunidade() {
		return oportunidade;
	}

	public void setOportunidade(Oportunidade oportunidade) {
		this.oportunidade = oportunidade;
	}

	public VendedorR getVendedor() {
		return vendedor;
	}

	public void setVendedor(VendedorR vendedor) {
		this.vendedor = vendedor;
	}

	public UsuarioR getUsuario() {
		return usuario;
	}

	public void setUsuario(UsuarioR usuario) {
		this.usuario = usuario;
	}

	public NivelProgressoR getNivelProgresso() {
		return nivelProgresso;
	}

	public void setNivelProgresso(NivelProgressoR nivelProgresso) {
		this.nivelProgresso = nivelProgresso;
	}

	// Returns the list itself, not a copy. Edits to it are what the cascade persists or removes on
	// the next flush.
	public List<OportunidadeAtividade> getOportunidadeAtividades() {
		return oportunidadeAtividades;
	}

	// Stores the given list as is. Passing null replaces the empty list set at construction.
	public void setOportunidadeAtividades(List<OportunidadeAtividade> oportunidadeAtividades) {
		this.oportunidadeAtividades = oportunidadeAtividades;
	}

}
