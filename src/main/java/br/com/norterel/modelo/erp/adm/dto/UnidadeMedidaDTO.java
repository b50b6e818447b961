/*
 * Carries a unit of measure: the parent's id and name plus code, symbol, base and active flags,
 * and a list of product conversion factors. Each constructor fills a different subset and leaves
 * the rest null. The list starts empty unless a constructor or the setter replaces it.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.ArrayList;
import java.util.List;

public class UnidadeMedidaDTO extends ModeloDTO {

	private static final long serialVersionUID = 7917029654921774232L;

	private String codigo;

	private String sigla;

	private Boolean base;

	private Boolean ativo;

	/**
	 * Starts as an empty list. The list constructor and the setter replace it with the caller's
	 * reference, null included, and the getter returns that same reference.
	 */
	private List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores = new ArrayList<ProdutoUnidadeMedidaFatorDTO>();

	public UnidadeMedidaDTO() {
		super();
	}

	/**
	 * Passes a null name to the parent, so only the id is set.
	 */
	public UnidadeMedidaDTO(final Long id) {
		super(id, null);
	}

	public UnidadeMedidaDTO(final String nome) {
		super(null, nome);
	}

	public UnidadeMedidaDTO(final Long id, final String nome) {
		super(id, nome);
	}

	public UnidadeMedidaDTO(final Long id, final String nome, final String codigo) {
		super(id, nome);
		this.codigo = codigo;
	}

	/**
	 * Takes sigla before codigo, whereas the five-argument constructor takes codigo before nome
	 * and sigla; swapped strings still compile.
	 */
	public UnidadeMedidaDTO(final Long id, final String nome, final String sigla, final String codigo) {
		super(id, nome);
		this.sigla = sigla;
		this.codigo = codigo;
	}

	/**
	 * The primitive base selects this overload: new UnidadeMedidaDTO(1L, "Quilo", "KG", true)
	 * lands here rather than on the constructor that takes a string code.
	 */
	public UnidadeMedidaDTO(final Long id, final String nome, final String sigla, final boolean base) {
		super(id, nome);
		this.sigla = sigla;
		this.base = base;
	}

	public UnidadeMedidaDTO(final Long id, final String codigo, final String nome, final String sigla, final Boolean ativo) {
		super(id, nome);
		this.codigo = codigo;
		this.sigla = sigla;
		this.ativo = ativo;
	}

	/**
	 * A literal null as the third argument does not compile, because it is ambiguous between this
	 * overload and the codigo one; cast it to Boolean or String.
	 */
	public UnidadeMedidaDTO(final Long id, final String nome, final Boolean base) {
		super(id, nome);
		this.base = base;
	}

	public UnidadeMedidaDTO(final Long id, final String nome, final Boolean base,
			final List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores) {
		super(id, nome);
		this.base = base;
		this.produtoUnidadeMedidaFatores = produtoUnidadeMedidaFatores;
	}

	public UnidadeMedidaDTO(final Long id, final String codigo, final String nome, final Boolean base, final Boolean ativo) {
		super(id, nome);
		this.codigo = codigo;
		this.base = base;
		this.ativo = ativo;
	}

	public UnidadeMedidaDTO(final Long id, final String codigo, final String nome, final String sigla, final Boolean base, final Boolean ativo) {
		super(id, nome);
		this.codigo = codigo;
		this.sigla = sigla;
		this.base = base;
		this.ativo = ativo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(final String sigla) {
		this.sigla = sigla;
	}

	public Boolean getBase() {
		return base;
	}

	public void setBase(final Boolean base) {
		this.base = base;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

	public List<ProdutoUnidadeMedidaFatorDTO> getProdutoUnidadeMedidaFatores() {
		return produtoUnidadeMedidaFatores;
	}

	public void setProdutoUnidadeMedidaFatores(final List<ProdutoUnidadeMedidaFatorDTO> produtoUnidadeMedidaFatores) {
		this.produtoUnidadeMedidaFatores = produtoUnidadeMedidaFatores;
	}

}
