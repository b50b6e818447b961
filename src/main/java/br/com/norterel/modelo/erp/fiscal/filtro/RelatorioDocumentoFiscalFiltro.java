/*
 * Carries criteria and output options for a report: emission and inclusion dates, lists of
 * establishments, people and operations, an operation type, a status list, a report modelo and an
 * output format. No constructor is declared, so Java supplies a public no-argument one that calls
 * Filtro's no-argument constructor, and everything else is set through setters. Two fields start
 * with defaults taken from enums, so an untouched filter already holds a modelo and a format.
 */
package br.com.norterel.modelo.erp.fiscal.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.ModeloImpressaoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.RelatorioDocumentoFiscalModeloEnum;

import java.util.ArrayList;
import java.util.List;

public class RelatorioDocumentoFiscalFiltro extends Filtro {

	private static final long serialVersionUID = -4727352357175846318L;

	private DataDTO emissao;
	private DataDTO inclusao;
	/**
	 * Starts at the SINTETICO value of RelatorioDocumentoFiscalModeloEnum. setModelo stores
	 * whatever Integer it receives, including null.
	 */
	private Integer modelo = RelatorioDocumentoFiscalModeloEnum.SINTETICO.getValue();
	/**
	 * These three lists start empty rather than null, unlike statusDF below, which stays null
	 * until setStatusDF is called.
	 */
	private List<EstabelecimentoR> estabelecimentos = new ArrayList<EstabelecimentoR>();
	private List<PessoaR> destinatarioEmitente = new ArrayList<PessoaR>();
	private List<OperacaoR> operacoes = new ArrayList<OperacaoR>();
	private Integer tipoOperacao;
	private List<ModeloDTO> statusDF;
	/**
	 * Defaults to the PDF value of ModeloImpressaoEnum, so getFormatoExtensao returns that value
	 * until setFormatoExtensao replaces it.
	 */
	private Integer formatoExtensao = ModeloImpressaoEnum.PDF.getValue();

	public DataDTO getEmissao() {
		return emissao;
	}

	public void setEmissao(DataDTO emissao) {
		this.emissao = emissao;
	}

	public DataDTO getInclusao() {
		return inclusao;
	}

	public void setInclusao(DataDTO inclusao) {
		this.inclusao = inclusao;
	}

	public Integer getModelo() {
		return modelo;
	}

	public void setModelo(Integer modelo) {
		this.modelo = modelo;
	}

	public List<EstabelecimentoR> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public List<PessoaR> getDestinatarioEmitente() {
		return destinatarioEmitente;
	}

	public void setDestinatarioEmitente(List<PessoaR> destinatarioEmitente) {
		this.destinatarioEmitente = destinatarioEmitente;
	}

	public List<OperacaoR> getOperacoes() {
		return operacoes;
	}

	public void setOperacoes(List<OperacaoR> operacoes) {
		this.operacoes = operacoes;
	}

	public Integer getTipoOperacao() {
		return tipoOperacao;
	}

	public void setTipoOperacao(Integer tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	public List<ModeloDTO> getStatusDF() {
		return statusDF;
	}

	public void setStatusDF(List<ModeloDTO> statusDF) {
		this.statusDF = statusDF;
	}

	public Integer getFormatoExtensao() {
		return formatoExtensao;
	}

	public void setFormatoExtensao(Integer formatoExtensao) {
		this.formatoExtensao = formatoExtensao;
	}
}
