/*
 * Product group carrier that adds a nivel string and the id of a parent group to the code, active
 * flag, id and name kept by ModeloComCodigoEAtivoDTO. Its constructors differ only in which of
 * these values they fill.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class ProdutoGrupoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = 2504664234017492928L;

	private String nivel;
	private Long produtoGrupoPai;

	public ProdutoGrupoDTO() {
		super();
	}

	public ProdutoGrupoDTO(Long id, String nome, Boolean ativo) {
		super(id, nome, ativo);
	}

	/**
	 * Uses the two-argument parent constructor and then setCodigo, so ativo is not passed and
	 * keeps whatever ModeloComCodigoEAtivoDTO leaves.
	 */
	public ProdutoGrupoDTO(Long id, String nome, String codigo) {
		super(id, nome);
        this.setCodigo(codigo);
	}

	public ProdutoGrupoDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

	public ProdutoGrupoDTO(Long id, String nome, String codigo, Boolean ativo, String nivel) {
		super(id, nome, codigo, ativo);
		this.nivel = nivel;
	}

	/**
	 * The parameter order here is id, codigo, nivel, nome, unlike the other constructors; all
	 * three are Strings, so a swapped call compiles and stores codigo as nome.
	 */
	public ProdutoGrupoDTO(Long id, String codigo, String nivel, String nome, Boolean ativo, Long produtoGrupoPai) {
		super(id, nome, codigo, ativo);
		this.nivel = nivel;
		this.produtoGrupoPai = produtoGrupoPai;
	}

	public ProdutoGrupoDTO(Long id, String nome) {
		super(id, nome);
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getNivel() {
		return nivel;
	}

	public void setNivel(String nivel) {
		this.nivel = nivel;
	}

	public Long getProdutoGrupoPai() {
		return produtoGrupoPai;
	}

	public void setProdutoGrupoPai(Long produtoGrupoPai) {
		this.produtoGrupoPai = produtoGrupoPai;
	}
}
