/*
 * Adds a sort order to a record whose id, code, name and active flag come from
 * ModeloComCodigoEAtivoDTO.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class PrioridadeAtividadeDTO extends ModeloComCodigoEAtivoDTO {
	private static final long serialVersionUID = 4567180820840937716L;

	private Integer ordem;

	public PrioridadeAtividadeDTO() {
		super();
	}

	/**
	 * Takes codigo before nome but hands them to the parent as (id, nome, codigo, ativo).
	 */
	public PrioridadeAtividadeDTO(Long id, String codigo, String nome, Integer ordem, Boolean ativo) {
		super(id, nome, codigo, ativo);
		this.ordem = ordem;
	}

	/**
	 * Passes null for ativo.
	 */
	public PrioridadeAtividadeDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo, null);
	}

	public PrioridadeAtividadeDTO(Long id, String nome) {
		super(id, nome);
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

}
