package br.com.norterel.modelo.erp.adm.dto;

import java.io.Serializable;

/**
 * One document of a person in the fiscal listing: document type (DocumentoTipoEnum value), value
 * and type name.
 */
public class DocumentoDTO implements Serializable {

	private static final long serialVersionUID = -8526130946257041190L;

	private Integer tipo;

	private String valor;

	private String nome;

	public DocumentoDTO() {
	}

	public DocumentoDTO(Integer tipo, String valor, String nome) {
		this.tipo = tipo;
		this.valor = valor;
		this.nome = nome;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

}
