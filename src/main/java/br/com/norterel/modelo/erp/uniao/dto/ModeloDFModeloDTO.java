/*
 * Fiscal document model row with id and nome from ModeloDTO and a codigo that the no-arg
 * constructor leaves null until setCodigo.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class ModeloDFModeloDTO extends ModeloDTO {

	private static final long serialVersionUID = 3605192270154337108L;

	private String codigo;

	public ModeloDFModeloDTO() {}

	public ModeloDFModeloDTO(Long id, String nome, String codigo) {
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
