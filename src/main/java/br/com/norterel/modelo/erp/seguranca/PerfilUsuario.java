package br.com.norterel.modelo.erp.seguranca;

import java.io.Serializable;

/**
 * Nome e tipo do usuário logado, enviados criptografados na resposta do login.
 */
public class PerfilUsuario implements Serializable {
	private static final long serialVersionUID = -2278134926419465308L;

	private String nome;
	private Integer tipo;

	public PerfilUsuario(String nome, Integer tipo) {
		this.nome = nome;
		this.tipo = tipo;
	}

	public String getNome() {
		return nome;
	}

	public Integer getTipo() {
		return tipo;
	}
}
