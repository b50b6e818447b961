/*
 * Maps rows of estoque.produtoestoquemovimento as a JPA entity without auditing, holding quantity,
 * factor, type and status numbers plus the product and deposit they refer to. Most scalar fields
 * carry JsonIgnore, so Jackson output shows only produto, deposito and the non-persisted
 * quantidadeAtual.
 */
package br.com.norterel.modelo.erp.estoque.reduzido;

import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Classe que representa a entidade produtoestoquemovimento reduzida
 *
 */
@Entity
@Table(name = "produtoestoquemovimento", schema = "estoque")
public class ProdutoEstoqueMovimentoR implements Serializable {

	private static final long serialVersionUID = 4485707075388135909L;

	@Id
	@JsonIgnore
	private Long id;

	@JsonIgnore
	private Double fator;

	@JsonIgnore
	private Double quantidade;

	@Column
	@JsonIgnore
	private Integer tipo;

	/**
	 * The explicit column name pins the lowercase statusmovimento column whatever naming the
	 * provider would derive from the camel-case field.
	 */
	@JsonIgnore
	@Column(name = "statusmovimento")
	private Integer statusMovimento;

	@Column
	@JsonIgnore
	private Long status;

	@ManyToOne
	@JoinColumn(name = "produtoid", referencedColumnName = "id")
	private ProdutoR produto;

	@ManyToOne
	@JoinColumn(name = "depositoid", referencedColumnName = "id")
	private DepositoR deposito;

	/**
	 * Transient, so it is neither read from nor written to the table; it holds a value only after
	 * setQuantidadeAtual is called.
	 */
	@Transient
	private Double quantidadeAtual;

	/**
	 * JPA needs this no-arg constructor to build instances when loading rows.
	 */
	public ProdutoEstoqueMovimentoR() {
	}

	public Double getFator() {
		return fator;
	}

	public void setFator(Double fator) {
		this.fator = fator;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public Integer getStatusMovimento() {
		return statusMovimento;
	}

	public void setStatusMovimento(Integer statusMovimento) {
		this.statusMovimento = statusMovimento;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public ProdutoR getProduto() {
		return produto;
	}

	public void setProduto(ProdutoR produto) {
		this.produto = produto;
	}

	public DepositoR getDeposito() {
		return deposito;
	}

	public void setDeposito(DepositoR deposito) {
		this.deposito = deposito;
	}

	public Double getQuantidadeAtual() {
		return quantidadeAtual;
	}

	public void setQuantidadeAtual(Double quantidadeAtual) {
		this.quantidadeAtual = quantidadeAtual;
	}

}
