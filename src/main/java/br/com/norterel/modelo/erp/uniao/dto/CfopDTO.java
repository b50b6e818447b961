/*
 * CFOP row of id, nome and codigo; ModeloDTO holds id and nome, and codigo can be replaced later
 * through its setter.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class CfopDTO extends ModeloDTO {

	private static final long serialVersionUID = 8799016701846762807L;

	private String codigo;

	public CfopDTO() {}

	public CfopDTO(Long id, String nome, String codigo) {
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
