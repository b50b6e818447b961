/*
 * IPI legal framing row: id and nome come from ModeloDTO, codigo is kept here and is null when the
 * no-arg constructor is used.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class EnquadramentoLegalIpiDTO extends ModeloDTO {

	private static final long serialVersionUID = 1349128874020913366L;

	private String codigo;

	public EnquadramentoLegalIpiDTO() {}

	public EnquadramentoLegalIpiDTO(Long id, String nome, String codigo) {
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
