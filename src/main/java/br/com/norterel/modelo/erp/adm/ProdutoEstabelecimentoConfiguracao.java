/*
 * Holds the per-establishment settings of a product in adm.produtoestabelecimentoconfiguracao.
 * Each row has a code, a required name and three required flags: produtoVenda, produtoCompra and
 * produtoEstoque. The unique constraint over produtoid and estabelecimentoid allows one row per
 * product and establishment pair, so the database rejects a second row for the same pair. Envers
 * writes each change to adm_produtoestabelecimentoconfiguracao.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Configuração do cadastro de produtos por estabelecimento.
 */
@Entity
@Table(name = "produtoestabelecimentoconfiguracao", schema = "adm", indexes = {
		@Index(name = "produtoestabelecimentoconfiguracao_pkey", columnList = "id", unique = true),
		@Index(name = "produtoestabelecimentoconfiguracao_produto_fkey", columnList = "produtoid"),
		@Index(name = "produtoestabelecimentoconfiguracao_estabelecimento_fkey", columnList = "estabelecimentoid") }, uniqueConstraints = {
				@UniqueConstraint(name = "produtoestabelecimentoconfiguracao_produto_estabelecimento_u", columnNames = {
						"produtoid", "estabelecimentoid" }) })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produtoestabelecimentoconfiguracao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_produtoestabelecimentoconfiguracao")
public class ProdutoEstabelecimentoConfiguracao extends EntidadeBase<Long> {
	private static final long serialVersionUID = -8178208325984410756L;

	@Column
	private String codigo;

	// @NotBlank rejects null, the empty string and text made only of whitespace, and the column is
	// also NOT NULL.
	@NotBlank
	@Column(nullable = false)
	private String nome;

	// None of the three flags has a default value, so each must be set explicitly; a flag left
	// null fails @NotNull validation before the row is written.
	@NotNull
	@Column(name = "produtovenda", nullable = false)
	private Boolean produtoVenda;

	@NotNull
	@Column(name = "produtocompra", nullable = false)
	private Boolean produtoCompra;

	@NotNull
	@Column(name = "produtoestoque", nullable = false)
	private Boolean produtoEstoque;

	// Jackson leaves this field out when writing the product's JSON and sets it again on reading
	// from the managed reference named produto-estabelecimento-configuracao.
	@NotNull
	@ManyToOne
	@JsonBackReference("produto-estabelecimento-configuracao")
	@JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
	private Produto produto;

	// Points to the full Estabelecimento entity, loaded eagerly by the @ManyToOne default, and
	// together with produto forms the unique pair.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private Estabelecimento estabelecimento;

	public String getCodigo() {
		return this.codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getProdutoVenda() {
		return produtoVenda;
	}

	public void setProdutoVenda(Boolean produtoVenda) {
		this.produtoVenda = produtoVenda;
	}

	public Boolean getProdutoCompra() {
		return produtoCompra;
	}

	public void setProdutoCompra(Boolean produtoCompra) {
		this.produtoCompra = produtoCompra;
	}

	public Boolean getProdutoEstoque() {
		return produtoEstoque;
	}

	public void setProdutoEstoque(Boolean produtoEstoque) {
		this.produtoEstoque = produtoEstoque;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public Estabelecimento getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(Estabelecimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

}
