/*
 * Turns an incoming invoice return (NFEntradaDevolucao) into cost movement records, one per
 * returned item, appended to the list inherited from MovimentoCusto. Construction validates the
 * return and natureza and then builds every record at once, so a created instance is fully
 * populated. The records mirror those built for incoming invoices, with the return's entity codes
 * on the document and item links. Each record carries the item's additional expenses keyed by
 * expense id.
 */
package br.com.norterel.modelo.erp.adm.movimento.custo;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.CustoMovimento;
import br.com.norterel.modelo.erp.adm.movimento.MovimentoCusto;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;

import java.util.Objects;

public class NFEntradaDevolucaoCusto extends MovimentoCusto {

	private NFEntradaDevolucao nfEntradaDevolucao;
	private TituloNaturezaEnum natureza;
	private StatusMovimentoEnum statusMovimento;

	public NFEntradaDevolucaoCusto(NFEntradaDevolucao nfEntradaDevolucao, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {

		this.nfEntradaDevolucao = nfEntradaDevolucao;
		this.natureza = natureza;
		this.statusMovimento = statusMovimento;

		// Checks run before building because the loop reads the return, its items and natureza. A
		// null statusMovimento is not checked and surfaces as NullPointerException while the first
		// item is built.
		validaNFEntradaDevolucao();
		montaListaCustoMovimento();

	

	}

	/**
	 * Fails with AplicacaoException on a null return, an empty item list or a null natureza,
	 * checked in that order. A null item list fails with NullPointerException instead.
	 */
	private void validaNFEntradaDevolucao() {

		if (Objects.isNull(nfEntradaDevolucao)) {
			throw new AplicacaoException("Nota fiscal de entrada não pode ser nulo.");
		}
		if (nfEntradaDevolucao.getNfEntradaDevolucaoItens().size() == 0) {
			throw new AplicacaoException("Deve informar no mínimo um item na nota fiscal de entrada.");
		}
		if (Objects.isNull(natureza)) {
			throw new AplicacaoException("A natureza do custo não foi informada");
		}
	}

	private void montaListaCustoMovimento() {

		this.nfEntradaDevolucao.getNfEntradaDevolucaoItens().forEach(nfItemDevolucao -> {

			CustoMovimento custoMovimento = new CustoMovimento();

			custoMovimento.setEstabelecimento(nfEntradaDevolucao.getEstabelecimento());
			custoMovimento.setInclusao(DataHoraUtilitario.dataUTC());
			custoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
			custoMovimento.setQuantidade(nfItemDevolucao.getQuantidade());
			custoMovimento.setObservacao(nfItemDevolucao.getObservacao());
			custoMovimento.setValorLiquido(nfItemDevolucao.getValorLiquido());
			// The net total takes the returned item's net balance, and the gross total repeats the
			// item's gross value.
			custoMovimento.setValorLiquidoTotal(nfItemDevolucao.getValorLiquidoSaldo());
			custoMovimento.setValorBruto(nfItemDevolucao.getValorBruto());
			custoMovimento.setValorBrutoTotal(nfItemDevolucao.getValorBruto());
			
			custoMovimento.setQuantidade(nfItemDevolucao.getQuantidade());
			custoMovimento.setQuantidadeTotal(nfItemDevolucao.getQuantidadeTotal());
			custoMovimento.setFator(nfItemDevolucao.getFator());
			
			custoMovimento.setSituacao(statusMovimento.getValue());

			custoMovimento.setDocumentoOrigemId(this.nfEntradaDevolucao.getId());
			custoMovimento.setDocumentoOrigemUuid(this.nfEntradaDevolucao.getUuid());
			// The document and item links carry distinct entity codes, the return's and the return
			// item's, so the item link is typed separately from the document link.
			custoMovimento.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO.getValue());

			custoMovimento.setDocumentoOrigemItemId(nfItemDevolucao.getId());
			custoMovimento.setDocumentoOrigemItemUuid(nfItemDevolucao.getUuid());
			custoMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO_ITEM.getValue());

			custoMovimento.setProduto(nfItemDevolucao.getProduto());
			custoMovimento.setDeposito(nfItemDevolucao.getDeposito());
			custoMovimento.setUnidadeMedida(nfItemDevolucao.getUnidadeMedida());
			custoMovimento.setNatureza(natureza.getValue());
			
			//Despesas
			nfItemDevolucao.getNfEntradaDevolucaoItemDespesaAdicionais().forEach(nfDespesas -> {
				// Expense values are keyed by the expense's id, so a repeated id keeps only the
				// last value.
				custoMovimento.getDespesasAdicionais().put(nfDespesas.getDespesaAdicional().getId(), nfDespesas.getValor());
			});

			// Records are appended in the order the item collection iterates, one per returned
			// item.
			adicionar(custoMovimento);

		});
	
	}
}
