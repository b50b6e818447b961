/*
 * Names a productive resource by id and name only, adding nothing to ModeloDTO beyond two
 * constructors.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class RecursoProdutivoModeloDTO extends ModeloDTO {

	private static final long serialVersionUID = -3019830600153747143L;
	
	public RecursoProdutivoModeloDTO() { }
	
	public RecursoProdutivoModeloDTO(Long id, String nome) {
		super(id, nome);
	}
	
}
