/*
 * Serializable carrier for one local CEP row, with its related places given as names instead of
 * ids, so callers need no entity graph. It can be filled through setters or all at once through
 * the ten-argument constructor. Nine of the ten values are Strings, so their order in that
 * constructor matters.
 */
package br.com.norterel.modelo.erp.adm.dto;

import java.io.Serializable;

/**
 * CEP row from the local table, with the names of its bairro, continente, municipio, pais,
 * regiao and uf.
 */
public class CepDTO implements Serializable {

	private static final long serialVersionUID = -4903417526230218650L;

	/**
	 * Database id of the CEP row.
	 */
	private Long id;

	private String logradouro;

	private String complemento;

	private String bairro;

	/**
	 * The CEP number itself, as text.
	 */
	private String codigo;

	private String continente;

	private String municipio;

	private String pais;

	private String regiao;

	private String uf;

	/**
	 * Leaves every field null so the object can be filled through setters.
	 */
	public CepDTO() {
	}

	/**
	 * Arguments follow field declaration order: id, logradouro, complemento, bairro, codigo,
	 * continente, municipio, pais, regiao, uf. Swapping two String arguments still compiles and
	 * only shows up as misplaced data.
	 */
	public CepDTO(Long id, String logradouro, String complemento, String bairro, String codigo, String continente,
			String municipio, String pais, String regiao, String uf) {
		this.id = id;
		this.logradouro = logradouro;
		this.complemento = complemento;
		this.bairro = bairro;
		this.codigo = codigo;
		this.continente = continente;
		this.municipio = municipio;
		this.pais = pais;
		this.regiao = regiao;
		this.uf = uf;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getContinente() {
		return continente;
	}

	public void setContinente(String continente) {
		this.continente = continente;
	}

	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getRegiao() {
		return regiao;
	}

	public void setRegiao(String regiao) {
		this.regiao = regiao;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

}
