/*
 * Links a source document to the document derived from it. Given the source type and the derived
 * document, it loads the referenced purchase or sales order through its service. It then records
 * the derived document's id and type on the order and on each matching order item, and saves the
 * order back. The derived document only carries the origin id, so the order must be fetched before
 * any marking happens.
 */
package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.compra.Cotacao;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.venda.EntregaVenda;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.servico.erp.compra.PedidoCompraServico;
import br.com.norterel.servico.erp.venda.PedidoVendaServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocumentoServico {

	@Autowired
	private PedidoCompraServico pedidoCompraServico;

	@Autowired
	private PedidoVendaServico pedidoVendaServico;

	/**
	 * Both arguments are checked before dispatch: a null type raises ValidacaoException and a null
	 * object raises RegistroNaoEncontradoException. The object must be the class the case casts to
	 * (for PEDIDO_COMPRA a RecebimentoCompra), otherwise the cast throws ClassCastException.
	 */
	public void fluxoDocumento(EntidadeEnum documentoOrigemTipo, Object objeto) {

		if (documentoOrigemTipo == null) {
			throw new ValidacaoException("A propriedade documentoOrigemTipo não foi informada.");
		}

		if (objeto == null) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}

		switch (documentoOrigemTipo) {
			case COTACAO:
				fluxoCotacaoParaPedidoDeCompra((Cotacao)objeto);
			break;
			case PEDIDO_COMPRA:
				fluxoPedidoDeCompraParaRecebimentoDeCompra((RecebimentoCompra)objeto);
			break;
			case PEDIDO_VENDA:
				fluxoPedidoDeVendaParaEntregaDaVenda((EntregaVenda)objeto);
			break;
		// Any other source type is accepted and does nothing, without an error.
		default:
			break;
		}
	}

	/**
	 * Loads the purchase order named by the receipt's origin id and marks the receipt as its
	 * destination document.
	 */
	private void fluxoPedidoDeCompraParaRecebimentoDeCompra(RecebimentoCompra recebimentoCompra) {
		PedidoCompra pedidoCompra = pedidoCompraServico.buscarPorId(recebimentoCompra.getDocumentoOrigemId());

		pedidoCompra.setDocumentoDestinoId(recebimentoCompra.getId());
		pedidoCompra.setDocumentoDestinoTipo(EntidadeEnum.RECEBIMENTO_COMPRA.getValue());

		// Each receipt item is matched to the order item whose id equals the item's origin id.
		// Items with no match are skipped, and if ids repeat only the first match is marked.
		// Example: a receipt item with id 7 and origin 3 sets order item 3's destination id to 7.
		recebimentoCompra.getRecebimentoCompraItens().stream().forEach(item -> {
			if (pedidoCompra.getPedidoCompraItens().stream().filter(f -> f.getId().equals(item.getDocumentoOrigemId())).count() > 0) {
				pedidoCompra.getPedidoCompraItens().stream().filter(f -> f.getId().equals(item.getDocumentoOrigemId())).findFirst().get()
						.setDocumentoDestinoId(item.getId());
				pedidoCompra.getPedidoCompraItens().stream().filter(f -> f.getId().equals(item.getDocumentoOrigemId())).findFirst().get()
						.setDocumentoDestinoItemTipo(EntidadeEnum.RECEBIMENTO_COMPRA_ITEM.getValue());
			}
		});

		// The order is saved once, after every item has been marked, so all changes go through a
		// single update call.
		pedidoCompraServico.atualizar(pedidoCompra);
	}

	/**
	 * Same pattern as the purchase receipt: the sales order named by the delivery's origin id gets
	 * the delivery and its items as destinations.
	 */
	private void fluxoPedidoDeVendaParaEntregaDaVenda(EntregaVenda entregaVenda) {
		PedidoVenda pedidoVenda = pedidoVendaServico.buscarPorId(entregaVenda.getDocumentoOrigemId());

		pedidoVenda.setDocumentoDestinoId(entregaVenda.getId());
		pedidoVenda.setDocumentoDestinoTipo(EntidadeEnum.ENTREGA_VENDA.getValue());

		entregaVenda.getEntregaVendaItens().stream().forEach(item -> {
			if (pedidoVenda.getPedidoVendaItens().stream().filter(f -> f.getId().equals(item.getDocumentoOrigemId())).count() > 0) {
				pedidoVenda.getPedidoVendaItens().stream().filter(f -> f.getId().equals(item.getDocumentoOrigemId())).findFirst().get().setDocumentoDestinoId(item.getId());
				pedidoVenda.getPedidoVendaItens().stream().filter(f -> f.getId().equals(item.getDocumentoOrigemId())).findFirst().get()
						.setDocumentoDestinoItemTipo(EntidadeEnum.ENTREGA_VENDA_ITEM.getValue());
			}
		});

		pedidoVendaServico.atualizar(pedidoVenda);
	}

	/**
	 * Loads the purchase order named by the quotation's origin id and records the quotation and
	 * its items as destinations, using the same item matching by origin id.
	 */
	private void fluxoCotacaoParaPedidoDeCompra(Cotacao cotacao) {
		PedidoCompra pedidoCompra = pedidoCompraServico.buscarPorId(cotacao.getDocumentoOrigemId());

		pedidoCompra.setDocumentoDestinoId(cotacao.getId());
		pedidoCompra.setDocumentoDestinoTipo(EntidadeEnum.COTACAO.getValue());

		cotacao.getCotacaoItens().stream().forEach(item -> {
			if (pedidoCompra.getPedidoCompraItens().stream().filter(f -> f.getId().equals(item.getDocumentoOrigemId())).count() > 0) {
				pedidoCompra.getPedidoCompraItens().stream().filter(f -> f.getId().equals(item.getDocumentoOrigemId())).findFirst().get()
						.setDocumentoDestinoId(item.getId());
				pedidoCompra.getPedidoCompraItens().stream().filter(f -> f.getId().equals(item.getDocumentoOrigemId())).findFirst().get()
						.setDocumentoDestinoItemTipo(EntidadeEnum.COTACAO_ITEM.getValue());
			}
		});

		pedidoCompraServico.atualizar(pedidoCompra);
	}

}
