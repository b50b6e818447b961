/*
 * Links a product and a unit of measure, each held as a ModeloDTO reference, with an internal code
 * and an external code.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.io.Serializable;

public class ProdutoImportacaoNFDTO implements Serializable {

	private static final long serialVersionUID = 5179697098371700020L;

	private ModeloDTO produto;
	private ModeloDTO unidadeMedida;
	private String codigo;
	private String codigoExterno;

	/**
	 * Leaves every field null for setter-based filling.
	 */
	public ProdutoImportacaoNFDTO() {
		super();
	}

	/**
	 * Wraps each id in a new ModeloDTO built from the id alone, so produto and unidadeMedida are
	 * never null after this constructor, even when the ids passed in are null.
	 */
	public ProdutoImportacaoNFDTO(Long produtoId, Long unidadeMedidaId, String codigo, String codigoExterno) {
		this.produto = new ModeloDTO(produtoId);
		this.unidadeMedida = new ModeloDTO(unidadeMedidaId);
		this.codigo = codigo;
		this.codigoExterno = codigoExterno;
	}

	public ModeloDTO getProduto() {
		return produto;
	}

	public void setProduto(ModeloDTO produto) {
		this.produto = produto;
	}

	public ModeloDTO getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(ModeloDTO unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigoExterno() {
		return codigoExterno;
	}

	public void setCodigoExterno(String codigoExterno) {
		this.codigoExterno = codigoExterno;
	}
}
