/*
 * Transfer object for a bill of materials seen from the product side. It takes id and name from
 * ModeloDTO and keeps its own codigo and ativo fields, not the shared code-and-active base. It can
 * also carry a product group id, the group name and an integer quantidadeMaterial. Which of these
 * are filled depends on the constructor used.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class ListaMaterialProdutoDTO extends ModeloDTO {
	private static final long serialVersionUID = -4400676104087993441L;

	private String codigo;
	private Boolean ativo;
	private Long produtoGrupoId;
	private String produtoGrupoNome;
	private Integer quantidadeMaterial;

	public ListaMaterialProdutoDTO() {
	}

	/**
	 * Reference form: passes null as nome and leaves every other field null.
	 */
	public ListaMaterialProdutoDTO(Long id) {
		super(id, null);
	}

	public ListaMaterialProdutoDTO(Long id, String nome) {
		super(id, nome);
	}

	/**
	 * Fills codigo and ativo itself, since ModeloDTO only takes id and nome.
	 */
	public ListaMaterialProdutoDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id, nome);
		this.codigo = codigo;
		this.ativo = ativo;
	}

	/**
	 * Full form for listings, which also fills the product group and quantidadeMaterial; the
	 * shorter forms leave those null.
	 */
	public ListaMaterialProdutoDTO(Long id, String codigo, String nome, Boolean ativo, Long produtoGrupoId,
			String produtoGrupoNome, Integer quantidadeMaterial) {
		super(id, nome);
		this.codigo = codigo;
		this.ativo = ativo;
		this.produtoGrupoId = produtoGrupoId;
		this.produtoGrupoNome = produtoGrupoNome;
		this.quantidadeMaterial = quantidadeMaterial;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Long getProdutoGrupoId() {
		return produtoGrupoId;
	}

	public void setProdutoGrupoId(Long produtoGrupoId) {
		this.produtoGrupoId = produtoGrupoId;
	}

	public String getProdutoGrupoNome() {
		return produtoGrupoNome;
	}

	public void setProdutoGrupoNome(String produtoGrupoNome) {
		this.produtoGrupoNome = produtoGrupoNome;
	}

	public Integer getQuantidadeMaterial() {
		return quantidadeMaterial;
	}

	public void setQuantidadeMaterial(Integer quantidadeMaterial) {
		this.quantidadeMaterial = quantidadeMaterial;
	}
}
