/*
 * Carries a unit of measure for a material list: the parent's id and name, a base flag and the
 * product conversion factors, all kept as plain fields.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.ArrayList;
import java.util.List;

public class UnidadeMedidaListaMaterialDTO extends ModeloDTO {

	private static final long serialVersionUID = -3760478441696771252L;

	/**
	 * Empty by default. The three-argument constructor and the setter store the caller's list
	 * reference as is, so the getter returns that same reference.
	 */
	private List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores = new ArrayList<ProdutoUnidadeMedidaFatorDTO>();

	private Boolean base;

	public UnidadeMedidaListaMaterialDTO() {
		super();
	}

	public UnidadeMedidaListaMaterialDTO(final Long id, final String nome) {
		super(id, nome);
	}

	public UnidadeMedidaListaMaterialDTO(final Long id, final String nome,
			final List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores, final Boolean base) {
		super(id, nome);
		this.produtoUnidadeMedidaFatores = produtoUnidadeMedidaFatores;
		this.base = base;
	}

	public List<ProdutoUnidadeMedidaFatorDTO> getProdutoUnidadeMedidaFatores() {
		return produtoUnidadeMedidaFatores;
	}

	/**
	 * Named in the singular while the getter is plural, so callers must use this exact name.
	 */
	public void setProdutoUnidadeMedidaFator(final List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores) {
		this.produtoUnidadeMedidaFatores = produtoUnidadeMedidaFatores;
	}

	public Boolean getBase() {
		return base;
	}

	public void setBase(final Boolean base) {
		this.base = base;
	}
}
