/*
 * Serializable row for an inventory report of one product. It holds identity and grouping texts,
 * system stock, price, the typed count and the difference. The constructors fill only identity
 * and, optionally, the typed count, and setters supply the rest. The price difference is not
 * stored by any setter but derived on each read.
 */
package br.com.norterel.modelo.erp.estoque.dto.encerramento;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

public class InventarioProdutoDTO implements Serializable {
	
	private Long id;
	private String codigo;
	private String nome;
	private String sigla;
	private String grupoProduto;
	private BigDecimal estoque;
	private BigDecimal preco;
	private BigDecimal digitado;
	/**
	 * Nothing here computes this from estoque and digitado; it only holds what setDiferenca was
	 * given.
	 */
	private BigDecimal diferenca;
	private BigDecimal diferencaPreco;
	
	public InventarioProdutoDTO() {
	}

	public InventarioProdutoDTO(Long id, String codigo, String nome, String sigla, String grupoProduto) {
		this.id = id;
		this.codigo = codigo;
		this.nome = nome;
		this.sigla = sigla;
		this.grupoProduto = grupoProduto;
	}

	
	/**
	 * Same as the identity constructor but also sets the typed count; estoque, preco and diferenca
	 * stay null.
	 */
	public InventarioProdutoDTO(Long id, String codigo, String nome, String sigla, String grupoProduto, BigDecimal digitado) {
		this.id = id;
		this.codigo = codigo;
		this.nome = nome;
		this.sigla = sigla;
		this.grupoProduto = grupoProduto;
		this.digitado = digitado;
	}

	public Long getId() {
		return this.id;
	}

	public String getCodigo() {
		return this.codigo;
	}

	public String getNome() {
		return this.nome;
	}

	public String getSigla() {
		return this.sigla;
	}

	public String getGrupoProduto() {
		return this.grupoProduto;
	}

	public BigDecimal getEstoque() {
		return this.estoque;
	}

	public void setEstoque(BigDecimal estoque) {
		this.estoque = estoque;
	}

	public BigDecimal getPreco() {
		return this.preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}

	public BigDecimal getDigitado() {
		return this.digitado;
	}

	public void setDigitado(BigDecimal digitado) {
		this.digitado = digitado;
	}

	public BigDecimal getDiferenca() {
		return this.diferenca;
	}

	public void setDiferenca(BigDecimal diferenca) {
		this.diferenca = diferenca;
	}

	public BigDecimal getDiferencaPreco() {
		// Recomputes and caches on every call: a null price gives null, and a null difference
		// counts as zero; e.g. preco 10.00 and diferenca -3 give -30.00, while diferenca null
		// gives 0.000, since the zero literal has scale 1.
		return this.diferencaPreco = Objects.nonNull(this.preco) ? this.preco.multiply(Objects.nonNull(this.diferenca) ? this.diferenca : BigDecimal.valueOf(0.0d)) : null;
	}
	
	

}
