/*
 * Transfer object for a bill-of-materials item. Besides the shared code-and-active fields, it
 * keeps its own uuid and a Long status.
 */
package br.com.norterel.modelo.erp.manufatura.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class ListaMaterialItemDTO extends ModeloComCodigoEAtivoDTO {
	private static final long serialVersionUID = -6626532193768734453L;

	private String uuid;
	private Long status;

	public ListaMaterialItemDTO() {
	}

	/**
	 * Identity-only form: sets the id through the inherited setter, plus uuid and status, and
	 * leaves nome, codigo and ativo unset.
	 */
	public ListaMaterialItemDTO(Long id, String uuid, Long status) {
		this.setId(id);
		this.uuid = uuid;
		this.status = status;
	}

	/**
	 * Uses the three-argument superclass constructor, so ativo takes whatever value that
	 * constructor gives it.
	 */
	public ListaMaterialItemDTO(Long id, String nome, String codigo) {
		super(id, nome, codigo);
	}

	public ListaMaterialItemDTO(Long id, String nome, String codigo, Boolean ativo) {
		super(id, nome, codigo, ativo);
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

}
