/*
 * Describes a product for listing: id and name come from ModeloDTO, and this class adds codigo, a
 * short name, an active flag and the product group name. Each constructor fills a different subset
 * of these and leaves the rest null. Callers must therefore pick the constructor that matches the
 * values they have.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class ProdutoDTO extends ModeloDTO {
	private static final long serialVersionUID = -6145619475694254520L;

	private String codigo;
	private String nomeReduzido;
	private Boolean ativo;
	private String produtoGrupoNome;

	public ProdutoDTO() {
		super();
	}

	/**
	 * Only the id is known here; nome is passed to the parent as null.
	 */
	public ProdutoDTO(Long id) {
		super(id, null);
	}

	public ProdutoDTO(Long id, String nome) {
		super(id, nome);
	}

	public ProdutoDTO(Long id, String nome, String nomeReduzido) {
		super(id, nome);
		this.nomeReduzido = nomeReduzido;
	}

	/**
	 * Same as the six-argument form below, but without nomeReduzido.
	 */
	public ProdutoDTO(Long id, String nome, String codigo, Boolean ativo, String produtoGrupoNome) {
		super(id, nome);
		this.codigo = codigo;
		this.ativo = ativo;
		this.produtoGrupoNome = produtoGrupoNome;
	}

	/**
	 * nomeReduzido comes last here, but third in the three-argument constructor above.
	 */
	public ProdutoDTO(Long id, String nome, String codigo, Boolean ativo, String produtoGrupoNome, String nomeReduzido) {
		super(id, nome);
		this.codigo = codigo;
		this.ativo = ativo;
		this.produtoGrupoNome = produtoGrupoNome;
		this.nomeReduzido = nomeReduzido;
	}

	public ProdutoDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome);
		this.codigo = codigo;
		this.ativo = ativo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNomeReduzido() {
		return nomeReduzido;
	}

	public void setNomeReduzido(String nomeReduzido) {
		this.nomeReduzido = nomeReduzido;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getProdutoGrupoNome() {
		return produtoGrupoNome;
	}

	public void setProdutoGrupoNome(String produtoGrupoNome) {
		this.produtoGrupoNome = produtoGrupoNome;
	}
}
