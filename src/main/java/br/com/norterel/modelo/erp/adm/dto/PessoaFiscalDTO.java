/*
 * Holds a person from PessoaDTO with one flattened address and document. The long constructor
 * fills the flat fields in one call. The endereco fields, enderecoTipo and tipoDocumentoEnum are
 * marked JsonIgnore, so Jackson leaves them out of JSON, while documentoValor, documentoNome,
 * municipioCodigo and status are written and read. The documentos and enderecos properties are
 * typed Object, start as empty ArrayLists, and can be replaced through their setters.
 */
package br.com.norterel.modelo.erp.adm.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;

public class PessoaFiscalDTO extends PessoaDTO {

	/**
	 * JsonIgnore on each of these fields hides the whole property from Jackson, getter and setter
	 * included, so these values are reachable only through Java calls.
	 */
	@JsonIgnore
	private Long enderecoId;
	@JsonIgnore
	private String enderecoNome;
	@JsonIgnore
	private String enderecoCep;
	@JsonIgnore
	private String enderecoMunicipio;
	@JsonIgnore
	private String enderecoUf;
	@JsonIgnore
	private String enderecoTipoLogradouro;
	@JsonIgnore
	private String enderecoBairro;
	@JsonIgnore
	private String enderecoNumero;
	@JsonIgnore
	private Integer enderecoTipo;
	@JsonIgnore
	private Integer tipoDocumentoEnum;
	/**
	 * Not ignored, so these four appear in JSON next to documentos and enderecos.
	 */
	private String documentoValor;
	private String documentoNome;

	private String municipioCodigo;
	private Long status;

	/**
	 * Declared as Object, so Jackson writes whatever the setter put here; if nothing was set, the
	 * empty list is written as an empty array.
	 */
	private Object documentos = new ArrayList<>();

	private Object enderecos = new ArrayList<>();

	public PessoaFiscalDTO() {
		super();
	}

	/**
	 * Stores each value as given, except cpfCnpj, which goes through the inherited setter. Many
	 * adjacent String parameters mean a swapped pair still compiles. municipioCodigo sits between
	 * enderecoMunicipio and enderecoUf, not with the document fields.
	 */
	public PessoaFiscalDTO(Long id, String codigo, String nome, Boolean ativo, String cpfCnpj, Long enderecoId,
			String enderecoNome, String enderecoCep, String enderecoMunicipio, String municipioCodigo, String enderecoUf,
			String enderecoTipoLogradouro, String enderecoBairro, String enderecoNumero, Integer tipoDocumentoEnum,
			String documentoValor, String documentoNome, Integer enderecoTipo, Long status) {
		super(id, codigo, nome, ativo);
		this.setCpfCnpj(cpfCnpj);
		this.enderecoId = enderecoId;
		this.enderecoNome = enderecoNome;
		this.enderecoCep = enderecoCep;
		this.enderecoMunicipio = enderecoMunicipio;
		this.municipioCodigo = municipioCodigo;
		this.enderecoUf = enderecoUf;
		this.enderecoTipoLogradouro = enderecoTipoLogradouro;
		this.enderecoBairro = enderecoBairro;
		this.enderecoNumero = enderecoNumero;
		this.tipoDocumentoEnum = tipoDocumentoEnum;
		this.documentoValor = documentoValor;
		this.documentoNome = documentoNome;
		this.enderecoTipo = enderecoTipo;
		this.status = status;
	}

	/**
	 * Forwards id, nome and codigo to PessoaDTO in that order, which differs from the (id, codigo,
	 * ...) order of the other constructors.
	 */
	public PessoaFiscalDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo);
	}

	/**
	 * Passes all five values to PessoaDTO unchanged; no endereco or documento field is filled.
	 */
	public PessoaFiscalDTO(Long id, String codigo, String cpfCnpj, String nome, Boolean ativo) {
		super(id, codigo, cpfCnpj, nome, ativo);
	}

	public Long getEnderecoId() {
		return enderecoId;
	}

	public void setEnderecoId(Long enderecoId) {
		this.enderecoId = enderecoId;
	}

	public String getEnderecoNome() {
		return enderecoNome;
	}

	public void setEnderecoNome(String enderecoNome) {
		this.enderecoNome = enderecoNome;
	}

	public Object getEnderecos() {
		return enderecos;
	}

	/**
	 * Accepts any object and replaces the default empty list; null is stored as is.
	 */
	public void setEnderecos(Object enderecos) {
		this.enderecos = enderecos;
	}

	public Object getDocumentos() {
		return documentos;
	}

	public void setDocumentos(Object documentos) {
		this.documentos = documentos;
	}

	public String getEnderecoCep() {
		return enderecoCep;
	}

	public void setEnderecoCep(String enderecoCep) {
		this.enderecoCep = enderecoCep;
	}

 
	public String getEnderecoMunicipio() {
		return enderecoMunicipio;
	}

	public void setEnderecoMunicipio(String enderecoMunicipio) {
		this.enderecoMunicipio = enderecoMunicipio;
	}

	public String getMunicipioCodigo() {
		return municipioCodigo;
	}

	public void setMunicipioCodigo(String municipioCodigo) {
		this.municipioCodigo = municipioCodigo;
	}

	public String getEnderecoUf() {
		return enderecoUf;
	}

	public void setEnderecoUf(String enderecoUf) {
		this.enderecoUf = enderecoUf;
	}

	public Integer getEnderecoTipo() {
		return enderecoTipo;
	}

	public void setEnderecoTipo(Integer enderecoTipo) {
		this.enderecoTipo = enderecoTipo;
	}

	public String getEnderecoTipoLogradouro() {
		return enderecoTipoLogradouro;
	}

	public void setEnderecoTipoLogradouro(String enderecoTipoLogradouro) {
		this.enderecoTipoLogradouro = enderecoTipoLogradouro;
	}

	public String getEnderecoBairro() {
		return enderecoBairro;
	}

	public void setEnderecoBairro(String enderecoBairro) {
		this.enderecoBairro = enderecoBairro;
	}

	public String getEnderecoNumero() {
		return enderecoNumero;
	}

	public void setEnderecoNumero(String enderecoNumero) {
		this.enderecoNumero = enderecoNumero;
	}

	public Integer getTipoDocumentoEnum() {
		return tipoDocumentoEnum;
	}

	public void setTipoDocumentoEnum(Integer tipoDocumentoEnum) {
		this.tipoDocumentoEnum = tipoDocumentoEnum;
	}

	public String getDocumentoValor() {
		return documentoValor;
	}

	public void setDocumentoValor(String documentoValor) {
		this.documentoValor = documentoValor;
	}

	public String getDocumentoNome() {
		return documentoNome;
	}

	public void setDocumentoNome(String documentoNome) {
		this.documentoNome = documentoNome;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}
}
