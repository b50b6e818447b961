/*
 * Adds an Integer tributoTipo to DespesaAdicionalComTipoDTO. Its only constructor forwards
 * everything else through the parent form that takes codigo last.
 */
package br.com.norterel.modelo.erp.adm.dto;

public class DespesaAdicionalComTipoTributoDTO extends DespesaAdicionalComTipoDTO {

	private static final long serialVersionUID = 7763676664802351156L;
	private Integer tributoTipo;

	/**
	 * Without a no-argument constructor here, callers must supply all six values.
	 */
	public DespesaAdicionalComTipoTributoDTO(Long id, String nome, Integer tipo, Boolean ativo, String codigo, Integer tributoTipo) {
		super(id, nome, tipo, ativo, codigo);
		this.tributoTipo = tributoTipo;
	}

	public Integer getTributoTipo() {
		return tributoTipo;
	}

	public void setTributoTipo(Integer tributoTipo) {
		this.tributoTipo = tributoTipo;
	}	
	
}
