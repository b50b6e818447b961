package br.com.norterel.modelo.erp.sistema.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One filter or view of a custom report as the screen sees it: the param code and the property,
 * a RelatorioPersonalizadoFiltragemDTO or RelatorioPersonalizadoVisualizacaoDTO (a map when read
 * from JSON).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PropriedadeRetornoDTO implements Serializable, Cloneable {

	private static final long serialVersionUID = 2462016722180945613L;

	private String codigo;

	private Object propriedade;

	public PropriedadeRetornoDTO() {
	}

	public PropriedadeRetornoDTO(String codigo, Object propriedade) {
		this.codigo = codigo;
		this.propriedade = propriedade;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Object getPropriedade() {
		return propriedade;
	}

	public void setPropriedade(Object propriedade) {
		this.propriedade = propriedade;
	}

	/**
	 * Shallow copy: the clone shares the propriedade object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
