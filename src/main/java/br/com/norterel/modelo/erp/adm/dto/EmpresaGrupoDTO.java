/*
 * Company group projection made only of inherited id, name, code and active flag.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class EmpresaGrupoDTO extends ModeloComCodigoEAtivoDTO {
	private static final long serialVersionUID = 6508108868969111203L;

	public EmpresaGrupoDTO() {
		
	}
	
	/**
	 * Leaves codigo to whatever the three-argument superclass form sets.
	 */
	public EmpresaGrupoDTO(Long id, String nome, Boolean ativo) {
		super(id, nome, ativo);
	}
	
	public EmpresaGrupoDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

}
