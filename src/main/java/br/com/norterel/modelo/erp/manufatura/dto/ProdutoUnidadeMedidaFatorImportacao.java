/*
 * Plain bean that links a product id, a unit-of-measure uuid and a produtoUnidadeMedidaFator id.
 * It has an empty constructor for setter-based filling and a three-argument constructor that sets
 * all fields.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

public class ProdutoUnidadeMedidaFatorImportacao  {

	private Long produtoId;
	
	private String unidademedidaUuid;

	/**
	 * Any of the three fields may be null, because neither constructor nor setter checks its
	 * argument.
	 */
	private Long produtoUnidadeMedidaFatorId; 
			
	public ProdutoUnidadeMedidaFatorImportacao() {}

	public ProdutoUnidadeMedidaFatorImportacao(Long produtoId, String unidademedidaUuid,
			Long produtoUnidadeMedidaFatorId) {
		this.produtoId = produtoId;
		this.unidademedidaUuid = unidademedidaUuid;
		this.produtoUnidadeMedidaFatorId = produtoUnidadeMedidaFatorId;
	}

	public Long getProdutoId() {
		return produtoId;
	}

	public void setProdutoId(Long produtoId) {
		this.produtoId = produtoId;
	}

	public String getUnidademedidaUuid() {
		return unidademedidaUuid;
	}

	public void setUnidademedidaUuid(String unidademedidaUuid) {
		this.unidademedidaUuid = unidademedidaUuid;
	}

	public Long getProdutoUnidadeMedidaFatorId() {
		return produtoUnidadeMedidaFatorId;
	}

	public void setProdutoUnidadeMedidaFatorId(Long produtoUnidadeMedidaFatorId) {
		this.produtoUnidadeMedidaFatorId = produtoUnidadeMedidaFatorId;
	}
	
	
}
