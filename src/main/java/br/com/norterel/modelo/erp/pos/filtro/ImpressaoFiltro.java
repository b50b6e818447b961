package br.com.norterel.modelo.erp.pos.filtro;

import java.io.Serializable;

/**
 * Request to print texto on the local print service named nome.
 */
public class ImpressaoFiltro implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nome;
	private String texto;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

}
