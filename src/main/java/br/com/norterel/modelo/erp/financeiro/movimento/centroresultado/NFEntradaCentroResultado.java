/*
 * Converts an incoming invoice into result-center movement entries. The constructor records the
 * invoice, the status and the nature, rejects a null or item-less invoice and then walks items,
 * their result dimensions and each dimension's allocations. Each allocation becomes one
 * CentroResultadoMovimento, added through adicionar, and listar hands back the accumulated list.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.centroresultado;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;

public class NFEntradaCentroResultado extends MovimentoCentroResultado{

	private NFEntrada nfEntrada;
	private StatusMovimentoEnum statusMovimento;
	/**
	 * The constructor always replaces this null with the argument. A null nature fails only once
	 * an allocation is actually processed.
	 */
	private TituloNaturezaEnum natureza = null;

	public NFEntradaCentroResultado(NFEntrada nfEntrada, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
		this.nfEntrada = nfEntrada;
		this.statusMovimento = statusMovimento;
		this.natureza = natureza;
		validaNFEntrada();		
		// The order is required: the walk assumes the invoice and its item list are non-null,
		// which the preceding validation has checked.
		montaListaCentroResultadoMovimento();		
	}

	private void validaNFEntrada() {
		if (null == nfEntrada) {
			throw new AplicacaoException("Nota fiscal de entrada não pode ser nulo.");
		}
		// Only emptiness is checked here. Null dimension or allocation collections further down
		// are skipped silently and add no entries.
		if (nfEntrada.getNfEntradaItens().size() == 0) {
			throw new AplicacaoException("Deve informar no mínimo um item na nota fiscal de entrada.");
		}
	}	

	private void montaListaCentroResultadoMovimento() {		
		nfEntrada.getNfEntradaItens().forEach(nfItem -> {
			if (null != nfItem.getNfEntradaItemResultadoDimensoes()) {
				nfItem.getNfEntradaItemResultadoDimensoes().forEach(nfEntradaItemResultadoDimensao -> {
					if (null != nfEntradaItemResultadoDimensao.getNfEntradaItemResultadoDimensaoCentroResultados()) {
						// One entry is produced per allocation. For example, an item with one
						// dimension of three allocations adds three entries sharing that item's
						// id.
						nfEntradaItemResultadoDimensao.getNfEntradaItemResultadoDimensaoCentroResultados().forEach(nfItemDimensaoCentroResultado -> {
							CentroResultadoMovimento centroResultadoMovimento = new CentroResultadoMovimento();
							centroResultadoMovimento.setEstabelecimento(nfEntrada.getEstabelecimento());
							centroResultadoMovimento.setCentroResultado(nfItemDimensaoCentroResultado.getCentroResultado());
							centroResultadoMovimento.setInclusao(DataHoraUtilitario.dataUTC());
							// When the allocation status equals 1, the result is the fresh entry's
							// status XOR 1, which flips its lowest bit. Otherwise the dimension's
							// status, widened to long, is used.
							centroResultadoMovimento.setStatus(nfItemDimensaoCentroResultado.getStatus() == 1 ? centroResultadoMovimento.getStatus()^1 : (long) nfEntradaItemResultadoDimensao.getStatus());
							centroResultadoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
							centroResultadoMovimento.setQuantidade(1D);
							// The value and the percentage are copied per allocation, while the
							// quantity stays fixed at 1.
							centroResultadoMovimento.setValor(nfItemDimensaoCentroResultado.getValor().doubleValue());
							centroResultadoMovimento.setPercentual(nfItemDimensaoCentroResultado.getPercentual().doubleValue());
							centroResultadoMovimento.setSituacao(statusMovimento.getValue());
							centroResultadoMovimento.setDocumentoOrigemId(nfEntrada.getId());
							// The document and item types, paired with their ids, let an entry be
							// traced back to the invoice line that produced it.
							centroResultadoMovimento.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue());
							centroResultadoMovimento.setDocumentoOrigemItemId(nfItem.getId());
							centroResultadoMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_ITEM.getValue());
							centroResultadoMovimento.setNatureza(natureza.getValue());
							adicionar(centroResultadoMovimento);
						});
					}
				});
			}
		});
	}
}
