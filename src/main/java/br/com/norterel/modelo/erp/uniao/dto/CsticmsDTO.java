/*
 * ICMS CST row: id and nome live in ModeloDTO, codigo here, filled by the three-argument
 * constructor or by setCodigo.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class CsticmsDTO extends ModeloDTO {

	private static final long serialVersionUID = 5212440815716620083L;

	private String codigo;

	public CsticmsDTO() {}

	public CsticmsDTO(Long id, String nome, String codigo) {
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
