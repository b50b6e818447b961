/*
 * Request-style holder pairing a print model with an entity type code and a list of entity codes.
 * It has only the implicit no-argument constructor and plain accessors.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImpressaModeloImpressaoDTO implements Serializable {

	private static final long serialVersionUID = -6704407193161938129L;

	private ModeloImpressaoDTO modeloImpressao;
	private Integer entidadeTipo;
	/**
	 * Starts empty, so a freshly built instance has a usable list; the setter replaces it with the
	 * reference it receives.
	 */
	private List<Long> entidadeCodigos = new ArrayList<Long>();

	
	public ModeloImpressaoDTO getModeloImpressao() {
		return modeloImpressao;
	}

	public void setModeloImpressao(ModeloImpressaoDTO modeloImpressao) {
		this.modeloImpressao = modeloImpressao;
	}

	public Integer getEntidadeTipo() {
		return entidadeTipo;
	}

	public void setEntidadeTipo(Integer entidadeTipo) {
		this.entidadeTipo = entidadeTipo;
	}

	/**
	 * Returns the held list itself, so callers can append codes directly.
	 */
	public List<Long> getEntidadeCodigos() {
		return entidadeCodigos;
	}

	public void setEntidadeCodigos(List<Long> entidadeCodigos) {
		this.entidadeCodigos = entidadeCodigos;
	}

}
