/*
 * Sequence transfer object that adds the current number, held as text, to the fields of its
 * superclass.
 */
package br.com.norterel.modelo.erp.sistema.dto;

public class EntidadeSequenciaAtualDTO extends EntidadeSequenciaModeloDTO {

	private static final long serialVersionUID = -5416778705382435933L;
	
	private String numeroAtual;
	
	public EntidadeSequenciaAtualDTO() {}

	/**
	 * Sets only the current number and leaves every inherited field at its default.
	 */
	public EntidadeSequenciaAtualDTO(String numeroAtual) {
		this.numeroAtual = numeroAtual;
	}

	/**
	 * Passes id, name and code up, then keeps the current number.
	 */
	public EntidadeSequenciaAtualDTO(Long id, String nome, String codigo, String numeroAtual) {
		super(id, nome, codigo);
		this.numeroAtual = numeroAtual;
	}
	
	public String getNumeroAtual() {
		return numeroAtual;
	}

	public void setNumeroAtual(final String numeroAtual) {
		this.numeroAtual = numeroAtual;
	}

}
