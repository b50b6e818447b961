/*
 * CEST row with id and nome held by ModeloDTO and codigo held here; the two-argument constructor
 * leaves codigo null until setCodigo is called.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class CestDTO extends ModeloDTO {

	private static final long serialVersionUID = 4164761639590846790L;

	private String codigo;

	public CestDTO() {}

	public CestDTO(Long id, String nome) {
		super(id, nome);
	}

	public CestDTO(Long id, String nome, String codigo) {
		super(id, nome);
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

}
