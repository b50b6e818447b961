/*
 * Maps one unit of measure offered for a product in the adm schema, with Envers history in
 * adm_produto_unidademedida. Each unit owns three child lists: conversion factors, per-person
 * entries and GTIN codes. All three are cascaded, validated and loaded eagerly together with the
 * unit. The unit points back to its Produto, and Jackson's managed and back references keep the
 * JSON parent-to-child. Four transient fields carry sequence and purchase, sale and transfer flags
 * that are never stored.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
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

@Entity
@Table(name = "produto_unidademedida", schema = "adm",
		indexes = {@Index(name = "produto_unidademedida_pkey", columnList = "id", unique = true),
				@Index(name = "produto_unidademedida_produto_fkey", columnList = "produtoid"),
				@Index(name = "produto_unidademedida_unidademedida_fkey", columnList = "unidademedidaid")})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produto_unidademedida_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_produto_unidademedida")
@MozaikoAtributoPrincipal("unidadeMedida.nome")
public class ProdutoUnidadeMedida extends EntidadeBase<Long> {

	private static final long serialVersionUID = 4194474294375243327L;

	// Starts at 0 for new instances. The column is NOT NULL, but nothing validates this field
	// before flush.
	@Column(name = "operacaotipo", nullable = false)
	private Long operacaoTipo = 0L;

	// Defaults to false. The column is NOT NULL and there is no @NotNull, so an explicit null
	// fails only at flush time.
	@Column(nullable = false)
	private Boolean base = Boolean.FALSE;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
	private UnidadeMedidaR unidadeMedida;

	// Jackson omits this back link when writing JSON. It is set while reading only if the Produto
	// side declares the matching "produto-unidade-medida" managed reference.
	@NotNull
	@ManyToOne
	@JsonBackReference("produto-unidade-medida")
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private Produto produto;

	// Cascade ALL carries persist, merge, remove, refresh and detach from this unit to each
	// factor. @Valid validates each factor along with the unit. SUBSELECT loads the factors of
	// every unit from one query in a single second query, instead of one query per unit. An empty
	// @OrderBy sorts by the factor's primary key. ProdutoUnidadeMedidaFator.produtoUnidadeMedida
	// is the matching back reference, so Jackson sets each factor's parent when reading JSON.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-unidade-medida-fator")
	@OneToMany(mappedBy = "produtoUnidadeMedida", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoUnidadeMedidaFator> produtoUnidadeMedidaFatores = new ArrayList<ProdutoUnidadeMedidaFator>();

	// Uses the same cascade, validation, ordering and eager loading as the factors, but without
	// SUBSELECT, so Hibernate uses its default fetch strategy for this list. The field is
	// package-private, while the other lists are private.
	@Valid
	@OrderBy
	@JsonManagedReference("produto-unidade-medida-pessoa")
	@OneToMany(mappedBy = "produtoUnidadeMedida", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	List<ProdutoUnidadeMedidaPessoa> produtoUnidadeMedidaPessoas = new ArrayList<ProdutoUnidadeMedidaPessoa>();

	// Loaded, cascaded, validated and ordered like the factors, and also fetched through a
	// subselect.
	@Valid
	@OrderBy
	@Fetch(FetchMode.SUBSELECT)
	@JsonManagedReference("produto-unidade-medida-gtin")
	@OneToMany(mappedBy = "produtoUnidadeMedida", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ProdutoUnidadeMedidaGTIN> produtoUnidadeMedidaGTINS = new ArrayList<ProdutoUnidadeMedidaGTIN>();

	// The four transient fields are neither stored nor audited. An entity loaded from the database
	// gets these defaults (0, true, true, false) until code sets them, for example through the
	// full constructors.
	@Transient
	private Short sequencia = 0;

	@Transient
	private Boolean tipoCompra = true;

	@Transient
	private Boolean tipoVenda = true;

	@Transient
	private Boolean tipoTransferencia = false;

	public ProdutoUnidadeMedida() {
	}

	// Sets only the id. Every other field keeps its default, and the three lists start empty.
	public ProdutoUnidadeMedida(final Long id) {
		this.setId(id);
	}

	public ProdutoUnidadeMedida(final Long id, final UnidadeMedidaR unidadeMedida) {
		this.setId(id);
		this.unidadeMedida = unidadeMedida;
	}

	// Copies the arguments as given, overriding the field defaults even with null. All three lists
	// stay empty.
	public ProdutoUnidadeMedida(final Long id, final Calendar inclusao, final Calendar edicao, final Long status, final Long operacaoTipo, final Boolean base, final UnidadeMedidaR unidadeMedida,
								final Produto produto, final Short sequencia, final Boolean tipoCompra, final Boolean tipoVenda, final Boolean tipoTransferencia) {

		this.setId(id);
		this.setInclusao(inclusao);
		this.setEdicao(edicao);
		this.setStatus(status);
		this.operacaoTipo = operacaoTipo;
		this.base = base;
		this.unidadeMedida = unidadeMedida;
		this.produto = produto;
		this.sequencia = sequencia;
		this.tipoCompra = tipoCompra;
		this.tipoVenda = tipoVenda;
		this.tipoTransferencia = tipoTransferencia;
	}

	// Works like the previous constructor, except that the factor list becomes the argument
	// itself, null included. The person and GTIN lists stay empty.
	public ProdutoUnidadeMedida(final Long id,
								final Calendar inclusao,
								final Calendar edicao,
								final Long status,
								final Long operacaoTipo,
								final Boolean base,
								final UnidadeMedidaR unidadeMedida,
								final Produto produto,
								final List<ProdutoUnidadeMedidaFator> produtoUnidadeMedidaFatores,
								final Short sequencia,
								final Boolean tipoCompra,
								final Boolean tipoVenda, Boolean tipoTransferencia) {

		this.setId(id);
		this.setInclusao(inclusao);
		this.setEdicao(edicao);
		this.setStatus(status);
		this.operacaoTipo = operacaoTipo;
		this.base = base;
		this.unidadeMedida = unidadeMedida;
		this.produto = produto;
		this.produtoUnidadeMedidaFatores = produtoUnidadeMedidaFatores;
		this.sequencia = sequencia;
		this.tipoCompra = tipoCompra;
		this.tipoVenda = tipoVenda;
		this.tipoTransferencia = tipoTransferencia;
	}

	public Long getOperacaoTipo() {
		return operacaoTipo;
	}

	public void setOperacaoTipo(Long operacaoTipo) {
		this.operacaoTipo = operacaoTipo;
	}

	public Boolean getBase() {
		return base;
	}

	public void setBase(Boolean base) {
		this.base = base;
	}

	public UnidadeMedidaR getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public List<ProdutoUnidadeMedidaFator> getProdutoUnidadeMedidaFatores() {
		return produtoUnidadeMedidaFatores;
	}

	// The list reference is replaced, not copied, so later changes the caller makes to its list
	// show up in this entity.
	public void setProdutoUnidadeMedidaFatores(List<ProdutoUnidadeMedidaFator> produtoUnidadeMedidaFatores) {
		this.produtoUnidadeMedidaFatores = produtoUnidadeMedidaFatores;
	}

	public List<ProdutoUnidadeMedidaPessoa> getProdutoUnidadeMedidaPessoas() {
		return produtoUnidadeMedidaPessoas;
	}

	public void setProdutoUnidadeMedidaPessoas(List<ProdutoUnidadeMedidaPessoa> produtoUnidadeMedidaPessoas) {
		this.produtoUnidadeMedidaPessoas = produtoUnidadeMedidaPessoas;
	}

	public List<ProdutoUnidadeMedidaGTIN> getProdutoUnidadeMedidaGTINS() {
		return produtoUnidadeMedidaGTINS;
	}

	public void setProdutoUnidadeMedidaGTINS(List<ProdutoUnidadeMedidaGTIN> produtoUnidadeMedidaGTINS) {
		this.produtoUnidadeMedidaGTINS = produtoUnidadeMedidaGTINS;
	}

	public Short getSequencia() {
		return sequencia;
	}

	public void setSequencia(Short sequencia) {
		this.sequencia = sequencia;
	}

	public Boolean getTipoCompra() {
		return tipoCompra;
	}

	public void setTipoCompra(Boolean tipoCompra) {
		this.tipoCompra = tipoCompra;
	}

	public Boolean getTipoVenda() {
		return tipoVenda;
	}

	public void setTipoVenda(Boolean tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

	public Boolean getTipoTransferencia() {
		return tipoTransferencia;
	}

	public void setTipoTransferencia(Boolean tipoTransferencia) {
		this.tipoTransferencia = tipoTransferencia;
	}
}
