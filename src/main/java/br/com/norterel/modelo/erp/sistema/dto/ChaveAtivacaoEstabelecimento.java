package br.com.norterel.modelo.erp.sistema.dto;

import java.io.Serializable;

/**
 * Establishment carried in the activation key of a local installation: the link name and the
 * establishment uuid.
 */
public class ChaveAtivacaoEstabelecimento implements Serializable {

	private static final long serialVersionUID = -2739146870356394305L;

	private String nome;
	private String uuid;

	public ChaveAtivacaoEstabelecimento() {}

	public ChaveAtivacaoEstabelecimento(String nome, String uuid) {
		this.nome = nome;
		this.uuid = uuid;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
