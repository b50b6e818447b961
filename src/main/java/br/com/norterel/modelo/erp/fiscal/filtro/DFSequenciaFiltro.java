/*
 * Carries filter criteria made of the inherited Filtro state plus an ambiente number, a ModeloDTO
 * and an inicio–conclusao pair of Calendar fields marked @MozaikoData. Six constructors forward
 * unchanged to the Filtro constructor with the same parameters. The last one starts from an empty
 * Filtro and sets codigo plus all four own fields, and every field can also be changed later
 * through setters.
 */
package br.com.norterel.modelo.erp.fiscal.filtro;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

import java.util.Calendar;
import java.util.List;

public class DFSequenciaFiltro extends Filtro {

	private static final long serialVersionUID = 6073872004611084640L;

	/**
	 * Stays null unless the five-argument constructor or setAmbiente supplies a value.
	 */
	private Integer ambiente;
	
	private ModeloDTO modeloDF;

	@MozaikoData
	private Calendar inicio;
	@MozaikoData
	private Calendar conclusao;
	
	public DFSequenciaFiltro(){
		super();
	}

	public DFSequenciaFiltro(Integer registro) {
		super(registro);
	}

	public DFSequenciaFiltro(List<String> codigos) {
		super(codigos);
	}

	public DFSequenciaFiltro(Long id, String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(id, codigo, nome, status, registro);
	}

	public DFSequenciaFiltro(String nome, Integer registro) {
		super(nome, registro);
	}

	public DFSequenciaFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
		super(codigo, nome, status, registro);
	}
	
	/**
	 * Arguments follow codigo in the order the fields are declared. The Calendar values are stored
	 * by reference, not copied, so a caller that mutates them afterwards also moves this filter's
	 * date range.
	 */
	public DFSequenciaFiltro(String codigo, Integer ambiente, ModeloDTO modeloDF, Calendar inicio, Calendar conclusao){
		super();
		this.setCodigo(codigo);
		this.ambiente = ambiente;
		this.modeloDF = modeloDF;
		this.inicio = inicio;
		this.conclusao = conclusao;
	}

	public Integer getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(Integer ambiente) {
		this.ambiente = ambiente;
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
