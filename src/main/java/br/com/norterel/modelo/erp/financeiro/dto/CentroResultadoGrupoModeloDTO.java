/*
 * Bare id-and-name holder whose only constructor forwards both values to the parent.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class CentroResultadoGrupoModeloDTO extends ModeloDTO {

	public CentroResultadoGrupoModeloDTO(Long id, String nome) {
		super(id, nome);
	}
}
