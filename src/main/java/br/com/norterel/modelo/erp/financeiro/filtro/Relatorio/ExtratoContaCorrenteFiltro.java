/*
 * Holds report filter criteria: a grouping code, an emission DataDTO range, selected ModeloDTO
 * accounts and an output-format code, each behind a plain getter and setter, with unknown JSON
 * properties ignored on reading.
 */
package br.com.norterel.modelo.erp.financeiro.filtro.Relatorio;

import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.extratocontacorrente.ExtratoContaCorrenteAgrupadoPorEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.ModeloImpressaoEnum;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * <b>Título:</b> ExtratoContaCorrenteFiltro. <br>
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExtratoContaCorrenteFiltro implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -7899485967950033766L;
	/**
	 * Both integer codes start at enum values, PADRAO for grouping and PDF for format, and the
	 * setters store any integer without checking it against those enums.
	 */
	private Integer agruparPor = ExtratoContaCorrenteAgrupadoPorEnum.PADRAO.getValue();
	private DataDTO emissao;
	/**
	 * Has no initializer, unlike the codes, so getContas returns null until setContas runs.
	 */
	private List<ModeloDTO> contas;
	private Integer formatoExtensao = ModeloImpressaoEnum.PDF.getValue();

	public Integer getAgruparPor() {
		return agruparPor;
	}

	public void setAgruparPor(Integer agruparPor) {
		this.agruparPor = agruparPor;
	}

	public DataDTO getEmissao() {
		return emissao;
	}

	public void setEmissao(DataDTO emissao) {
		this.emissao = emissao;
	}

	public List<ModeloDTO> getContas() {
		return contas;
	}

	public void setContas(List<ModeloDTO> contas) {
		this.contas = contas;
	}

	public Integer getFormatoExtensao() {
		return formatoExtensao;
	}

	public void setFormatoExtensao(Integer formatoExtensao) {
		this.formatoExtensao = formatoExtensao;
	}

}
