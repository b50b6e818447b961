/*
 * codigo can only be supplied through the three-argument constructor; no setter exists, so it
 * never changes afterwards.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Carries id and nome from ModeloDTO, plus codigo.
 */
public class NaturezaJuridicaDTO extends ModeloDTO {

	private static final long serialVersionUID = 1751146447541466733L;

	private String codigo;

	public NaturezaJuridicaDTO() {}

	/**
	 * codigo stays null on instances from this constructor, with no way to fill it later.
	 */
	public NaturezaJuridicaDTO(Long id, String nome) {
		super(id, nome);
	}

	public NaturezaJuridicaDTO(Long id, String nome, String codigo) {
		super(id, nome);
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

}
