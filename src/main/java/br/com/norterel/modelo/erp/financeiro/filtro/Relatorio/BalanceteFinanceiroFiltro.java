/*
 * Holds report filter criteria: one establishment plus a list of establishments, two DataDTO date
 * ranges, a competence Calendar, a flag for zero-balance accounts and an output-format code. Each
 * field has a plain getter and setter with no checks or links between fields, and JSON carrying
 * unknown properties still maps onto the class.
 */
package br.com.norterel.modelo.erp.financeiro.filtro.Relatorio;

import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.serialize.FormatDateTimeZoneSerialize;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.ModeloImpressaoEnum;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <b>Título:</b> BalanceteFinanceiroFiltro. <br>
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BalanceteFinanceiroFiltro implements Serializable {

	/**
	 * Kept apart from the list below: setting one leaves the other untouched, so a caller that
	 * fills both passes two independent selections.
	 */
	private Estabelecimento estabelecimento;

	/**
	 * Starts as an empty ArrayList so items can be added without a null check; the setter replaces
	 * the reference itself and stores a null as given.
	 */
	private List<Estabelecimento> estabelecimentos = new ArrayList<Estabelecimento>();

	private DataDTO movimentacao;

	private DataDTO vencimentoReal;

	/**
	 * Only output goes through FormatDateTimeZoneSerialize; JsonSerialize has no effect on
	 * reading, so incoming JSON is parsed by Jackson's default Calendar handling.
	 */
	@JsonSerialize(using = FormatDateTimeZoneSerialize.class)
	private Calendar competencia;

	/**
	 * Defaults to FALSE, but the setter also stores null, so unboxing the getter's result can
	 * throw NullPointerException.
	 */
	private Boolean exibirContasZeradas = Boolean.FALSE;

	/**
	 * Holds the integer value of a ModeloImpressaoEnum constant, not the enum, starting at the PDF
	 * value; the setter accepts any integer.
	 */
	private Integer formatoExtensao = ModeloImpressaoEnum.PDF.getValue();

	public Estabelecimento getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(Estabelecimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public List<Estabelecimento> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<Estabelecimento> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public DataDTO getMovimentacao() {
		return movimentacao;
	}

	public void setMovimentacao(DataDTO movimentacao) {
		this.movimentacao = movimentacao;
	}

	public DataDTO getVencimentoReal() {
		return vencimentoReal;
	}

	public void setVencimentoReal(DataDTO vencimentoReal) {
		this.vencimentoReal = vencimentoReal;
	}

	public Calendar getCompetencia() {
		return competencia;
	}

	public void setCompetencia(Calendar competencia) {
		this.competencia = competencia;
	}

	public Boolean getExibirContasZeradas() {
		return exibirContasZeradas;
	}

	public void setExibirContasZeradas(Boolean exibirContasZeradas) {
		this.exibirContasZeradas = exibirContasZeradas;
	}

	public Integer getFormatoExtensao() {
		return formatoExtensao;
	}

	public void setFormatoExtensao(Integer formatoExtensao) {
		this.formatoExtensao = formatoExtensao;
	}
}
