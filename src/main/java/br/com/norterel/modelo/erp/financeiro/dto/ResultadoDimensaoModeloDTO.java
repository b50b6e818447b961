/*
 * A minimal dimension reference that carries only a code beside the id and name handled by
 * ModeloDTO.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class ResultadoDimensaoModeloDTO extends ModeloDTO {

	private static final long serialVersionUID = -5624234464670735775L;

	private String codigo;

	public ResultadoDimensaoModeloDTO() {
		super();
	}

	/**
	 * Sets only the code; id and name are left to ModeloDTO's no-arg constructor.
	 */
	public ResultadoDimensaoModeloDTO(String codigo) {
		super();
		this.codigo = codigo;
	}

	public ResultadoDimensaoModeloDTO(Long id, String nome) {
		super(id, nome);
	}

	public ResultadoDimensaoModeloDTO(Long id, String nome, String codigo) {
		super(id,nome);
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

}
