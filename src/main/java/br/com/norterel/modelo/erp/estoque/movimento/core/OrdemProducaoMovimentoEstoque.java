/*
 * Generates stock movements for a production order. For each item, its entry rows go into the
 * item's final deposit as ENTRADA and its exit rows leave the origin deposit as SAIDA, all dated
 * with the order's issue date. The two adicionar methods first copy the item's deposits onto each
 * row. The two desfazer methods instead gate on the deposit already stored on each row, so they
 * depend on an earlier adicionar or on deposits set elsewhere. The import variants also skip
 * cancelled items, and the import reversal takes each row's natureza from getNatureza rather than
 * a fixed value.
 */
package br.com.norterel.modelo.erp.estoque.movimento.core;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.manufatura.OrdemProducao;
import br.com.norterel.modelo.erp.manufatura.OrdemProducaoItem;
import br.com.norterel.modelo.erp.manufatura.OrdemProducaoMovimento;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoSituacaoEnum;

import java.util.Objects;

public class OrdemProducaoMovimentoEstoque extends Estoque {

	private static final long serialVersionUID = -8607463187119645691L;
	/**
	 * Order being posted; set in the constructor and walked by every posting method.
	 */
	private OrdemProducao ordemProducao;

	/**
	 * Validation runs right after super(ordemProducao), so a null order or one failing the item
	 * checks throws ValidacaoException from the constructor.
	 */
	public OrdemProducaoMovimentoEstoque(OrdemProducao ordemProducao) {
		super(ordemProducao);
		this.ordemProducao = ordemProducao;
		validaEntradaMercadoria();
	}

	/**
	 * Rejects an order with no items, and also an order in which any single item has neither entry
	 * nor exit rows. For example, an item with two entries and no exits passes, but one item with
	 * zero of both fails the whole order.
	 */
	private void validaEntradaMercadoria() {
		if (Objects.isNull(this.ordemProducao)) {
			throw new ValidacaoException("Transferência não foi informada.");
		} else if (this.ordemProducao.getOrdemProducaoItens().size() == 0
				|| this.ordemProducao.getOrdemProducaoItens().stream()
						.anyMatch(f -> f.getOrdemProducaoItemEntradas().isEmpty()
								&& f.getOrdemProducaoItemSaidas().isEmpty())) {
			throw new ValidacaoException("Deve informar no mínimo um item.");
		}
	}

