/*
 * Holds a required id and an optional impressora reference, filled either through the two-argument
 * constructor or through the no-argument constructor and setters.
 */
package br.com.norterel.modelo.pos.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

import javax.validation.constraints.NotNull;

public class CancelamentoAtendimentoNFSaidaDTO {

	@NotNull
	private Long id;

	private ModeloDTO impressora;

	@NotNull
	public Long getId() {
		return id;
	}

	public ModeloDTO getImpressora() {
		return impressora;
	}

	public void setId(@NotNull Long id) {
		this.id = id;
	}

	public void setImpressora(ModeloDTO impressora) {
		this.impressora = impressora;
	}

	public CancelamentoAtendimentoNFSaidaDTO(@NotNull Long id, ModeloDTO impressora) {
		this.id = id;
		this.impressora = impressora;
	}

	public CancelamentoAtendimentoNFSaidaDTO() {
	}

}
