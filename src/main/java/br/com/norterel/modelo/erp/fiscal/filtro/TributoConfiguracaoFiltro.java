/*
 * Carries filter criteria: an inicio–conclusao pair of Calendar fields marked @MozaikoData and a
 * tributoNome text, beside the inherited Filtro state. Apart from the no-argument and
 * registro-only forms, each constructor takes the base arguments first and the three own fields
 * after them. A full filter can therefore be built in one call starting from an id, a nome, a
 * registro, a codigo list or the longer base combinations.
 */
package br.com.norterel.modelo.erp.fiscal.filtro;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

import java.util.Calendar;
import java.util.List;

public class TributoConfiguracaoFiltro extends Filtro {

	private static final long serialVersionUID = -737746157566105264L;

	@MozaikoData
	private Calendar inicio;
	@MozaikoData
	private Calendar conclusao;
	private String tributoNome;
	
	public TributoConfiguracaoFiltro() {
		super();
	}

	public TributoConfiguracaoFiltro(Integer registro) {
		super(registro);
	}

	/**
	 * Leaves the base Filtro state as its no-argument constructor sets it and fills only the three
	 * own fields.
	 */
	public TributoConfiguracaoFiltro(Calendar inicio, Calendar conclusao, String tributoNome) {
		super();
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.tributoNome = tributoNome;
	}

	/**
	 * The overload is chosen by the static type of the first argument. new
	 * TributoConfiguracaoFiltro(5, a, b, "x") picks the Integer registro constructor below,
	 * because an int literal boxes only to Integer, so reaching this one needs 5L. A bare null
	 * first argument fits the Long, String, Integer and List forms alike and does not compile.
	 */
	public TributoConfiguracaoFiltro(Long id, Calendar inicio, Calendar conclusao, String tributoNome) {
		super(id);
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.tributoNome = tributoNome;
	}

	public TributoConfiguracaoFiltro(String nome, Calendar inicio, Calendar conclusao, String tributoNome) {
		super(nome);
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.tributoNome = tributoNome;
	}

	public TributoConfiguracaoFiltro(Integer registro, Calendar inicio, Calendar conclusao, String tributoNome) {
		super(registro);
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.tributoNome = tributoNome;
	}

	public TributoConfiguracaoFiltro(List<String> codigos, Calendar inicio, Calendar conclusao, String tributoNome) {
		super(codigos);
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.tributoNome = tributoNome;
	}

	public TributoConfiguracaoFiltro(String nome, Integer registro, Calendar inicio, Calendar conclusao, String tributoNome) {
		super(nome, registro);
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.tributoNome = tributoNome;
	}

	public TributoConfiguracaoFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer registro, Calendar inicio, Calendar conclusao, String tributoNome) {
		super(codigo, nome, status, registro);
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.tributoNome = tributoNome;
	}

	public TributoConfiguracaoFiltro(Long id, String codigo, String nome, StatusCheckBoxDTO status, Integer registro, Calendar inicio, Calendar conclusao, String tributoNome) {
		super(id, codigo, nome, status, registro);
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.tributoNome = tributoNome;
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

	public String getTributoNome() {
		return tributoNome;
	}

	public void setTributoNome(String tributoNome) {
		this.tributoNome = tributoNome;
	}
}