	/**
	 * Walks items, then their entry rows, then their exit rows, keeping only records whose status
	 * has the lowest bit clear at both levels. Status 4 passes and status 5 is skipped. Entries of
	 * an item are posted before its exits.
	 */
	public OrdemProducaoMovimentoEstoque adicionarMovimentoEstoque() {
		// considera apenas registros sem o bit 1 do status ligado
		ordemProducao.getOrdemProducaoItens().stream()
				.filter(f -> (f.getStatus().longValue() & 1L) == 0L)
				.forEach(ordemProducaoItem -> {
					ordemProducaoItem.getOrdemProducaoItemEntradas().stream()
							.filter(e -> (e.getStatus().longValue() & 1L) == 0L)
							.forEach(ordemProducaoItemEntrada -> {
								// This assignment overwrites whatever deposit the row held. The
								// null check below then tests the item's final deposit, and the
								// desfazer methods later rely on the value left on the row.
								ordemProducaoItemEntrada.setDeposito(ordemProducaoItem.getDepositoFinal());
								if (Objects.nonNull(ordemProducaoItemEntrada.getDeposito())) {
									NaturezaEnum natureza = NaturezaEnum.ENTRADA;
									// All movements from one order share the order's issue date
									// and origin id, uuid and code. Only the row id, uuid and item
									// type tell them apart.
									entidade(ordemProducaoItemEntrada)
											.natureza(natureza)
											.situacao(StatusMovimentoEnum.CONFIRMADO)
											.movimento(ordemProducao.getEmissao())
											.documentoOrigemId(ordemProducao.getId())
											.documentoOrigemUUID(ordemProducao.getUuid())
											.documentoOrigemCodigo(ordemProducao.getCodigo())
											.documentoOrigemTipo(EntidadeEnum.ORDEM_PRODUCAO)
											.documentoOrigemItemId(ordemProducaoItemEntrada.getId())
											.documentoOrigemItemUUID(ordemProducaoItemEntrada.getUuid())
											.documentoOrigemItemTipo(EntidadeEnum.ORDEM_PRODUCAO_ITEM_ENTRADA)
											.deposito(ordemProducaoItem.getDepositoFinal())
											.gerar();
								}
							});
					ordemProducaoItem.getOrdemProducaoItemSaidas().stream()
							.filter(s -> (s.getStatus().longValue() & 1L) == 0L)
							.forEach(ordemProducaoItemSaida -> {
								// Exit rows get the item's origin deposit, mirroring how entry
								// rows get the final deposit. A row is posted only when that
								// deposit is set.
								ordemProducaoItemSaida.setDeposito(ordemProducaoItem.getDepositoOrigem());
								if (Objects.nonNull(ordemProducaoItemSaida.getDeposito())) {
									NaturezaEnum natureza = NaturezaEnum.SAIDA;
									entidade(ordemProducaoItemSaida)
											.natureza(natureza)
											.situacao(StatusMovimentoEnum.CONFIRMADO)
											.movimento(ordemProducao.getEmissao())
											.documentoOrigemId(ordemProducao.getId())
											.documentoOrigemUUID(ordemProducao.getUuid())
											.documentoOrigemCodigo(ordemProducao.getCodigo())
											.documentoOrigemTipo(EntidadeEnum.ORDEM_PRODUCAO)
											.documentoOrigemItemId(ordemProducaoItemSaida.getId())
											.documentoOrigemItemUUID(ordemProducaoItemSaida.getUuid())
											.documentoOrigemItemTipo(EntidadeEnum.ORDEM_PRODUCAO_ITEM_SAIDA)
											.deposito(ordemProducaoItem.getDepositoOrigem())
											.gerar();
								}
							});
				});
		return this;
	}

	/**
	 * Reversal posts SAIDA for entry rows and ENTRADA for exit rows, with the same status-bit
	 * filters as adicionarMovimentoEstoque. It does not reassign deposits on the rows.
	 */
	public OrdemProducaoMovimentoEstoque desfazerMovimentoEstoque() {
		ordemProducao.getOrdemProducaoItens().stream()
				.filter(f -> (f.getStatus().longValue() & 1L) == 0L)
				.forEach(ordemProducaoItem -> {
					ordemProducaoItem.getOrdemProducaoItemEntradas().stream()
							.filter(f -> (f.getStatus().longValue() & 1L) == 0L)
							.forEach(ordemProducaoItemEntrada -> {
								// The row's stored deposit decides whether anything is posted, but
								// the movement itself goes to the item's current depositoFinal.
								if (Objects.nonNull(ordemProducaoItemEntrada.getDeposito())) {
									NaturezaEnum natureza = NaturezaEnum.SAIDA;
									entidade(ordemProducaoItemEntrada)
											.natureza(natureza)
											.situacao(StatusMovimentoEnum.CONFIRMADO)
											.movimento(ordemProducao.getEmissao())
											.documentoOrigemId(ordemProducao.getId())
											.documentoOrigemUUID(ordemProducao.getUuid())
											.documentoOrigemCodigo(ordemProducao.getCodigo())
											.documentoOrigemTipo(EntidadeEnum.ORDEM_PRODUCAO)
											.documentoOrigemItemId(ordemProducaoItemEntrada.getId())
											.documentoOrigemItemUUID(ordemProducaoItemEntrada.getUuid())
											.documentoOrigemItemTipo(EntidadeEnum.ORDEM_PRODUCAO_ITEM_ENTRADA)
											.deposito(ordemProducaoItem.getDepositoFinal())
											.gerar();
								}
							});
					ordemProducaoItem.getOrdemProducaoItemSaidas().stream()
							.filter(f -> (f.getStatus().longValue() & 1L) == 0L)
							.forEach(ordemProducaoItemSaida -> {
								// Same rule for exits: the gate is the row's deposit, and the
								// movement targets the item's current depositoOrigem.
								if (Objects.nonNull(ordemProducaoItemSaida.getDeposito())) {
									NaturezaEnum natureza = NaturezaEnum.ENTRADA;
									entidade(ordemProducaoItemSaida)
											.natureza(natureza)
											.situacao(StatusMovimentoEnum.CONFIRMADO)
											.movimento(ordemProducao.getEmissao())
											.documentoOrigemId(ordemProducao.getId())
											.documentoOrigemUUID(ordemProducao.getUuid())
											.documentoOrigemCodigo(ordemProducao.getCodigo())
											.documentoOrigemTipo(EntidadeEnum.ORDEM_PRODUCAO)
											.documentoOrigemItemId(ordemProducaoItemSaida.getId())
											.documentoOrigemItemUUID(ordemProducaoItemSaida.getUuid())
											.documentoOrigemItemTipo(EntidadeEnum.ORDEM_PRODUCAO_ITEM_SAIDA)
											.deposito(ordemProducaoItem.getDepositoOrigem())
											.gerar();
								}
							});
				});
		return this;
	}

