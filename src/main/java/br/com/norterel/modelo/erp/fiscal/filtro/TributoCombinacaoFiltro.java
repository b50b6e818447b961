/*
 * Holds the search criteria for tax combinations: the inherited Filtro fields plus an inicio and
 * conclusao Calendar pair, both null until set.
 */
package br.com.norterel.modelo.erp.fiscal.filtro;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.Filtro;

import java.util.Calendar;

/**
 * Filtro of the tax combinations; inicio and conclusao match whole days.
 */
public class TributoCombinacaoFiltro extends Filtro {

	private static final long serialVersionUID = 3046612218309164395L;

	@MozaikoData
	private Calendar inicio;
	@MozaikoData
	private Calendar conclusao;

	public TributoCombinacaoFiltro() {
		super();
	}

	/**
	 * Hands registro to the Filtro constructor that takes an Integer; inicio and conclusao stay
	 * null.
	 */
	public TributoCombinacaoFiltro(Integer registro) {
		super(registro);
	}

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
