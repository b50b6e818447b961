/*
 * Turns an incoming invoice (NFEntrada) into cost movement records, one per invoice item, stored
 * in the list inherited from MovimentoCusto. The constructor checks its inputs and then builds the
 * whole list, so an instance either holds a record for every item or is never created. Each record
 * copies quantities, values, factor, product, deposit and unit from its item and links back to the
 * invoice and the item. It also carries the item's additional expenses keyed by expense id.
 */
package br.com.norterel.modelo.erp.adm.movimento.custo;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.CustoMovimento;
import br.com.norterel.modelo.erp.adm.movimento.MovimentoCusto;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;

import java.util.Objects;

public class NFEntradaCusto extends MovimentoCusto {

	private NFEntrada nfEntrada;
	private TituloNaturezaEnum natureza;
	private StatusMovimentoEnum statusMovimento;

	public NFEntradaCusto(NFEntrada nfEntrada, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {

		this.nfEntrada = nfEntrada;
		this.natureza = natureza;
		this.statusMovimento = statusMovimento;

		// Validation must run first because building dereferences the invoice, its item list and
		// natureza. statusMovimento is not checked, so a null one fails with NullPointerException
		// while the first item is built.
		validaNFEntrada();
		montaListaCustoMovimento();

	}

	private void validaNFEntrada() {

		if (Objects.isNull(nfEntrada)) {
			throw new AplicacaoException("Nota fiscal de entrada não pode ser nulo.");
		}
		// Rejecting an empty item list guarantees that a built instance holds at least one record.
		// A null item list fails here with NullPointerException instead of AplicacaoException.
		if (nfEntrada.getNfEntradaItens().size() == 0) {
			throw new AplicacaoException("Deve informar no mínimo um item na nota fiscal de entrada.");
		}
		if (Objects.isNull(natureza)) {
			throw new AplicacaoException("A natureza do custo não foi informada");
		}
	}

	private void montaListaCustoMovimento() {

		this.nfEntrada.getNfEntradaItens().forEach(nfItem -> {

			CustoMovimento custoMovimento = new CustoMovimento();

			custoMovimento.setEstabelecimento(nfEntrada.getEstabelecimento());
			custoMovimento.setInclusao(DataHoraUtilitario.dataUTC());
			custoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
			custoMovimento.setQuantidade(nfItem.getQuantidade());
			custoMovimento.setObservacao(nfItem.getObservacao());
			custoMovimento.setValorLiquido(nfItem.getValorLiquido());
			// The net total takes the item's net balance, while the gross total takes the same
			// gross value as valorBruto.
			custoMovimento.setValorLiquidoTotal(nfItem.getValorLiquidoSaldo());
			custoMovimento.setValorBruto(nfItem.getValorBruto());
			custoMovimento.setValorBrutoTotal(nfItem.getValorBruto());
			
			custoMovimento.setQuantidade(nfItem.getQuantidade());
			custoMovimento.setQuantidadeTotal(nfItem.getQuantidadeTotal());
			custoMovimento.setFator(nfItem.getFator());
			
			
			custoMovimento.setSituacao(statusMovimento.getValue());
			
			custoMovimento.setDocumentoOrigemId(this.nfEntrada.getId());
			custoMovimento.setDocumentoOrigemUuid(this.nfEntrada.getUuid());
			custoMovimento.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue());

			custoMovimento.setDocumentoOrigemItemId(nfItem.getId());
			custoMovimento.setDocumentoOrigemItemUuid(nfItem.getUuid());
			// The item link uses the same entity code as the document link.
			custoMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue());

			custoMovimento.setProduto(nfItem.getProduto());
			custoMovimento.setDeposito(nfItem.getDeposito());
			custoMovimento.setUnidadeMedida(nfItem.getUnidadeMedida());
			custoMovimento.setNatureza(natureza.getValue());
			
			//Despesas
			nfItem.getNfEntradaItemDespesaAdicionais().forEach(nfDespesas -> {
				// A later expense with the same expense id replaces the earlier value in the map.
				custoMovimento.getDespesasAdicionais().put(nfDespesas.getDespesaAdicional().getId(), nfDespesas.getValor());
			});

		
			// Records are appended in the order the item collection iterates.
			adicionar(custoMovimento);

		});
	}
}
