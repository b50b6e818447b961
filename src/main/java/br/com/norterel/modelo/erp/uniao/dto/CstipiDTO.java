/*
 * IPI CST row made of the ModeloDTO id and nome plus codigo, which may be given at construction or
 * assigned afterwards.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class CstipiDTO extends ModeloDTO {

	private static final long serialVersionUID = 7830249019482218531L;

	private String codigo;

	public CstipiDTO() {}

	public CstipiDTO(Long id, String nome, String codigo) {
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
