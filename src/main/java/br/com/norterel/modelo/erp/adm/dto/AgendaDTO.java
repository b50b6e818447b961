/*
 * Lightweight agenda projection whose constructors only forward id, name, code and active flag to
 * ModeloComCodigoEAtivoDTO.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class AgendaDTO extends ModeloComCodigoEAtivoDTO  {	
	private static final long serialVersionUID = -1216178082088715086L;

public AgendaDTO() {

}

	/**
	 * Here codigo comes before nome, and the superclass call swaps them back.
	 */
	public AgendaDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id,nome,codigo, ativo);
	}
	public AgendaDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo, null);
	}
	public AgendaDTO(Long id, String nome) {
		super(id, nome);
	}
}
