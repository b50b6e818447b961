/*
 * Holds the parent's id and name plus a level and parent-level string pair; some constructors fill
 * only the identity and one fills only the two level strings.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class ContaGerencialPorNivelDTO extends ModeloDTO {

	private static final long serialVersionUID = 3764237766276967929L;

	private String nivel;

	private String nivelPai;

	public ContaGerencialPorNivelDTO() {
	}

	public ContaGerencialPorNivelDTO(Long id, String nome) {
		super(id, nome);
	}

	public ContaGerencialPorNivelDTO(Long id, String nome, String nivel) {
		super(id, nome);
		this.nivel = nivel;
	}

	/**
	 * The implicit no-arg parent constructor runs, so id and name are left unset and only the
	 * level pair is filled.
	 */
	public ContaGerencialPorNivelDTO(String nivel, String nivelPai) {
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
