/*
 * Holds the criteria for a sales ledger report: one issue-date range, accounts, establishments,
 * weekdays and statuses, plus an output format and a grouping code. It only stores values, and its
 * getters return the stored lists themselves.
 */
package br.com.norterel.modelo.erp.venda.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.ModeloImpressaoEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.venda.dto.DiaSemanaAgendamentoDTO;
import br.com.norterel.modelo.erp.venda.enumerador.FaturamentoDiarioAgrupadoPorEnum;

import java.util.ArrayList;
import java.util.List;

public class LedgerVendaFiltro extends Filtro {

	private static final long serialVersionUID = 7839374094243700109L;

	private DataDTO emissao;
	/**
	 * contas has no initializer and stays null until it is set, while the other lists start empty.
	 */
	private List<ContaR> contas;
	private List<EstabelecimentoR> estabelecimentos = new ArrayList<EstabelecimentoR>();
	private List<DiaSemanaAgendamentoDTO> diaSemana = new ArrayList<DiaSemanaAgendamentoDTO>();
	private List<StatusDTO> situacoes = new ArrayList<StatusDTO>();

	/**
	 * Both codes are stored as integers taken from ModeloImpressaoEnum and
	 * FaturamentoDiarioAgrupadoPorEnum, starting at PDF and DATA. The setters accept any Integer.
	 */
	private Integer formatoExtensao = ModeloImpressaoEnum.PDF.getValue();
	private Integer agrupaLedgerPor = FaturamentoDiarioAgrupadoPorEnum.DATA.getValue();

	/**
	 * Package-private, so code outside this package must use the three-argument constructor.
	 */
	LedgerVendaFiltro() {
		
	}

	/**
	 * Stores the given lists by reference, leaves diaSemana and situacoes empty, and lets the
	 * Filtro no-argument constructor run implicitly.
	 */
	public LedgerVendaFiltro(DataDTO emissao, List<ContaR> contas, List<EstabelecimentoR> estabelecimentos) {

		this.emissao = emissao;
		this.contas = contas;
		this.estabelecimentos = estabelecimentos;
	}

	public DataDTO getEmissao() {
		return emissao;
	}

	public void setEmissao(DataDTO emissao) {
		this.emissao = emissao;
	}

	public List<ContaR> getContas() {
		return contas;
	}

	public void setContas(List<ContaR> contas) {
		this.contas = contas;
	}

	public List<EstabelecimentoR> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public List<DiaSemanaAgendamentoDTO> getDiaSemana() {
		return diaSemana;
	}

	public void setDiaSemana(List<DiaSemanaAgendamentoDTO> diaSemana) {
		this.diaSemana = diaSemana;
	}

	public List<StatusDTO> getSituacoes() {
		return situacoes;
	}

	public void setSituacoes(List<StatusDTO> situacoes) {
		this.situacoes = situacoes;
	}

	public Integer getFormatoExtensao() {
		return formatoExtensao;
	}

	public void setFormatoExtensao(Integer formatoExtensao) {
		this.formatoExtensao = formatoExtensao;
	}

	public Integer getAgrupaLedgerPor() {
		return agrupaLedgerPor;
	}

	public void setAgrupaLedgerPor(Integer agrupaLedgerPor) {
		this.agrupaLedgerPor = agrupaLedgerPor;
	}
}
