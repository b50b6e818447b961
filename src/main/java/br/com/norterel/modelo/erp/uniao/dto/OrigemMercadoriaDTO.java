/*
 * Goods origin row: id and nome from ModeloDTO plus codigo, which has both a constructor path and
 * a setter.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class OrigemMercadoriaDTO extends ModeloDTO {

	private static final long serialVersionUID = 3841520930216622781L;

	private String codigo;

	public OrigemMercadoriaDTO() {}

	/**
	 * Leaves codigo null; callers that need it must call setCodigo before reading getCodigo.
	 */
	public OrigemMercadoriaDTO(Long id, String nome) {
		super(id, nome);
	}

	public OrigemMercadoriaDTO(Long id, String nome, String codigo) {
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
