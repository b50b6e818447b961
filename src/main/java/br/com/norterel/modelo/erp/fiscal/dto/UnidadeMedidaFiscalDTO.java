/*
 * Pairs a UnidadeMedidaDTO with a list of ProdutoUnidadeMedidaFatorDTO entries. The only
 * constructor takes both, and the setters may replace either later.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaFatorDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnidadeMedidaFiscalDTO implements Serializable {
	private static final long serialVersionUID = 8353357038959869754L;

	private UnidadeMedidaDTO unidadeMedida;
	private List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFator;

	public UnidadeMedidaFiscalDTO(UnidadeMedidaDTO unidadeMedida, List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFator) {
		this.produtoUnidadeMedidaFator = new ArrayList<ProdutoUnidadeMedidaFatorDTO>();
		
		this.unidadeMedida = unidadeMedida;
		// Keeps the caller's list itself, not a copy, so additions made through either reference
		// are visible to both. A null argument leaves the field null.
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
	}

	public UnidadeMedidaDTO getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedidaDTO unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	/**
	 * Returns the held list directly, so a caller that modifies it changes this object's state.
	 */
	public List<ProdutoUnidadeMedidaFatorDTO> getProdutoUnidadeMedidaFator() {
		return produtoUnidadeMedidaFator;
	}

	public void setProdutoUnidadeMedidaFator(List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFator) {
		this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
	}
}
