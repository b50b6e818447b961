/*
 * Maps the price of a product in a price table, for one of the product's units of measure, in the
 * adm schema. Envers audits every change in adm_produto_tabelapreco. The three associations load
 * lazily, so reading them outside an open Hibernate session can fail. fator and manual are kept
 * out of JSON in both directions.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "produto_tabelapreco", schema = "adm",
		indexes = {@Index(name = "produto_tabelapreco_pkey", columnList = "id", unique = true),
				@Index(name = "produto_tabelapreco_produto_fkey", columnList = "produtoid"),
				@Index(name = "produto_tabelapreco_tabelapreco_fkey", columnList = "tabelaprecoid"),
				@Index(name = "produto_tabelapreco_produtounidademedida_fkey", columnList = "produtounidademedidaid")})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produto_tabelapreco_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_produto_tabelapreco")
public class ProdutoTabelaPreco extends EntidadeBase<Long> {

	private static final long serialVersionUID = 3223201600593499256L;

	// preco may be null, since this column has neither nullable=false nor @NotNull.
	@Column(precision = 2)
	@MozaikoDecimalPrecision
	private BigDecimal preco;

	// Defaults to 1 for new instances. Jackson ignores the field, so an entity built from JSON
	// keeps this 1 unless code sets it.
	@JsonIgnore
	@Column(nullable = false)
	private Double fator = 1D;

	// Defaults to false for new instances and, like fator, is never read from or written to JSON.
	@JsonIgnore
	@Column(nullable = false)
	private Boolean manual = Boolean.FALSE;

	// With lazy fetching the getter may return an uninitialised proxy, and loading it needs an
	// open session.
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private Produto produto;

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "tabelaprecoid", referencedColumnName = "id", nullable = false)
	private TabelaPrecoR tabelaPreco;

	// This field has no @NotNull, so a missing unit passes bean validation and is rejected only by
	// the NOT NULL column on flush.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "produtounidademedidaid", referencedColumnName = "id", nullable = false)
	private ProdutoUnidadeMedida produtoUnidadeMedida;

	public ProdutoTabelaPreco() {
	}

	// Id, timestamps and status go through the inherited setters. The other arguments are copied
	// as given, so passing null for fator or manual replaces the 1 and false defaults.
	public ProdutoTabelaPreco(Long id, Calendar inclusao, Calendar edicao, Long status, BigDecimal preco, Double fator, Boolean manual, Produto produto, TabelaPrecoR tabelaPreco, ProdutoUnidadeMedida produtoUnidadeMedida) {
		this.setId(id);
		this.setInclusao(inclusao);
		this.setEdicao(edicao);
		this.setStatus(status);
		this.preco = preco;
		this.fator = fator;
		this.manual = manual;
		this.produto = produto;
		this.tabelaPreco = tabelaPreco;
		this.produtoUnidadeMedida = produtoUnidadeMedida;
	}

	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}

	public Double getFator() {
		return fator;
	}

	public void setFator(Double fator) {
		this.fator = fator;
	}

	public Boolean getManual() {
		return manual;
	}

	public void setManual(Boolean manual) {
		this.manual = manual;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public TabelaPrecoR getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPrecoR tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public ProdutoUnidadeMedida getProdutoUnidadeMedida() {
		return produtoUnidadeMedida;
	}

	public void setProdutoUnidadeMedida(ProdutoUnidadeMedida produtoUnidadeMedida) {
		this.produtoUnidadeMedida = produtoUnidadeMedida;
	}
}
