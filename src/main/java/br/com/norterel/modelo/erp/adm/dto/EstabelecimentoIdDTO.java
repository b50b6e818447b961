/*
 * Serializable holder of a single Long id, which is null until setId is called after the
 * no-argument constructor.
 */
package br.com.norterel.modelo.erp.adm.dto;

import java.io.Serializable;

/**
 * Reference to an establishment by id.
 */
public class EstabelecimentoIdDTO implements Serializable {

	private static final long serialVersionUID = -3154470992838187742L;

	private Long id;

	public EstabelecimentoIdDTO() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
