/*
 * Carries one address of a person as plain fields on top of the id and name held by ModeloDTO.
 * Values are set either all at once through the long constructor or one by one through setters.
 * Nothing is validated or derived, so any field may stay null.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class PessoaEnderecoDTO extends ModeloDTO {

	private static final long serialVersionUID = 8947072559204763555L;

	/**
	 * Boxed, so null means the flag was never given, as with the no-argument constructor.
	 */
	private Boolean ativo;
	private String tipoLogradouro;

	private String bairro;
	private String municipio;
	private String uf;
	private String cepCodigo;
	private String numero;
	private String municipioCodigo;

	public PessoaEnderecoDTO() {
		super();
	}

	/**
	 * Short form that fills only id, name and ativo, leaving every address field null.
	 */
	public PessoaEnderecoDTO(Long id, String nome, Boolean ativo) {
		super(id, nome);
		this.ativo = ativo;
	}

	/**
	 * Each argument is stored as given. Eight adjacent String parameters mean a swapped pair still
	 * compiles, and municipioCodigo comes last, apart from municipio, so callers must match this
	 * exact order.
	 */
	public PessoaEnderecoDTO(Long id, String nome, Boolean ativo, String tipoLogradouro, String bairro,
			String municipio, String uf, String cepCodigo, String numero, String municipioCodigo) {
		super(id, nome);
		this.ativo = ativo;
		this.tipoLogradouro = tipoLogradouro;
		this.bairro = bairro;
		this.municipio = municipio;
		this.uf = uf;
		this.cepCodigo = cepCodigo;
		this.numero = numero;
		this.municipioCodigo = municipioCodigo;

	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getTipoLogradouro() {
		return tipoLogradouro;
	}

	public void setTipoLogradouro(String tipoLogradouro) {
		this.tipoLogradouro = tipoLogradouro;
	}

	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getCepCodigo() {
		return cepCodigo;
	}

	public void setCepCodigo(String cepCodigo) {
		this.cepCodigo = cepCodigo;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getMunicipioCodigo() {
		return municipioCodigo;
	}

	public void setMunicipioCodigo(String municipioCodigo) {
		this.municipioCodigo = municipioCodigo;
	}

}
