/*
 * NCM row holding codigo next to the ModeloDTO id and nome, assignable at construction or later.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class NcmDTO extends ModeloDTO {

	private static final long serialVersionUID = 8011460008621991373L;

	private String codigo;

	public NcmDTO() {}

	public NcmDTO(Long id, String nome, String codigo) {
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