	/**
	 * Same as adicionarMovimentoEstoque, except that items whose situacao equals the CANCELADA
	 * value are skipped entirely, including all of their entry and exit rows.
	 */
	public OrdemProducaoMovimentoEstoque adicionarMovimentoEstoqueNaImportacao() {
		ordemProducao.getOrdemProducaoItens().stream()
				.filter(f -> (f.getStatus().longValue() & 1L) == 0L
						&& !f.getSituacao().equals(OrdemProducaoSituacaoEnum.CANCELADA.getValue()))
				.forEach(ordemProducaoItem -> {
					ordemProducaoItem.getOrdemProducaoItemEntradas().stream()
							.filter(e -> (e.getStatus().longValue() & 1L) == 0L)
							.forEach(ordemProducaoItemEntrada -> {
								// As in adicionarMovimentoEstoque, this overwrites the row's
								// deposit, so a row is posted only when the item has a final
								// deposit.
								ordemProducaoItemEntrada.setDeposito(ordemProducaoItem.getDepositoFinal());
								if (Objects.nonNull(ordemProducaoItemEntrada.getDeposito())) {
									NaturezaEnum natureza = NaturezaEnum.ENTRADA;
									entidade(ordemProducaoItemEntrada)
											.natureza(natureza)
											.situacao(StatusMovimentoEnum.CONFIRMADO)
											.movimento(ordemProducao.getEmissao())
											.documentoOrigemId(ordemProducao.getId())
											.documentoOrigemUUID(ordemProducao.getUuid())
											.documentoOrigemCodigo(ordemProducao.getCodigo())
											.documentoOrigemTipo(EntidadeEnum.ORDEM_PRODUCAO)
											.documentoOrigemItemId(ordemProducaoItemEntrada.getId())
											.documentoOrigemItemUUID(ordemProducaoItemEntrada.getUuid())
											.documentoOrigemItemTipo(EntidadeEnum.ORDEM_PRODUCAO_ITEM_ENTRADA)
											.deposito(ordemProducaoItem.getDepositoFinal())
											.gerar();
								}
							});
					ordemProducaoItem.getOrdemProducaoItemSaidas().stream()
							.filter(s -> (s.getStatus().longValue() & 1L) == 0L)
							.forEach(ordemProducaoItemSaida -> {
								ordemProducaoItemSaida.setDeposito(ordemProducaoItem.getDepositoOrigem());
								if (Objects.nonNull(ordemProducaoItemSaida.getDeposito())) {
									NaturezaEnum natureza = NaturezaEnum.SAIDA;
									entidade(ordemProducaoItemSaida)
											.natureza(natureza)
											.situacao(StatusMovimentoEnum.CONFIRMADO)
											.movimento(ordemProducao.getEmissao())
											.documentoOrigemId(ordemProducao.getId())
											.documentoOrigemUUID(ordemProducao.getUuid())
											.documentoOrigemCodigo(ordemProducao.getCodigo())
											.documentoOrigemTipo(EntidadeEnum.ORDEM_PRODUCAO)
											.documentoOrigemItemId(ordemProducaoItemSaida.getId())
											.documentoOrigemItemUUID(ordemProducaoItemSaida.getUuid())
											.documentoOrigemItemTipo(EntidadeEnum.ORDEM_PRODUCAO_ITEM_SAIDA)
											.deposito(ordemProducaoItem.getDepositoOrigem())
											.gerar();
								}
							});
				});
		return this;
	}

