/*
 * Carries a product price together with the kind of price table it belongs to. The price defaults
 * to zero and tipo to the PRECO_NORMAL value. tipo passes through TipoTabelaPrecoEnum.fromValue on
 * each set and each get, so it is mapped to an enum constant and back.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.erp.adm.enumerador.TipoTabelaPrecoEnum;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Jackson skips JSON properties with no matching field instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrecoProdutoDTO implements Serializable {

	private static final long serialVersionUID = 6025799758506268473L;
	@MozaikoDecimalPrecision
	private BigDecimal preco = BigDecimal.ZERO;
	private Long produtoId;
	private Integer tipo = TipoTabelaPrecoEnum.PRECO_NORMAL.getValue();

	public PrecoProdutoDTO() {

	}

	public PrecoProdutoDTO(BigDecimal preco) {
		this.preco = preco;
	}

	public PrecoProdutoDTO(BigDecimal preco, Long produtoId) {
		this.preco = preco;
		this.produtoId = produtoId;
	}

	/**
	 * Stores tipo without going through fromValue; getTipo maps it when it is read.
	 */
	public PrecoProdutoDTO(BigDecimal preco, Long produtoId, Integer tipo) {
		this.preco = preco;
		this.produtoId = produtoId;
		this.tipo = tipo;
	}

	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}

	public Long getProdutoId() {
		return produtoId;
	}

	public void setProdutoId(Long produtoId) {
		this.produtoId = produtoId;
	}

	public Integer getTipo() {
		return TipoTabelaPrecoEnum.fromValue(this.tipo).getValue();
	}

	public void setTipo(Integer tipo) {
		this.tipo = TipoTabelaPrecoEnum.fromValue(tipo).getValue();
	}

}
