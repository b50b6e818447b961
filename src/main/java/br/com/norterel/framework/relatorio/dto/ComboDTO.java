/*
 * A plain mutable bean holding an integer entity type and an attribute path string; both start
 * null and the setters do no checking.
 */
package br.com.norterel.framework.relatorio.dto;

public class ComboDTO {

	private Integer entidadeTipo;
	private String  pathAtributo;
	
	public Integer getEntidadeTipo() {
		return entidadeTipo;
	}
	
	public void setEntidadeTipo(final Integer entidadeTipo) {
		this.entidadeTipo = entidadeTipo;
	}
	
	public String getPathAtributo() {
		return pathAtributo;
	}
	
	public void setPathAtributo(final String pathAtributo) {
		this.pathAtributo = pathAtributo;
	}

}