	/**
	 * Import reversal keeps the cancelled-item filter and the row-deposit gate. Unlike the other
	 * methods, it takes each row's natureza from the item's movement list instead of fixing it by
	 * row type.
	 */
	public OrdemProducaoMovimentoEstoque desfazerMovimentoEstoqueNaImportacao() {
		ordemProducao.getOrdemProducaoItens().stream()
				.filter(f -> (f.getStatus().longValue() & 1L) == 0L
						&& !f.getSituacao().equals(OrdemProducaoSituacaoEnum.CANCELADA.getValue()))
				.forEach(ordemProducaoItem -> {
					ordemProducaoItem.getOrdemProducaoItemEntradas().stream()
							.filter(f -> (f.getStatus().longValue() & 1L) == 0L)
							.forEach(ordemProducaoItemEntrada -> {
								if (Objects.nonNull(ordemProducaoItemEntrada.getDeposito())) {
									// The natureza comes from the first movement of this item for
									// the row's product. Entry and exit rows for the same product
									// therefore receive the same natureza.
									NaturezaEnum natureza = getNatureza(ordemProducaoItem,
											ordemProducaoItemEntrada.getProduto().getId());
									entidade(ordemProducaoItemEntrada)
											.natureza(natureza)
											.situacao(StatusMovimentoEnum.CONFIRMADO)
											.movimento(ordemProducao.getEmissao())
											.documentoOrigemId(ordemProducao.getId())
											.documentoOrigemUUID(ordemProducao.getUuid())
											.documentoOrigemTipo(EntidadeEnum.ORDEM_PRODUCAO)
											.documentoOrigemItemId(ordemProducaoItemEntrada.getId())
											.documentoOrigemItemUUID(ordemProducaoItemEntrada.getUuid())
											.documentoOrigemItemTipo(EntidadeEnum.ORDEM_PRODUCAO_ITEM_ENTRADA)
											.deposito(ordemProducaoItem.getDepositoFinal())
											.gerar();
								}
							});
					ordemProducaoItem.getOrdemProducaoItemSaidas().stream()
							.filter(f -> (f.getStatus().longValue() & 1L) == 0L)
							.forEach(ordemProducaoItemSaida -> {
								if (Objects.nonNull(ordemProducaoItemSaida.getDeposito())) {
									NaturezaEnum natureza = getNatureza(ordemProducaoItem,
											ordemProducaoItemSaida.getProduto().getId());
									entidade(ordemProducaoItemSaida)
											.natureza(natureza)
											.situacao(StatusMovimentoEnum.CONFIRMADO)
											.movimento(ordemProducao.getEmissao())
											.documentoOrigemId(ordemProducao.getId())
											.documentoOrigemUUID(ordemProducao.getUuid())
											.documentoOrigemTipo(EntidadeEnum.ORDEM_PRODUCAO)
											.documentoOrigemItemId(ordemProducaoItemSaida.getId())
											.documentoOrigemItemUUID(ordemProducaoItemSaida.getUuid())
											.documentoOrigemItemTipo(EntidadeEnum.ORDEM_PRODUCAO_ITEM_SAIDA)
											.deposito(ordemProducaoItem.getDepositoOrigem())
											.gerar();
								}
							});
				});
		return this;
	}

	/**
	 * Finds the first movement of the item whose product id equals produtoId and converts its
	 * natureza code with NaturezaEnum.fromValue. With movements for products 10 and 12, asking for
	 * 12 uses the second record. If no movement matches, 0 is passed to fromValue.
	 */
	private NaturezaEnum getNatureza(OrdemProducaoItem ordemProducaoItem, Long produtoId) {
		Integer natureza = ordemProducaoItem.getOrdemProducaoMovimentos().stream()
				.filter(f -> f.getProduto().getId().equals(produtoId))
				.map(OrdemProducaoMovimento::getNatureza)
				.findFirst().orElse(0);
		return NaturezaEnum.fromValue(natureza);
	}

}
