/*
 * Serializable holder whose ten String fields follow the keys of a ViaCEP JSON reply. The only
 * constructor leaves every field null, and setters fill the fields one by one.
 */
package br.com.norterel.modelo.erp.adm.dto;

import java.io.Serializable;

/**
 * CEP as answered by the ViaCEP service (GET ws/{cep}/json). The reply for an unknown CEP
 * has no cep.
 */
public class CepCorreioDTO implements Serializable {

	private static final long serialVersionUID = 6672033581296115804L;

	/**
	 * Kept as text, so a formatted value such as 01001-000 keeps its hyphen and leading zero.
	 */
	private String cep;

	private String logradouro;

	private String complemento;

	private String bairro;

	private String localidade;

	/**
	 * Two-letter state abbreviation.
	 */
	private String uf;

	/**
	 * Municipality code held as a String rather than a number, like the other codes in this class.
	 */
	private String ibge;

	private String gia;

	/**
	 * Telephone area code, also held as text.
	 */
	private String ddd;

	private String siafi;

	/**
	 * Only constructor: every field stays null until its setter is called.
	 */
	public CepCorreioDTO() {
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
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

	public String getLocalidade() {
		return localidade;
	}

	public void setLocalidade(String localidade) {
		this.localidade = localidade;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getIbge() {
		return ibge;
	}

	public void setIbge(String ibge) {
		this.ibge = ibge;
	}

	public String getGia() {
		return gia;
	}

	public void setGia(String gia) {
		this.gia = gia;
	}

	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public String getSiafi() {
		return siafi;
	}

	public void setSiafi(String siafi) {
		this.siafi = siafi;
	}

}
