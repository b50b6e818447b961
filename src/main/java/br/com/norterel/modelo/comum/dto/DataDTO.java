/*
 * Lombok generates the accessors, a no-argument constructor for Jackson and a two-argument
 * constructor taking startDate then endDate; unknown JSON properties are ignored.
 */
package br.com.norterel.modelo.comum.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Calendar;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Período de datas usado nos filtros: data inicial e data final.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataDTO implements Serializable {

	private static final long serialVersionUID = 2915508375316404461L;

	/**
	 * Nothing here checks that startDate comes before endDate, and either date may be null.
	 */
	@MozaikoData
	private Calendar startDate;

	@MozaikoData
	private Calendar endDate;

}
