/*
 * Holds the criteria for a daily billing report in two parallel groups. The payment group is the
 * fields ending in Pagamento plus diaSemana, situacoes and formasPagamento, and the modality group
 * is the fields ending in Modalidade plus modalidades. Each public constructor fills exactly one
 * group and leaves the other at its defaults. FaturamentoDiarioFormaPagamentoFiltro and
 * FaturamentoDiarioModalidadeFiltro extend it, and their overridden accessors redirect some
 * properties to their own fields. Code reading an instance of a subclass through this type may
 * therefore get different lists from the ones stored here.
 */
package br.com.norterel.modelo.erp.venda.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.ModeloImpressaoEnum;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.venda.dto.DiaSemanaAgendamentoDTO;
import br.com.norterel.modelo.erp.venda.enumerador.FaturamentoDiarioAgrupadoPorEnum;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;

import java.util.ArrayList;
import java.util.List;

public class FaturamentoDiarioFiltro extends Filtro {

	private static final long serialVersionUID = -5313330237273264390L;

	/**
	 * Free text with no default, and nothing in this class reads or checks it.
	 */
	private String tipoFaturamento;

	private DataDTO emissaoPagamento;
	/**
	 * Unlike the other lists, contasPagamento and contasModalidade have no initializer. They stay
	 * null until a constructor or setter assigns them, so code reading them must handle null.
	 */
	private List<ContaR> contasPagamento;
	private List<EstabelecimentoR> estabelecimentosPagamento = new ArrayList<EstabelecimentoR>();

	private DataDTO emissaoModalidade;
	private List<ContaR> contasModalidade;
	private List<EstabelecimentoR> estabelecimentosModalidade = new ArrayList<EstabelecimentoR>();

	/**
	 * diaSemana is filled only by the payment constructor, while diaSemanaModalidade can only be
	 * set through its setter; both start as empty lists.
	 */
	private List<DiaSemanaAgendamentoDTO> diaSemana = new ArrayList<DiaSemanaAgendamentoDTO>();
	private List<DiaSemanaAgendamentoDTO> diaSemanaModalidade = new ArrayList<DiaSemanaAgendamentoDTO>();
	private List<StatusDTO> situacoes = new ArrayList<StatusDTO>();
	private List<FormaPagamentoR> formasPagamento = new ArrayList<FormaPagamentoR>();
	private List<ModalidadeR> modalidades = new ArrayList<ModalidadeR>();

	/**
	 * The format and both grouping choices are stored as enum integer codes, starting at the PDF
	 * and DATA values. The setters take any Integer.
	 */
	private Integer formatoExtensao = ModeloImpressaoEnum.PDF.getValue();
	private Integer agrupaFormaPagamentoPor = FaturamentoDiarioAgrupadoPorEnum.DATA.getValue();
	private Integer agrupaModalidadePor = FaturamentoDiarioAgrupadoPorEnum.DATA.getValue();

	/**
	 * Both hour-period ranges start null, and no constructor sets them.
	 */
	private DataDTO periodoHorasPagamento;
	private DataDTO periodoHorasModalidade;

	/**
	 * Package-private, so only classes in this package, such as the two subclasses calling
	 * super(), can build an instance without criteria.
	 */
	FaturamentoDiarioFiltro() {
		
	}

	/**
	 * Modality constructor: fills only the modality group and stores the given lists by reference.
	 * The payment lists stay empty, while contasPagamento and both hour periods stay null.
	 */
	public FaturamentoDiarioFiltro(DataDTO emissaoModalidade, List<ContaR> contasModalidade,
			List<EstabelecimentoR> estabelecimentosModalidade, List<ModalidadeR> modalidades) {

		this.emissaoModalidade = emissaoModalidade;
		this.contasModalidade = contasModalidade;
		this.estabelecimentosModalidade = estabelecimentosModalidade;
		this.modalidades = modalidades;
	}

