/*
 * Payment-form variant of the daily billing filter with its own diaSemana, situacoes and
 * formaPagamentos lists. It overrides the parent accessors for the first two, so reads and writes
 * through either type use the subclass lists, and the parent's same-named private fields stay
 * untouched.
 */
package br.com.norterel.modelo.erp.venda.filtro;

import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.venda.dto.DiaSemanaAgendamentoDTO;

import java.util.ArrayList;
import java.util.List;

public class FaturamentoDiarioFormaPagamentoFiltro extends FaturamentoDiarioFiltro {

	private static final long serialVersionUID = 8308847574605459223L;

	private List<DiaSemanaAgendamentoDTO> diaSemana = new ArrayList<DiaSemanaAgendamentoDTO>();
	private List<StatusDTO> situacoes = new ArrayList<StatusDTO>();
	private List<FormaPagamentoR> formaPagamentos = new ArrayList<FormaPagamentoR>();

	public FaturamentoDiarioFormaPagamentoFiltro() {
		super();
	}

	/**
	 * FaturamentoDiarioFiltro has no constructor taking a registro, so the value is set through
	 * the inherited setter after the package-private super() runs.
	 */
	public FaturamentoDiarioFormaPagamentoFiltro(Integer registro) {
		this.setRegistro(registro);
	}

	/**
	 * The date, accounts and establishments go to the parent's payment fields through its setters,
	 * while the three lists go to this class's own fields.
	 */
	public FaturamentoDiarioFormaPagamentoFiltro(List<DiaSemanaAgendamentoDTO> diaSemana, DataDTO emissao, List<ContaR> contas,
			List<StatusDTO> situacoes, List<FormaPagamentoR> formaPagamentos, List<EstabelecimentoR> estabelecimentos) {

		this.setEmissaoPagamento(emissao);
		this.setContasPagamento(contas);
		this.setEstabelecimentosPagamento(estabelecimentos);
		this.diaSemana = diaSemana;
		this.situacoes = situacoes;
		this.formaPagamentos = formaPagamentos;
	}

	@Override
	public List<DiaSemanaAgendamentoDTO> getDiaSemana() {
		return diaSemana;
	}

	@Override
	public void setDiaSemana(List<DiaSemanaAgendamentoDTO> diaSemana) {
		this.diaSemana = diaSemana;
	}

	@Override
	public List<StatusDTO> getSituacoes() {
		return situacoes;
	}

	@Override
	public void setSituacoes(List<StatusDTO> situacoes) {
		this.situacoes = situacoes;
	}

	/**
	 * A separate list from the one returned by the inherited getFormasPagamento, which still gives
	 * the parent's field.
	 */
	public List<FormaPagamentoR> getFormaPagamentos() {
		return formaPagamentos;
	}

	public void setFormaPagamentos(List<FormaPagamentoR> formaPagamentos) {
		this.formaPagamentos = formaPagamentos;
	}
}
