package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The batch carries TituloPagar objects themselves, not DTOs. Java serialization of this object
 * only succeeds if every element of titulos is serializable too.
 */
public class TituloBaixaPagamentoLoteDTO implements Serializable {

	private static final long serialVersionUID = 7864572376850921460L;

	private String codigo;

	@Temporal(TemporalType.TIMESTAMP)
	@MozaikoData
	private Calendar movimento;

	/**
	 * The empty list is only the default. The constructor and setTitulos store the caller's list
	 * reference as given, so titulos may become null, and later changes to the caller's list show
	 * up here.
	 */
	private List<TituloPagar> titulos = new ArrayList<TituloPagar>();

	public TituloBaixaPagamentoLoteDTO() {

	}

	/**
	 * @param codigo
	 * @param movimento
	 * @param titulos
	 */
	public TituloBaixaPagamentoLoteDTO(final String codigo, final Calendar movimento, final List<TituloPagar> titulos) {
		super();
		this.codigo = codigo;
		this.movimento = movimento;
		this.titulos = titulos;
	}

	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo
	 *            the codigo to set
	 */
	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return the movimento
	 */
	public Calendar getMovimento() {
		return movimento;
	}

	/**
	 * @param movimento
	 *            the movimento to set
	 */
	public void setMovimento(final Calendar movimento) {
		this.movimento = movimento;
	}

	/**
	 * @return the titulos
	 */
	public List<TituloPagar> getTitulos() {
		return titulos;
	}

	/**
	 * @param titulos
	 *            the titulos to set
	 */
	public void setTitulos(final List<TituloPagar> titulos) {
		this.titulos = titulos;
	}

}
