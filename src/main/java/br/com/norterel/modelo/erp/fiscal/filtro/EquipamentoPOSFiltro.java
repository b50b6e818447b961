/*
 * Carries filter criteria: the inherited Filtro state plus inicio and conclusao Calendar fields
 * marked @MozaikoData. Constructors either forward their arguments unchanged to the matching
 * Filtro constructor or, in the three-argument form, build an empty Filtro and set codigo and both
 * dates.
 */
package br.com.norterel.modelo.erp.fiscal.filtro;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

import java.util.Calendar;
import java.util.List;

public class EquipamentoPOSFiltro extends Filtro {

	private static final long serialVersionUID = 4043939034963945014L;

	@MozaikoData
	private Calendar inicio;
	@MozaikoData
	private Calendar conclusao;
	
	public EquipamentoPOSFiltro(){
		super();
	}

	public EquipamentoPOSFiltro(Integer registro) {
		super(registro);
	}
	
	/**
	 * Passing a bare null as the single argument is ambiguous with the Integer constructor and
	 * fails to compile.
	 */
	public EquipamentoPOSFiltro(List<String> codigos) {
		super(codigos);
	}

	public EquipamentoPOSFiltro(Long id, String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(id, codigo, nome, status, registro);
	}

	public EquipamentoPOSFiltro(String nome, Integer registro) {
		super(nome, registro);
	}

	public EquipamentoPOSFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(codigo, nome, status, registro);
	}

	/**
	 * Starts from the no-argument base constructor and sets codigo through the inherited setter.
	 * The two Calendar objects are stored without copies.
	 */
	public EquipamentoPOSFiltro(String codigo, Calendar inicio, Calendar conclusao) {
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
