/*
 * Serializable pair of a row id and a conversion factor. The factor is a Double, so it carries
 * binary floating-point rounding. Both values stay null when the no-argument constructor is used.
 */
package br.com.norterel.modelo.erp.adm.dto;

import java.io.Serializable;

/**
 * Id and factor of a product unit conversion factor.
 */
public class ProdutoUnidadeMedidaFatorRDTO implements Serializable {

	private static final long serialVersionUID = 4410938265510781305L;

	private Long id;

	private Double fator;

	public ProdutoUnidadeMedidaFatorRDTO() {
	}

	public ProdutoUnidadeMedidaFatorRDTO(Long id, Double fator) {
		this.id = id;
		this.fator = fator;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Double getFator() {
		return fator;
	}

	public void setFator(Double fator) {
		this.fator = fator;
	}

}