	/**
	 * Payment constructor: fills the payment group, including diaSemana and situacoes, and leaves
	 * the modality group at its defaults. Neither constructor calls a Filtro constructor
	 * explicitly, so the implicit no-argument one runs.
	 */
	public FaturamentoDiarioFiltro(DataDTO emissaoPagamento, List<ContaR> contasPagamento,
			List<EstabelecimentoR> estabelecimentosPagamento, List<DiaSemanaAgendamentoDTO> diaSemana, List<StatusDTO> situacoes,
			List<FormaPagamentoR> formasPagamento) {

		this.emissaoPagamento = emissaoPagamento;
		this.contasPagamento = contasPagamento;
		this.estabelecimentosPagamento = estabelecimentosPagamento;
		this.diaSemana = diaSemana;
		this.situacoes = situacoes;
		this.formasPagamento = formasPagamento;
	}

	public String getTipoFaturamento() {
		return tipoFaturamento;
	}

	public void setTipoFaturamento(String tipoFaturamento) {
		this.tipoFaturamento = tipoFaturamento;
	}

	public DataDTO getEmissaoPagamento() {
		return emissaoPagamento;
	}

	public void setEmissaoPagamento(DataDTO emissaoPagamento) {
		this.emissaoPagamento = emissaoPagamento;
	}

	public List<ContaR> getContasPagamento() {
		return contasPagamento;
	}

	public void setContasPagamento(List<ContaR> contasPagamento) {
		this.contasPagamento = contasPagamento;
	}

	public List<EstabelecimentoR> getEstabelecimentosPagamento() {
		return estabelecimentosPagamento;
	}

	public void setEstabelecimentosPagamento(List<EstabelecimentoR> estabelecimentosPagamento) {
		this.estabelecimentosPagamento = estabelecimentosPagamento;
	}

	public DataDTO getEmissaoModalidade() {
		return emissaoModalidade;
	}

	public void setEmissaoModalidade(DataDTO emissaoModalidade) {
		this.emissaoModalidade = emissaoModalidade;
	}

	public List<ContaR> getContasModalidade() {
		return contasModalidade;
	}

	public void setContasModalidade(List<ContaR> contasModalidade) {
		this.contasModalidade = contasModalidade;
	}

	public List<EstabelecimentoR> getEstabelecimentosModalidade() {
		return estabelecimentosModalidade;
	}

	public void setEstabelecimentosModalidade(List<EstabelecimentoR> estabelecimentosModalidade) {
		this.estabelecimentosModalidade = estabelecimentosModalidade;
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

	public List<FormaPagamentoR> getFormasPagamento() {
		return formasPagamento;
	}

	public void setFormasPagamento(List<FormaPagamentoR> formasPagamento) {
		this.formasPagamento = formasPagamento;
	}

	/**
	 * FaturamentoDiarioModalidadeFiltro overrides this to return its own list instead of the one
	 * the modality constructor stores here.
	 */
	public List<ModalidadeR> getModalidades() {
		return modalidades;
	}

	public void setModalidades(List<ModalidadeR> modalidades) {
		this.modalidades = modalidades;
	}

	public Integer getFormatoExtensao() {
		return formatoExtensao;
	}

	public void setFormatoExtensao(Integer formatoExtensao) {
		this.formatoExtensao = formatoExtensao;
	}

	public List<DiaSemanaAgendamentoDTO> getDiaSemanaModalidade() {
		return diaSemanaModalidade;
	}

	public void setDiaSemanaModalidade(List<DiaSemanaAgendamentoDTO> diaSemanaModalidade) {
		this.diaSemanaModalidade = diaSemanaModalidade;
	}

	public Integer getAgrupaFormaPagamentoPor() {
		return agrupaFormaPagamentoPor;
	}

	public void setAgrupaFormaPagamentoPor(Integer agrupaFormaPagamentoPor) {
		this.agrupaFormaPagamentoPor = agrupaFormaPagamentoPor;
	}

	public Integer getAgrupaModalidadePor() {
		return agrupaModalidadePor;
	}

	public void setAgrupaModalidadePor(Integer agrupaModalidadePor) {
		this.agrupaModalidadePor = agrupaModalidadePor;
	}

	public DataDTO getPeriodoHorasPagamento() {
		return periodoHorasPagamento;
	}

	public void setPeriodoHorasPagamento(DataDTO periodoHorasPagamento) {
		this.periodoHorasPagamento = periodoHorasPagamento;
	}

	public DataDTO getPeriodoHorasModalidade() {
		return periodoHorasModalidade;
	}

	public void setPeriodoHorasModalidade(DataDTO periodoHorasModalidade) {
		this.periodoHorasModalidade = periodoHorasModalidade;
	}
}
