/*
 * Carries filter criteria made of the inherited Filtro state and an inicio–conclusao pair of
 * Calendar fields, both marked @MozaikoData. Six constructors pass their arguments to the Filtro
 * constructor of the same shape. Only the three-argument one also fills codigo and the two dates.
 */
package br.com.norterel.modelo.erp.fiscal.filtro;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

import java.util.Calendar;
import java.util.List;

public class EquipamentoCFeFiltro extends Filtro {

	private static final long serialVersionUID = 4043939034963945014L;

	@MozaikoData
	private Calendar inicio;
	@MozaikoData
	private Calendar conclusao;
	
	public EquipamentoCFeFiltro(){
		super();
	}

	public EquipamentoCFeFiltro(Integer registro) {
		super(registro);
	}
	
	/**
	 * A null literal as the only argument does not compile here, since it fits both this
	 * constructor and the Integer registro one.
	 */
	public EquipamentoCFeFiltro(List<String> codigos) {
		super(codigos);
	}

	public EquipamentoCFeFiltro(Long id, String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(id, codigo, nome, status, registro);
	}

	public EquipamentoCFeFiltro(String nome, Integer registro) {
		super(nome, registro);
	}

	public EquipamentoCFeFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(codigo, nome, status, registro);
	}

	/**
	 * Codigo is set through the inherited setter after an empty base is built, and both Calendar
	 * objects are stored as passed.
	 */
	public EquipamentoCFeFiltro(String codigo, Calendar inicio, Calendar conclusao) {
		super();
		this.setCodigo(codigo);
		this.inicio = inicio;
		this.conclusao = conclusao;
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
