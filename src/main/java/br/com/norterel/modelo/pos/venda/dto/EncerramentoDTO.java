/*
 * Groups the references that must all be present together (atendimento, sessao, ambiente and
 * dispositivo) with an optional impressora and a list of PedidoVendaPagamento entries. None of
 * these rules is checked by the class itself: @NotNull and @Size are enforced only when a Bean
 * Validation validator runs over an instance.
 */
package br.com.norterel.modelo.pos.venda.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.venda.PedidoVendaPagamento;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class EncerramentoDTO {

	@NotNull
	private ModeloDTO atendimento;

	@NotNull
	private ModeloDTO sessao;

	@NotNull
	private ModeloDTO ambiente;

	@NotNull
	private ModeloDTO dispositivo;

	private ModeloDTO impressora;

	@NotNull
	@Size(min = 1, message = "Deve informar no mínimo uma forma de pagamento.")
	private List<PedidoVendaPagamento> pagamentos = new ArrayList<>();

	public ModeloDTO getAtendimento() {
		return atendimento;
	}

	public void setAtendimento(ModeloDTO atendimento) {
		this.atendimento = atendimento;
	}

	public ModeloDTO getSessao() {
		return sessao;
	}

	public void setSessao(ModeloDTO sessao) {
		this.sessao = sessao;
	}

	public ModeloDTO getAmbiente() {
		return ambiente;
	}

	public void setAmbiente(ModeloDTO ambiente) {
		this.ambiente = ambiente;
	}

	public ModeloDTO getDispositivo() {
		return dispositivo;
	}

	public void setDispositivo(ModeloDTO dispositivo) {
		this.dispositivo = dispositivo;
	}

	public ModeloDTO getImpressora() {
		return impressora;
	}

	public void setImpressora(ModeloDTO impressora) {
		this.impressora = impressora;
	}

	/**
	 * Returns the stored list itself, so callers can add payments to it directly without calling
	 * the setter.
	 */
	public List<PedidoVendaPagamento> getPagamentos() {
		return pagamentos;
	}

	public void setPagamentos(List<PedidoVendaPagamento> pagamentos) {
		this.pagamentos = pagamentos;
	}

}
