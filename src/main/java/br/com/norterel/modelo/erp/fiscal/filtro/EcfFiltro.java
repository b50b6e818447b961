/*
 * Carries filter criteria: an inicio–conclusao pair of Calendar fields marked @MozaikoData and a
 * numeroCaixa text, beside the inherited Filtro state. Six constructors forward to the Filtro
 * constructor with the same parameters. The four-argument one starts from an empty Filtro and then
 * sets codigo and the three own fields.
 */
package br.com.norterel.modelo.erp.fiscal.filtro;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

import java.util.Calendar;
import java.util.List;

public class EcfFiltro extends Filtro {

	private static final long serialVersionUID = 4043939034963945014L;

	@MozaikoData
	private Calendar inicio;
	@MozaikoData
	private Calendar conclusao;
	private String numeroCaixa;
	
	public EcfFiltro() {
		super();
	}

	public EcfFiltro(Integer registro) {
		super(registro);
	}

	/**
	 * A bare null as the only argument is ambiguous between this constructor and the Integer one,
	 * and does not compile.
	 */
	public EcfFiltro(List<String> codigos) {
		super(codigos);
	}

	public EcfFiltro(Long id, String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(id, codigo, nome, status, registro);
	}

	public EcfFiltro(String nome, Integer registro) {
		super(nome, registro);
	}

	public EcfFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(codigo, nome, status, registro);
	}
	
	/**
	 * Codigo goes in through the inherited setter after the base constructor. The Calendar objects
	 * are kept by reference, so changing them later also changes this filter's range.
	 */
	public EcfFiltro(String codigo, Calendar inicio, Calendar conclusao, String numeroCaixa) {
		super();
		this.setCodigo(codigo);
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.numeroCaixa = numeroCaixa;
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

	public String getNumeroCaixa() {
		return numeroCaixa;
	}

	public void setNumeroCaixa(String numeroCaixa) {
		this.numeroCaixa = numeroCaixa;
	}
}
