package br.com.norterel.modelo.erp.estoque.dto;

import java.io.Serializable;

/**
 * A stock movement situation chosen in a filter: the StatusMovimentoEnum value and its name.
 */
public class StatusMovimentoDTO implements Serializable {

	private static final long serialVersionUID = 5904137264182283047L;

	private Integer id;

	private String nome;

	public StatusMovimentoDTO() {
	}

	public StatusMovimentoDTO(Integer id, String nome) {
		this.id = id;
		this.nome = nome;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
