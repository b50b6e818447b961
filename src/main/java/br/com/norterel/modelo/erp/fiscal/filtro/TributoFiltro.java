/*
 * Search filter for tributos that adds a start and an end Calendar to the id, name and code that
 * it sets through the Filtro superclass. An instance can be built empty and filled by setters,
 * built from a registro passed up to Filtro, or built in one step by the five-argument
 * constructor.
 */
package br.com.norterel.modelo.erp.fiscal.filtro;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.Filtro;

import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class TributoFiltro extends Filtro {

	private static final long serialVersionUID = -3347087215681587726L;

	public TributoFiltro() {
	}

	public TributoFiltro(Integer registro) {
		super(registro);
	}
	
	public TributoFiltro(Long id, String nome, String codigo, Calendar inicio, Calendar conclusao) {		
		setId(id);
		setNome(nome);
		setCodigo(codigo);
		this.inicio = inicio;
		this.conclusao = conclusao;
	}

	/**
	 * Both dates are mapped with TemporalType.TIMESTAMP, so JPA keeps the time of day as well as
	 * the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar inicio;

	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar conclusao;

	public Calendar getInicio() {
		return inicio;
	}

	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}

	public Calendar getConclusao() {
		return conclusao;
	}

	public void setConclusao(Calendar conclusao) {
		this.conclusao = conclusao;
	}

}
