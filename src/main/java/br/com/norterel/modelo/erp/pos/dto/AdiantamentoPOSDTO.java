/*
 * Request data for issuing an advance payment from a POS terminal. It bundles the service
 * environment, the attendance, the issuing device, an optional printer, the list of payments, an
 * optional work session and the total paid. The environment, attendance, device and payments
 * fields are NotNull, so Bean Validation rejects an instance missing any of them. Only the
 * printer, session and total fields are free of NotNull.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.MzkEntidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.sistema.dto.DispositivoDTO;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * The no-argument constructor leaves every reference null and totalPago at zero.
 */
public class AdiantamentoPOSDTO extends MzkEntidade {

	private static final long serialVersionUID = 3989441559312152291L;

	/***
	 * Ambiente do atendimento
	 */
	@NotNull
	private AmbienteDTO ambiente;
	/***
	 * Referente ao atendimento
	 */
	@NotNull
	private AtendimentoDTO atendimento;
	/***
	 * Referente ao terminal que esta emitindo o adiantamento
	 */
	@NotNull
	private DispositivoDTO dispositivo;
	/***
	 * Impressora do terminal onde o adiantamento sera apresentado
	 */
	private ImpressoraDTO impressora;
	/***
	 * Pagamentos
	 */
	@NotNull
	private List<PagamentoAdiantamentoDTO> pagamentos;
	/***
	 * Sessao de trabalho do adiantamento
	 */
	private ModeloDTO sessao;
	/***
	 * Referente ao total dos pagamentos
	 */
	@MozaikoDecimalPrecision(precision = PrecisionEnum.VALOR)
	private BigDecimal totalPago = BigDecimal.ZERO;

	/**
	 * Used where an empty instance is filled through setters, for example by a JSON reader.
	 */
	public AdiantamentoPOSDTO() {
		super();
	}

	/**
	 * All arguments are stored as given. The payments list is kept by reference, so later changes
	 * to the caller's list show through getPagamentos. Passing null for totalPago replaces the
	 * zero default with null.
	 */
	public AdiantamentoPOSDTO(AmbienteDTO ambiente, AtendimentoDTO atendimento, DispositivoDTO dispositivo, ImpressoraDTO impressora,
			List<PagamentoAdiantamentoDTO> pagamentos, ModeloDTO sessao, BigDecimal totalPago) {
		super();
		this.ambiente = ambiente;
		this.atendimento = atendimento;
		this.dispositivo = dispositivo;
		this.impressora = impressora;
		this.pagamentos = pagamentos;
		this.sessao = sessao;
		this.totalPago = totalPago;
	}

	@NotNull
	public AmbienteDTO getAmbiente() {
		return ambiente;
	}

	@NotNull
	public AtendimentoDTO getAtendimento() {
		return atendimento;
	}

	@NotNull
	public DispositivoDTO getDispositivo() {
		return dispositivo;
	}

	public ImpressoraDTO getImpressora() {
		return impressora;
	}

	@NotNull
	public List<PagamentoAdiantamentoDTO> getPagamentos() {
		return pagamentos;
	}

	public ModeloDTO getSessao() {
		return sessao;
	}

	public BigDecimal getTotalPago() {
		return totalPago;
	}

	public void setAmbiente(@NotNull AmbienteDTO ambiente) {
		this.ambiente = ambiente;
	}

	public void setAtendimento(@NotNull AtendimentoDTO atendimento) {
		this.atendimento = atendimento;
	}

	public void setDispositivo(@NotNull DispositivoDTO dispositivo) {
		this.dispositivo = dispositivo;
	}

	public void setImpressora(ImpressoraDTO impressora) {
		this.impressora = impressora;
	}

	public void setPagamentos(@NotNull List<PagamentoAdiantamentoDTO> pagamentos) {
		this.pagamentos = pagamentos;
	}

	public void setSessao(ModeloDTO sessao) {
		this.sessao = sessao;
	}

	/**
	 * Scaled by the MozaikoDecimalPrecision annotation on the field, which names
	 * PrecisionEnum.VALOR.
	 */
	public void setTotalPago(BigDecimal totalPago) {
		this.totalPago = totalPago;
	}

}
