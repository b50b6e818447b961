/*
 * Carries a tax attribute's code, active flag, start and end timestamps and a type number
 * alongside the id and name passed to ModeloDTO. Constructors fill different subsets of these
 * fields, and the type goes through TributoAtributoEnum in its accessors.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class TributoAtributoDTO extends ModeloDTO{

	private static final long serialVersionUID = 2007176269942867754L;

	private String codigo;
	
	/**
	 * Starts true, so objects built by the no-argument or id-and-name constructors are active; the
	 * seven-argument constructor replaces it with its argument.
	 */
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;
	
	@Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
	private Calendar inicio;

	@Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
	private Calendar conclusao;
	
	private Integer tipo;

	/**
	 * Construtor Padrão
	 */
	public TributoAtributoDTO() {}
	
	public TributoAtributoDTO(Long id, String nome) {
		super( id, nome);
	}

	/**
	 * Stores tipo as given, without the enum mapping that setTipo applies.
	 */
	public TributoAtributoDTO(Long id, String nome, Integer tipo) {
		super( id, nome);
		this.tipo = tipo;
	}
	
	public TributoAtributoDTO(Long id, String nome, String codigo, Boolean ativo, Calendar inicio, Calendar conclusao, Integer tipo) {
		super( id, nome);
		this.codigo = codigo;
		this.ativo = ativo;
		this.inicio = inicio;
		this.conclusao = conclusao;
		this.tipo = tipo;
	}

	/**
	 * Sets ativo back to true and leaves the dates and type empty.
	 */
	public TributoAtributoDTO(Long id, String nome, String codigo) {
		super( id, nome);
		this.codigo = codigo;
		this.ativo = true;
		this.inicio = null;
		this.conclusao = null;
		this.tipo = null;
	}

	

	/**
	 * Getter: inicio
	 *
	 * @return Calendar
	 */
	public Calendar getInicio() {
		return inicio;
	}

	/**
	 * Setter: inicio
	 *
	 * @param inicio
	 *            Calendar
	 */
	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}

	/**
	 * Getter: conclusao
	 *
	 * @return Calendar
	 */
	public Calendar getConclusao() {
		return conclusao;
	}

	/**
	 * Setter: conclusao
	 *
	 * @param conclusao
	 *            Calendar
	 */
	public void setConclusao(Calendar conclusao) {
		this.conclusao = conclusao;
	}

	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo the codigo to set
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return the tipo
	 */
	public Integer getTipo() {
		// The raw field goes through fromValue and back out through getValue, so callers see the
		// enum's value for the stored number, not the field itself.
		return TributoAtributoEnum.fromValue(tipo).getValue();
	}

	/**
	 * @param tipo the tipo to set
	 */
	public void setTipo(Integer tipo) {
		// Applies the same enum round trip before storing; only constructors that take tipo skip
		// it.
		this.tipo = TributoAtributoEnum.fromValue(tipo).getValue();
	}

	/**
	 * @return the ativo
	 */
	public Boolean getAtivo() {
		return ativo;
	}

	/**
	 * @param ativo the ativo to set
	 */
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
		
	
	
}
