/*
 * Carries filter criteria made of the inherited Filtro state plus a ModeloDTO and an
 * inicio–conclusao pair of Calendar fields, both dates marked @MozaikoData. Six constructors only
 * hand their arguments to the Filtro constructor of the same shape. The seventh starts from an
 * empty Filtro and then fills codigo and the three own fields, and each field can be changed later
 * through plain setters.
 */
package br.com.norterel.modelo.erp.fiscal.filtro;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

import java.util.Calendar;
import java.util.List;

public class DFParametroFiltro extends Filtro {

	private static final long serialVersionUID = 4043939034963945014L;

	private ModeloDTO modeloDF;

	@MozaikoData
	private Calendar inicio;
	@MozaikoData
	private Calendar conclusao;
	
	public DFParametroFiltro(){
		super();
	}

	public DFParametroFiltro(Integer registro) {
		super(registro);
	}
	
	/**
	 * A bare null as the only argument does not compile, because it fits both this constructor and
	 * the Integer registro one.
	 */
	public DFParametroFiltro(List<String> codigos) {
		super(codigos);
	}

	public DFParametroFiltro(Long id, String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(id, codigo, nome, status, registro);
	}

	public DFParametroFiltro(String nome, Integer registro) {
		super(nome, registro);
	}

	public DFParametroFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(codigo, nome, status, registro);
	}
	
	/**
	 * Codigo goes in through the inherited setter after the no-argument base constructor. The
	 * Calendar arguments are kept by reference, so later changes the caller makes to them show in
	 * this filter.
	 */
	public DFParametroFiltro(String codigo, ModeloDTO modeloDF, Calendar inicio, Calendar conclusao){
		super();
		this.setCodigo(codigo);
		this.modeloDF = modeloDF;
		this.inicio = inicio;
		this.conclusao = conclusao;
	}

	public ModeloDTO getModeloDF() {
		return modeloDF;
	}

	public void setModeloDF(ModeloDTO modeloDF) {
		this.modeloDF = modeloDF;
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
