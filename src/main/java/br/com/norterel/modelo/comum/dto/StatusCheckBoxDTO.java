/*
 * Carries a filter's active and inactive tick boxes as JSON and ignores unknown properties. Lombok
 * adds the accessors and both constructors.
 */
package br.com.norterel.modelo.comum.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Caixas de marcação de ativo e inativo dos filtros.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusCheckBoxDTO implements Serializable {

	private static final long serialVersionUID = 4475150920339931871L;

	/**
	 * Boxed, so an absent box reads as null. Both boxes may be true, or false, at the same time.
	 */
	private Boolean ativo;

	private Boolean inativo;

}
