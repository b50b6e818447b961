/*
 * PIS CST row combining the id and nome of ModeloDTO with a codigo string that can be set at
 * construction or later.
 */
package br.com.norterel.modelo.erp.uniao.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class CstPisDTO extends ModeloDTO {

	private static final long serialVersionUID = 2750385130712962301L;

	private String codigo;

	public CstPisDTO() {}

	public CstPisDTO(Long id, String nome, String codigo) {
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
