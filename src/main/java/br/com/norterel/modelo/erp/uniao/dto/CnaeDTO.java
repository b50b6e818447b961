/*
 * Adds a codigo to ModeloDTO's id and nome. The one-argument constructor sets only codigo, the
 * (id, nome) one leaves codigo null, and the three-argument one fills all three.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class CnaeDTO extends ModeloDTO {

	private static final long serialVersionUID = 3280903840258604462L;

	private String codigo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public CnaeDTO() {}
	
	public CnaeDTO(String codigo) {
		this.codigo = codigo;
	}
	
	public CnaeDTO(Long id, String nome) {
		super(id, nome);
	}

	public CnaeDTO(Long id, String nome, String codigo) {
		super(id, nome);
		this.codigo = codigo;
	}
	
}
