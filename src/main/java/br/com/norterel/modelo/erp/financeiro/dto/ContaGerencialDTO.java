/*
 * Carries a record with the parent's id and name, plus a level string and its parent's level
 * string, set by constructor or setter.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class ContaGerencialDTO extends ModeloDTO {

	private static final long serialVersionUID = 6683042039051932328L;

	private String nivel;

	private String nivelPai;

	public ContaGerencialDTO() {
	}

	/**
	 * nivelPai stays null with this form.
	 */
	public ContaGerencialDTO(Long id, String nome, String nivel) {
		super(id, nome);
		this.nivel = nivel;
	}

	public ContaGerencialDTO(Long id, String nome, String nivel, String nivelPai) {
		super(id, nome);
		this.nivel = nivel;
		this.nivelPai = nivelPai;
	}

	public String getNivel() {
		return nivel;
	}

	public void setNivel(String nivel) {
		this.nivel = nivel;
	}

	public String getNivelPai() {
		return nivelPai;
	}

	public void setNivelPai(String nivelPai) {
		this.nivelPai = nivelPai;
	}

}
