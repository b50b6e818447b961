/*
 * COFINS CST row: ModeloDTO carries id and nome, this subclass adds codigo, settable either at
 * construction or afterwards.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class CstCofinsDTO extends ModeloDTO {

	private static final long serialVersionUID = 6441981296622341319L;

	private String codigo;

	public CstCofinsDTO() {}

	public CstCofinsDTO(Long id, String nome, String codigo) {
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
