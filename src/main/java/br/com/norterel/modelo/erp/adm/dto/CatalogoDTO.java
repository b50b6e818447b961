/*
 * Catalogue projection built only from inherited id, name, code and active flag.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class CatalogoDTO extends ModeloComCodigoEAtivoDTO {

	private static final long serialVersionUID = -7085050026523424987L;

	public CatalogoDTO() {
		
	}

	public CatalogoDTO(Long id, String nome, Boolean ativo) {
		super(id, nome, ativo);
	}

	public CatalogoDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

	/**
	 * Sets codigo through the inherited setter after super(id, nome), so ativo is never passed.
	 */
	public CatalogoDTO(Long id, String nome, String codigo) {
		super(id,nome);
		setCodigo(codigo);
	}

}
