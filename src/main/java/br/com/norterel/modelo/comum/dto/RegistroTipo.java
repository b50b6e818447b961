package br.com.norterel.modelo.comum.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Quantidade de registros por página escolhida no filtro; o id é o código de RegistroTipoEnum.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegistroTipo implements Serializable {

	private static final long serialVersionUID = -8216376262254104950L;

	private Integer id;

}
