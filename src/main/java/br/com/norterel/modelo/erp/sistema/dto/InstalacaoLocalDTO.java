/*
 * Installation transfer object adding a code, an active flag, a queue number and an online flag to
 * the id and name of ModeloDTO. It is filled either all at once through the six-argument
 * constructor or field by field through the setters.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

public class InstalacaoLocalDTO extends ModeloDTO {

	private static final long serialVersionUID = -9153910129066135142L;
	
	private String codigo;
	private Boolean ativo;
	private Long fila;
	private Boolean online;
	
	public InstalacaoLocalDTO() {}
	
	/**
	 * Takes the code before the name, while ModeloDTO receives (id, nome); the remaining four
	 * fields are stored as given.
	 */
	public InstalacaoLocalDTO(Long id, String codigo, String nome, Boolean ativo, Long fila, Boolean online) {
		super(id, nome);
		this.codigo = codigo;
		this.ativo = ativo;
		this.fila = fila;
		this.online = online;
	}
	
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public Boolean getAtivo() {
		return ativo;
	}
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
	public Long getFila() {
		return fila;
	}
	public void setFila(Long fila) {
		this.fila = fila;
	}
	public Boolean getOnline() {
		return online;
	}
	public void setOnline(Boolean online) {
		this.online = online;
	}
	
}
