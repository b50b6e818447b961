/*
 * Produces result-center movement entries for a return of an incoming invoice. The constructor
 * saves the return, the status and the nature, validates the return and then traverses items,
 * their result dimensions and each dimension's allocations. The outer two levels go through
 * stream().forEach, while the innermost uses the collection's forEach. Every allocation yields one
 * CentroResultadoMovimento appended via adicionar, and listar exposes them once the constructor
 * returns.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.centroresultado;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;

public class NFEntradaDevolucaoCentroResultado extends MovimentoCentroResultado {

	private NFEntradaDevolucao nfEntradaDevolucao;
	private StatusMovimentoEnum statusMovimento;
	/**
	 * The initializer's null is always overwritten by the constructor. The nature must be non-null
	 * if any allocation exists, since each entry reads its value.
	 */
	private TituloNaturezaEnum natureza = null;

	public NFEntradaDevolucaoCentroResultado(NFEntradaDevolucao nfEntradaDevolucao, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
		this.nfEntradaDevolucao = nfEntradaDevolucao;
		this.statusMovimento = statusMovimento;
		this.natureza = natureza;
		validaNFEntradaDevolucao();
		// The walk must follow validation, because it calls methods on the return and its item
		// list with no null checks of its own.
		montaListaCentroResultadoMovimento();
	}

	private void validaNFEntradaDevolucao() {
		if (null == nfEntradaDevolucao) {
			throw new AplicacaoException("Nota fiscal de entrada não pode ser nulo.");
		}
		// A return with zero items throws. One whose items all lack dimensions passes and simply
		// yields an empty list.
		if (nfEntradaDevolucao.getNfEntradaDevolucaoItens().size() == 0) {
			throw new AplicacaoException("Deve informar no mínimo um item na nota fiscal de entrada.");
		}
	}

	private void montaListaCentroResultadoMovimento() {
		nfEntradaDevolucao.getNfEntradaDevolucaoItens().stream().forEach(nfItem -> {
			if (null != nfItem.getNfEntradaDevolucaoItemResultadoDimensoes()) {
				nfItem.getNfEntradaDevolucaoItemResultadoDimensoes().stream().forEach(nfEntradaDevolucaoItemResultadoDimensao -> {
					// Null allocation collections are skipped, just like null dimension
					// collections one level up. Example: two dimensions with one and two
					// allocations yield three entries for that item.
					if (null != nfEntradaDevolucaoItemResultadoDimensao.getNfEntradaDevolucaoItemResultadoDimensaoCentroResultados()) {
						nfEntradaDevolucaoItemResultadoDimensao.getNfEntradaDevolucaoItemResultadoDimensaoCentroResultados().forEach(nfItemDimensaoCentroResultado -> {
							CentroResultadoMovimento centroResultadoMovimento = new CentroResultadoMovimento();
							centroResultadoMovimento.setEstabelecimento(nfEntradaDevolucao.getEstabelecimento());
							centroResultadoMovimento.setCentroResultado(nfItemDimensaoCentroResultado.getCentroResultado());
							centroResultadoMovimento.setInclusao(DataHoraUtilitario.dataUTC());
							// A status of 1 on the allocation makes the entry's status its own
							// current value XOR 1. Any other allocation status is replaced by the
							// dimension's status, cast to long.
							centroResultadoMovimento.setStatus(nfItemDimensaoCentroResultado.getStatus() == 1 ? centroResultadoMovimento.getStatus()^1 : (long) nfEntradaDevolucaoItemResultadoDimensao.getStatus());
							centroResultadoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
							centroResultadoMovimento.setQuantidade(1D);
							centroResultadoMovimento.setValor(nfItemDimensaoCentroResultado.getValor().doubleValue());
							centroResultadoMovimento.setPercentual(nfItemDimensaoCentroResultado.getPercentual().doubleValue());
							// Every entry shares the single situation value that comes from the
							// StatusMovimentoEnum passed in.
							centroResultadoMovimento.setSituacao(statusMovimento.getValue());
							centroResultadoMovimento.setDocumentoOrigemId(nfEntradaDevolucao.getId());
							centroResultadoMovimento.setDocumentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO.getValue());
							centroResultadoMovimento.setDocumentoOrigemItemId(nfItem.getId());
							// The return's id and type and the item's id and type record where
							// each entry originated.
							centroResultadoMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO_ITEM.getValue());
							centroResultadoMovimento.setNatureza(natureza.getValue());
							adicionar(centroResultadoMovimento);
						});
					}
				});
			}
		});
	}
}
