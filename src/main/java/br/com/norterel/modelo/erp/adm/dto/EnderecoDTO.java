/*
 * Address projection holding street, postal code, city, state abbreviation, street type, district
 * and number, plus three Boolean flags for billing, delivery and fiscal use. The full constructor
 * derives all three flags from one Integer whose bits are tested against EnderecoEnum values.
 * Afterwards the setters change each flag independently, and no combined integer is kept.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.erp.adm.enumerador.EnderecoEnum;

import java.io.Serializable;

public class EnderecoDTO implements Serializable {
	
	private static final long serialVersionUID = 3729613232136613329L;
	private Long id;
	private String logradouro;
	private String cepCodigo;
	private String municipio;
	private String ufSigla;
	private String tipoLogradouro;
	private String bairro;
	private String numero;
	/**
	 * The flags start false, so an address built with the no-argument or id-only constructor
	 * counts as none of the three types until a setter or the full constructor changes them.
	 */
	private Boolean tipoCobranca = Boolean.FALSE;
	private Boolean tipoEntrega = Boolean.FALSE;
	private Boolean tipoFiscal = Boolean.FALSE;
	
	public EnderecoDTO() {
		
	}
	
	/**
	 * super() reaches only Object's constructor. Only id is set here, and the flags keep their
	 * false defaults.
	 */
	public EnderecoDTO(Long id) {
		super();
		this.id = id;
	}
	
	/**
	 * tipoDocumentoEnum is unboxed for the bitwise tests, so passing null throws a
	 * NullPointerException before any flag is set.
	 */
	public EnderecoDTO(Long id, String logradouro, String cepCodigo, String municipio,
			String ufSigla, String tipoLogradouro, String bairro, String numero, Integer tipoDocumentoEnum) {
		super();
		this.id = id;
		this.logradouro = logradouro;
		this.cepCodigo = cepCodigo;
		this.municipio = municipio;
		this.ufSigla = ufSigla;
		this.tipoLogradouro = tipoLogradouro;
		this.bairro = bairro;
		this.numero = numero;
		// tipos do endereco combinados como flags de bits
		this.tipoCobranca = (tipoDocumentoEnum & EnderecoEnum.COBRANCA.getValue()) != 0;
		// As with billing, a flag becomes true when its enum value shares at least one set bit
		// with the argument, so a partial overlap is enough and zero leaves all three false.
		this.tipoEntrega = (tipoDocumentoEnum & EnderecoEnum.ENTREGA.getValue()) != 0;
		this.tipoFiscal = (tipoDocumentoEnum & EnderecoEnum.FISCAL.getValue()) != 0;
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
	public String getCepCodigo() {
		return cepCodigo;
	}
	public void setCepCodigo(String cepCodigo) {
		this.cepCodigo = cepCodigo;
	}
	public String getMunicipio() {
		return municipio;
	}
	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}
	public String getUfSigla() {
		return ufSigla;
	}
	public void setUfSigla(String ufSigla) {
		this.ufSigla = ufSigla;
	}
	public Boolean getTipoCobranca() {
		return tipoCobranca;
	}
	/**
	 * Changing one flag leaves the other two as they are, and nothing re-derives them from the
	 * original integer.
	 */
	public void setTipoCobranca(Boolean tipoCobranca) {
		this.tipoCobranca = tipoCobranca;
	}
	public Boolean getTipoEntrega() {
		return tipoEntrega;
	}
	public void setTipoEntrega(Boolean tipoEntrega) {
		this.tipoEntrega = tipoEntrega;
	}
	public Boolean getTipoFiscal() {
		return tipoFiscal;
	}
	public void setTipoFiscal(Boolean tipoFiscal) {
		this.tipoFiscal = tipoFiscal;
	}
	public String getTipoLogradouro() {
		return tipoLogradouro;
	}
	public void setTipoLogradouro(String tipoLogradouro) {
		this.tipoLogradouro = tipoLogradouro;
	}
	public String getBairro() {
		return bairro;
	}
	public void setBairro(String bairro) {
		this.bairro = bairro;
	}
	public String getNumero() {
		return numero;
	}
	public void setNumero(String numero) {
		this.numero = numero;
	}

}
