/*
 * Base accumulator that every document-specific builder extends. Subclass constructors fill it by
 * calling adicionar during construction, and callers read the result with listar.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.centroresultado;

import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;

import java.util.ArrayList;
import java.util.List;

public abstract class MovimentoCentroResultado {
	/**
	 * The field initializer runs before any subclass constructor body, so the list already exists
	 * when subclasses add to it.
	 */
	private List<CentroResultadoMovimento> centroResultadoMovimentos = new ArrayList<>();
	
	public void adicionar(CentroResultadoMovimento resultadoMovimento) {
		centroResultadoMovimentos.add(resultadoMovimento);
	}
	
	/**
	 * Returns the internal list itself, so anything a caller changes in it changes the accumulated
	 * entries.
	 */
	public List<CentroResultadoMovimento> listar() {
		return centroResultadoMovimentos;
	}
}
