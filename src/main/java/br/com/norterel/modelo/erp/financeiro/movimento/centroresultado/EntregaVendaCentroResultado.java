/*
 * Builds result-center movement entries from a sales delivery, in the same shape as the other
 * movement builders. The constructor stores the delivery, the status and the nature, validates the
 * delivery and then walks items, their result dimensions and each dimension's allocations. It
 * creates one CentroResultadoMovimento per allocation, adding each through the inherited adicionar
 * so that listar can return them afterwards. Failures here raise ValidacaoException.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.centroresultado;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.venda.EntregaVenda;

public class EntregaVendaCentroResultado extends MovimentoCentroResultado {

	private EntregaVenda entregaVenda;
	private StatusMovimentoEnum statusMovimento;
	/**
	 * The constructor always overwrites this null. It must be non-null if any allocation is found,
	 * since natureza.getValue() runs once per entry.
	 */
	private TituloNaturezaEnum natureza = null;

	public EntregaVendaCentroResultado(EntregaVenda entregaVenda, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
		this.entregaVenda = entregaVenda;
		this.statusMovimento = statusMovimento;
		this.natureza = natureza;
		// Validation runs before the walk because the walk dereferences the delivery and its items
		// without further null checks.
		validaEntregaVenda();
		montaListaCentroResultadoMovimento();
	}

	private void validaEntregaVenda() {
		if (null == entregaVenda) {
			throw new ValidacaoException("Entrega de venda não pode ser nulo.");
		}
		// An empty item list throws. Items whose dimensions or allocations are null are skipped
		// later, so a non-empty delivery can still produce no entries.
		if (entregaVenda.getEntregaVendaItens().size() == 0) {
			throw new ValidacaoException("Deve informar no mínimo um item na entrega da venda.");
		}
	}

	private void montaListaCentroResultadoMovimento() {		
		entregaVenda.getEntregaVendaItens().forEach(entregaItem -> {
			if (null != entregaItem.getEntregaVendaItemResultadoDimensoes()) {
				entregaItem.getEntregaVendaItemResultadoDimensoes().forEach(entregaVendaItemResultadoDimensao -> {
					if (null != entregaVendaItemResultadoDimensao.getEntregaVendaItemResultadoDimensaoCentroResultados()) {
						// Example: two items, each with one dimension holding two allocations,
						// give four entries. Each entry carries its own item's id.
						entregaVendaItemResultadoDimensao.getEntregaVendaItemResultadoDimensaoCentroResultados().forEach(entregaItemDimensaoCentroResultado -> {
							CentroResultadoMovimento centroResultadoMovimento = new CentroResultadoMovimento();
							centroResultadoMovimento.setEstabelecimento(entregaVenda.getEstabelecimento());
							centroResultadoMovimento.setCentroResultado(entregaItemDimensaoCentroResultado.getCentroResultado());
							centroResultadoMovimento.setInclusao(DataHoraUtilitario.dataUTC());
							// If the allocation status is 1, the entry's current status has its
							// lowest bit flipped by XOR. Otherwise the status comes from the
							// enclosing dimension, cast to long, and not from the allocation.
							centroResultadoMovimento.setStatus(entregaItemDimensaoCentroResultado.getStatus() == 1 ? centroResultadoMovimento.getStatus()^1 : (long) entregaVendaItemResultadoDimensao.getStatus());
							centroResultadoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
							centroResultadoMovimento.setQuantidade(1D);
							centroResultadoMovimento.setValor(entregaItemDimensaoCentroResultado.getValor().doubleValue());
							centroResultadoMovimento.setPercentual(entregaItemDimensaoCentroResultado.getPercentual().doubleValue());
							// Every entry gets the same situation, taken from the constructor's
							// status enum.
							centroResultadoMovimento.setSituacao(statusMovimento.getValue());
							centroResultadoMovimento.setDocumentoOrigemId(entregaVenda.getId());
							centroResultadoMovimento.setDocumentoOrigemTipo(EntidadeEnum.ENTREGA_VENDA.getValue());
							// The item id and the ENTREGA_VENDA_ITEM type identify which delivery
							// line the entry came from.
							centroResultadoMovimento.setDocumentoOrigemItemId(entregaItem.getId());
							centroResultadoMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.ENTREGA_VENDA_ITEM.getValue());
							centroResultadoMovimento.setNatureza(natureza.getValue());
							adicionar(centroResultadoMovimento);
						});
					}
				});
			}
		});
	}
}
