/*
 * Turns a sales quotation into result-center movement entries. The constructor stores the
 * quotation, the movement status and the nature. It then validates the quotation and walks each
 * item, each of the item's result dimensions and each dimension's result-center allocations. For
 * every allocation it builds one CentroResultadoMovimento and appends it through the inherited
 * adicionar. Once construction ends, listar returns the built entries, in the order of that walk.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.centroresultado;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.venda.CotacaoVenda;

import java.util.Objects;

public class CotacaoVendaCentroResultado extends MovimentoCentroResultado {

	private CotacaoVenda cotacaoVenda;
	private StatusMovimentoEnum statusMovimento;
	/**
	 * The initializer's null is always replaced by the constructor argument. The value must be
	 * non-null whenever at least one allocation exists, because every entry reads it.
	 */
	private TituloNaturezaEnum natureza = null;

	public CotacaoVendaCentroResultado(CotacaoVenda cotacaoVenda, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
		this.cotacaoVenda = cotacaoVenda;
		this.statusMovimento = statusMovimento;
		this.natureza = natureza;
		// Validation has to run first: building dereferences the quotation and its item list, so a
		// null quotation would otherwise surface as a NullPointerException rather than this
		// AplicacaoException.
		validaCotacaoVenda();
		montaListaCentroResultadoMovimento();
	}

	private void validaCotacaoVenda() {
		if (Objects.isNull(cotacaoVenda)) {
			throw new AplicacaoException("Cotação de venda não pode ser nula.");
		}
		// Only an empty item list is rejected. Items that have no dimensions pass validation and
		// simply add nothing, so the result list can still end up empty.
		if (cotacaoVenda.getCotacaoVendaItens().size() == 0) {
			throw new AplicacaoException("Deve informar no mínimo um item na cotação de venda.");
		}
	}

	private void montaListaCentroResultadoMovimento() {
		cotacaoVenda.getCotacaoVendaItens().forEach(cotacaoVendaItem -> {
			// A null dimension collection, or a null allocation collection, is skipped. Example:
			// one item with two dimensions of three allocations each yields six entries, all
			// pointing back to that item.
			if (Objects.nonNull(cotacaoVendaItem.getCotacaoVendaItemResultadoDimensoes())) {
				cotacaoVendaItem.getCotacaoVendaItemResultadoDimensoes().forEach(cotacaoVendaItemResultadoDimensao -> {
					if (Objects.nonNull(cotacaoVendaItemResultadoDimensao.getCotacaoVendaItemResultadoDimensaoCentroResultados())) {
						cotacaoVendaItemResultadoDimensao.getCotacaoVendaItemResultadoDimensaoCentroResultados().forEach(cotacaoVendaDimensaoCentroResultado -> {
							CentroResultadoMovimento centroResultadoMovimento = new CentroResultadoMovimento();
							centroResultadoMovimento.setEstabelecimento(cotacaoVenda.getEstabelecimento());
							centroResultadoMovimento.setCentroResultado(cotacaoVendaDimensaoCentroResultado.getCentroResultado());
							centroResultadoMovimento.setInclusao(DataHoraUtilitario.dataUTC());
							// When the allocation status is 1, the value is the new entry's own
							// current status with its lowest bit flipped by XOR. Any other
							// allocation status is copied from the allocation as is.
							centroResultadoMovimento.setStatus(cotacaoVendaDimensaoCentroResultado.getStatus() == 1 ? centroResultadoMovimento.getStatus()^1 : cotacaoVendaDimensaoCentroResultado.getStatus());
							centroResultadoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
							// Each entry counts as one unit, while the amount and the share come
							// from the allocation through doubleValue.
							centroResultadoMovimento.setQuantidade(1D);
							centroResultadoMovimento.setValor(cotacaoVendaDimensaoCentroResultado.getValor().doubleValue());
							centroResultadoMovimento.setPercentual(cotacaoVendaDimensaoCentroResultado.getPercentual().doubleValue());
							centroResultadoMovimento.setSituacao(statusMovimento.getValue());
							// The origin id and type, together with the item id and type, tie each
							// entry back to the quotation item that produced it.
							centroResultadoMovimento.setDocumentoOrigemId(cotacaoVenda.getId());
							centroResultadoMovimento.setDocumentoOrigemTipo(EntidadeEnum.COTACAO_VENDA.getValue());
							centroResultadoMovimento.setDocumentoOrigemItemId(cotacaoVendaItem.getId());
							centroResultadoMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.COTACAO_VENDA_ITEM.getValue());
							centroResultadoMovimento.setNatureza(natureza.getValue());
							adicionar(centroResultadoMovimento);
						});
					}
				});
			}
		});
	}
}
