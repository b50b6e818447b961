/*
 * Maps one row of vendas.precoregrabase as an Envers-audited JPA entity under a required
 * PrecoRegra parent. The row carries quantity and value ranges plus a multiple flag. It owns two
 * child lists, PrecoRegraAplicacao rows and PrecoRegraBaseItem rows. Each list is mapped by a
 * precoRegraBase field on the child, cascaded for all operations and eagerly loaded by subselect.
 * Apart from that mapping, the class is plain state with accessors and does no checks between its
 * bounds.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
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
@Table(name = "precoregrabase", schema = "vendas", indexes = { @Index(columnList = "id", name = "precoregrabase_pkey", unique = true),
				@Index(columnList = "precoregraid", name = "precoregrabase_precoregra_fkey") })
@SequenceGenerator(name = "id", sequenceName = "vendas.precoregrabase_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable("vendas_precoregrabase")
public class PrecoRegraBase extends EntidadeBase<Long> {

	private static final long serialVersionUID = 6586474004890460252L;
	@NotNull
	@Column
	private Boolean ativo = Boolean.TRUE;
	@Column
	private String codigo;

	// Back reference named precoregra-base, so Jackson leaves it out of JSON. The column is not
	// nullable, so it must be set before the row is flushed.
	@NotNull
	@ManyToOne
	@JsonBackReference("precoregra-base")
	@JoinColumn(name = "precoregraid", referencedColumnName = "id", nullable = false)
	private PrecoRegra precoRegra;

	// Starts as FALSE, so a new instance passes @NotNull without being set.
	@NotNull
	@Column(name = "multiplovalido")
	private Boolean multiploValido = Boolean.FALSE;
	
	// Minimum and maximum quantity are independent nullable columns, and the class does not check
	// that the minimum is at or below the maximum. The value bounds below work the same way.
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(name = "quantidademinima")
	private BigDecimal quantidadeMinima;

	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(name = "quantidademaxia")
	private BigDecimal quantidadeMaxia;
	
	@MozaikoDecimalPrecision
	@Column(name = "valorminimo")
	private BigDecimal valorMinimo;

	@MozaikoDecimalPrecision
	@Column(name = "valormaximo")
	private BigDecimal valorMaximo;

	// Both child lists use the mappedBy name precoRegraBase but point at different child types.
	// Neither list side writes a foreign key, so every child must have setPrecoRegraBase(this)
	// called. Because loading is eager, reading a base also loads its applications, and each
	// application in turn loads its items.
	@Valid
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("precoregrabase-aplicacao")
	@OrderBy
	@OneToMany(mappedBy = "precoRegraBase", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PrecoRegraAplicacao> precoRegraAplicacoes = new ArrayList<PrecoRegraAplicacao>();

	// Cascade ALL without orphanRemoval: removing an item from this list does not delete its row.
	@Valid
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("precoregrabase-item")
	@OrderBy
	@OneToMany(mappedBy = "precoRegraBase", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<PrecoRegraBaseItem> precoRegraBaseItens = new ArrayList<PrecoRegraBaseItem>();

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

	public Boolean getMultiploValido() {
		return multiploValido;
	}
	
	public void setMultiploValido(Boolean multiploValido) {
		this.multiploValido = multiploValido;
	}
	
	public BigDecimal getQuantidadeMinima() {
		return quantidadeMinima;
	}
	
	public void setQuantidadeMinima(BigDecimal quantidadeMinima) {
		this.quantidadeMinima = quantidadeMinima;
	}
	
	public BigDecimal getQuantidadeMaxia() {
		return quantidadeMaxia;
	}
	
	public void setQuantidadeMaxia(BigDecimal quantidadeMaxia) {
		this.quantidadeMaxia = quantidadeMaxia;
	}
	
	public BigDecimal getValorMinimo() {
		return valorMinimo;
	}
	
	public void setValorMinimo(BigDecimal valorMinimo) {
		this.valorMinimo = valorMinimo;
	}
	
	public BigDecimal getValorMaximo() {
		return valorMaximo;
	}
	
	public void setValorMaximo(BigDecimal valorMaximo) {
		this.valorMaximo = valorMaximo;
	}

	public List<PrecoRegraAplicacao> getPrecoRegraAplicacoes() {
		return precoRegraAplicacoes;
	}

	public void setPrecoRegraAplicacoes(List<PrecoRegraAplicacao> precoRegraAplicacoes) {
		this.precoRegraAplicacoes = precoRegraAplicacoes;
	}

	public List<PrecoRegraBaseItem> getPrecoRegraBaseItens() {
		return precoRegraBaseItens;
	}

	public void setPrecoRegraBaseItens(List<PrecoRegraBaseItem> precoRegraBaseItens) {
		this.precoRegraBaseItens = precoRegraBaseItens;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
