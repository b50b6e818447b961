/*
 * JSON-mapped description of a parameter: an id, a group, a name, a numeric type and code, a
 * description, and a code that is only read from JSON. Unknown JSON properties are skipped on
 * reading, so extra fields in the input do not cause a failure.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * ignoreUnknown lets Jackson drop properties that have no matching field instead of throwing
 * during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamClasseDTO implements Serializable {

	private static final long serialVersionUID = 1454595890496677984L;

	private String id;

	private String grupo;

	private String parametro;

	/**
	 * Same name and Integer type as the parameter type FiltragemDTO's five-argument constructor
	 * takes, as is parametroCodigo.
	 */
	private Integer parametroTipo;

	private String descricaoParametro;
	
	private Integer parametroCodigo;
	
	/**
	 * WRITE_ONLY lets Jackson fill this from incoming JSON but leaves it out when the object is
	 * written to JSON; the getter still returns it to Java callers.
	 */
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	private String codigo;

	public ParamClasseDTO() {}

	public ParamClasseDTO(String id, String grupo, String parametro, Integer parametroTipo, String descricaoParametro,
			Integer parametroCodigo, String codigo) {
		this.id = id;
		this.grupo = grupo;
		this.parametro = parametro;
		this.parametroTipo = parametroTipo;
		this.descricaoParametro = descricaoParametro;
		this.parametroCodigo = parametroCodigo;
		this.codigo = codigo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	public String getParametro() {
		return parametro;
	}

	public void setParametro(String parametro) {
		this.parametro = parametro;
	}

	public Integer getParametroTipo() {
		return parametroTipo;
	}

	public void setParametroTipo(Integer parametroTipo) {
		this.parametroTipo = parametroTipo;
	}

	public String getDescricaoParametro() {
		return descricaoParametro;
	}

	public void setDescricaoParametro(String descricaoParametro) {
		this.descricaoParametro = descricaoParametro;
	}

	public Integer getParametroCodigo() {
		return parametroCodigo;
	}

	public void setParametroCodigo(Integer parametroCodigo) {
		this.parametroCodigo = parametroCodigo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

}
