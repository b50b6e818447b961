/*
 * Transfer object for a bill of materials: the shared id, name, code and active fields plus a
 * BigDecimal base quantity.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

import java.math.BigDecimal;

public class ListaMaterialDTO extends ModeloComCodigoEAtivoDTO {
	private static final long serialVersionUID = 69645929458331335L;

	private BigDecimal quantidadeBase;

	public ListaMaterialDTO() {
		
	}

	/**
	 * Sets only the id, for use as a reference; every other field keeps its default.
	 */
	public ListaMaterialDTO(Long id) {
		this.setId(id);
	}

	public ListaMaterialDTO(Long id, String codigo, String nome, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

	/**
	 * Only this constructor and the setter fill quantidadeBase; the four-argument form leaves it
	 * null.
	 */
	public ListaMaterialDTO(Long id, String codigo, String nome, Boolean ativo, BigDecimal quantidadeBase) {
		super(id, nome, codigo, ativo);
		this.quantidadeBase = quantidadeBase;
	}

	public BigDecimal getQuantidadeBase() {
		return quantidadeBase;
	}

	public void setQuantidadeBase(BigDecimal quantidadeBase) {
		this.quantidadeBase = quantidadeBase;
	}

}
