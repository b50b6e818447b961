/*
 * Carries a unit of measure with a primitive base flag and a list of product conversion factors,
 * on top of the parent's id and name.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.ArrayList;
import java.util.List;

public class UnidadeMedidaReDTO extends ModeloDTO {

	private static final long serialVersionUID = -2432121068606013376L;

	/**
	 * Because it is primitive, it is false until set and can never be null, unlike the Boolean
	 * base in the other unit DTOs.
	 */
	private boolean base;

	private List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores = new ArrayList<ProdutoUnidadeMedidaFatorDTO>();

	public UnidadeMedidaReDTO() {
		super();
	}

	/**
	 * Stores the given list reference directly, replacing the default empty list.
	 */
	public UnidadeMedidaReDTO(final Long id, final String nome, final boolean base,
			final List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores) {
		super(id, nome);
		this.base = base;
		this.produtoUnidadeMedidaFatores = produtoUnidadeMedidaFatores;
	}

	public boolean isBase() {
		return base;
	}

	public void setBase(final boolean base) {
		this.base = base;
	}

	public List<ProdutoUnidadeMedidaFatorDTO> getProdutoUnidadeMedidaFatores() {
		return produtoUnidadeMedidaFatores;
	}

	public void setProdutoUnidadeMedidaFatores(final List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores) {
		this.produtoUnidadeMedidaFatores = produtoUnidadeMedidaFatores;
	}
}
