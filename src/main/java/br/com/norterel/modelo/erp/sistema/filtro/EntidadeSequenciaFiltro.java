/*
 * Search filter for entity sequences that adds a model reference to the inherited code, name,
 * status and record criteria of Filtro. getModeloId turns that model's id into an Integer for
 * callers that need a numeric key.
 */
package br.com.norterel.modelo.erp.sistema.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

public class EntidadeSequenciaFiltro extends Filtro {

	private static final long serialVersionUID = 8126633825510151662L;

	private ModeloDTO modelo;

	public EntidadeSequenciaFiltro() {
		super();
	}

	/**
	 * Sets only the record through the inherited setter; code, name and status keep whatever the
	 * implicit no-argument Filtro constructor leaves.
	 */
	public EntidadeSequenciaFiltro(Integer registro) {
		super.setRegistro(registro);
	}

	public EntidadeSequenciaFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(codigo, nome, status, registro);
	}

	public ModeloDTO getModelo() {
		return modelo;
	}

	public void setModelo(ModeloDTO modelo) {
		this.modelo = modelo;
	}

	/**
	 * Converts the model id through its string form. It throws NullPointerException if no model or
	 * id was set, and NumberFormatException if the text does not fit an int, for example an id
	 * whose text is 3000000000.
	 */
	public Integer getModeloId() {
		return Integer.parseInt(modelo.getId().toString());
	}
}
