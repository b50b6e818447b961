/*
 * Carries four primitive long ids that are set together by the four-argument constructor or one at
 * a time by the setters. Because the fields are primitives, any field left unset reads as 0, never
 * null.
 */
package br.com.norterel.modelo.pos.venda.dto;

public class ImpressoraPosDTO {
	
	private long impressoraId;
	private long ambienteId;
	private long depositoId;
	private long produtoId;
	
	
	public ImpressoraPosDTO() {
	}
	
	/**
	 * Takes the arguments in positional order (impressora, ambiente, deposito, produto), and they
	 * all have the same type. Swapping two of them still compiles, so a mix-up shows only in the
	 * values.
	 */
	public ImpressoraPosDTO(long impressoraId, long ambienteId, long depositoId, long produtoId) {
		this.impressoraId = impressoraId;
		this.ambienteId = ambienteId;
		this.depositoId = depositoId;
		this.produtoId = produtoId;
	}
	
	public long getImpressoraId() {
		return impressoraId;
	}
	
	public void setImpressoraId(long impressoraId) {
		this.impressoraId = impressoraId;
	}
	
	public long getAmbienteId() {
		return ambienteId;
	}

	public void setAmbienteId(long ambienteId) {
		this.ambienteId = ambienteId;
	}

	public long getDepositoId() {
		return depositoId;
	}

	public void setDepositoId(long depositoId) {
		this.depositoId = depositoId;
	}

	public long getProdutoId() {
		return produtoId;
	}

	public void setProdutoId(long produtoId) {
		this.produtoId = produtoId;
	}
	
}
