/*
 * Turns a goods receipt for a purchase into management-account movement records. The constructor
 * stores the receipt, situation and nature, checks them, then walks each receipt item and each of
 * its management-account splits. It creates one ContaGerencialMovimento per split and passes it to
 * the inherited adicionar. Each record references the receipt and the receipt item it was derived
 * from.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;

public class RecebimentoCompraPlanoContaGerencial extends MovimentoPlanoContaGerencial {
	private RecebimentoCompra recebimentoCompra;
	private StatusMovimentoEnum statusMovimento = null;
	private TituloNaturezaEnum natureza = null;

	/**
	 * The fields are set first because the validation and build methods read them. The build runs
	 * only if every check passes.
	 */
	public RecebimentoCompraPlanoContaGerencial(RecebimentoCompra recebimentoCompra, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
		this.recebimentoCompra = recebimentoCompra;
		this.statusMovimento = statusMovimento;
		this.natureza = natureza;
		validaPedidoCompra();
		montaListaPlanoContaGerencialMovimento();
	}

	private void validaPedidoCompra() {
		if (null == recebimentoCompra) {
			throw new ValidacaoException("Recebimento de compra não pode ser nullo");
		}
		// A receipt with an empty item list is refused with ValidacaoException.
		if(recebimentoCompra.getRecebimentoCompraItens().size() == 0) {
            throw new ValidacaoException("Deve informar no mínimo um item.");
        }
		// Situation and nature are checked because each built record reads their values.
		if (null == statusMovimento) {
			throw new ValidacaoException("A situação do plano de conta não foi informada");
		}
		if (null == natureza) {
			throw new ValidacaoException("A natureza do plano de conta não foi informada");
		}
	}

	private void montaListaPlanoContaGerencialMovimento() {
		recebimentoCompra.getRecebimentoCompraItens().forEach(recebimentoCompraItem -> {
			// Receipt items with a null split list are skipped silently.
			if (null != recebimentoCompraItem.getRecebimentoCompraItemContaGerenciais()) {
				recebimentoCompraItem.getRecebimentoCompraItemContaGerenciais().forEach(recebimentoItemContaGerencial -> {
					ContaGerencialMovimento contaGerencialMovimento = new ContaGerencialMovimento();
					contaGerencialMovimento.setEstabelecimento(recebimentoCompra.getEstabelecimento());
					contaGerencialMovimento.setContaGerencial(recebimentoItemContaGerencial.getContaGerencial());
					contaGerencialMovimento.setInclusao(DataHoraUtilitario.dataUTC());
					// Split status 1 yields the fresh record's current status XOR 1, tied to
					// ContaGerencialMovimento's default status. Other statuses pass through.
					contaGerencialMovimento.setStatus((recebimentoItemContaGerencial.getStatus() == 1) ? contaGerencialMovimento.getStatus() ^ 1 : recebimentoItemContaGerencial.getStatus());
					contaGerencialMovimento.setMovimento(DataHoraUtilitario.dataUTC());
					// Quantity is always 1; value and percentage come from the split, converted to
					// double.
					contaGerencialMovimento.setQuantidade(1.00);
					contaGerencialMovimento.setValor(recebimentoItemContaGerencial.getValor().doubleValue());
					contaGerencialMovimento.setPercentual(recebimentoItemContaGerencial.getPercentual().doubleValue());
					contaGerencialMovimento.setSituacao(statusMovimento.getValue());
					// Origin is stored as the receipt id with RECEBIMENTO_COMPRA type plus the
					// receipt item id with RECEBIMENTO_COMPRA_ITEM type.
					contaGerencialMovimento.setDocumentoOrigemId(recebimentoCompra.getId());
					contaGerencialMovimento.setDocumentoOrigemTipo(EntidadeEnum.RECEBIMENTO_COMPRA.getValue());
					contaGerencialMovimento.setDocumentoOrigemItemId(recebimentoCompraItem.getId());
					contaGerencialMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.RECEBIMENTO_COMPRA_ITEM.getValue());
					contaGerencialMovimento.setNatureza(natureza.getValue());					
					this.adicionar(contaGerencialMovimento);
				});
			}
		});
	}
}
