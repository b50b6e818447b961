/*
 * Cost group projection made only of inherited id, name, code and active flag.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class CustoGrupoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -7516183584304262070L;

	public CustoGrupoDTO() {
	}

	public CustoGrupoDTO(Long id, String nome, Boolean ativo) {
		super(id, nome, ativo);
	}

	public CustoGrupoDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

	/**
	 * Sets codigo after super(id, nome), so ativo is not passed.
	 */
	public CustoGrupoDTO(Long id, String nome, String codigo) {
		super(id, nome);
		setCodigo(codigo);
	}

}
