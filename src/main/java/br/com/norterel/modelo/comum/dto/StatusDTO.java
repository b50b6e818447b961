/*
 * Carries a filter's chosen status as a bare integer id read from JSON and ignores unknown
 * properties. Lombok adds the accessors and both constructors.
 */
package br.com.norterel.modelo.comum.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Situação escolhida num filtro, identificada pelo valor do enumerador.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusDTO implements Serializable {

	private static final long serialVersionUID = -1394216036574187095L;

	/**
	 * Null when the JSON carries no id.
	 */
	private Integer id;

}
