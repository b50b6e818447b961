/*
 * Immutable pair of a product id and an integer situation code, both set only in the constructor.
 */
package br.com.norterel.modelo.erp.estoque.dto.encerramento;

public class ProdutoContagemDTO {
	
	private Long produtoId;
	private Integer sistuacao;
	
	public ProdutoContagemDTO(Long produtoId, Integer sistuacao) {
		this.produtoId = produtoId;
		this.sistuacao = sistuacao;
	}


	public Long getProdutoId() {
		return this.produtoId;
	}


	public Integer getSistuacao() {
		return this.sistuacao;
	}

	
	

}
