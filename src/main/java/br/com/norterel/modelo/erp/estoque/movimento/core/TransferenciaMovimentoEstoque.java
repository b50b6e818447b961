/*
 * Posts and reverses stock movements for one transfer document. The constructor passes the
 * transfer to the Estoque base and then validates it, so an instance only exists for a transfer
 * that has at least one entry item and one exit item. adicionarMovimentoEstoque and
 * desfazerMovimentoEstoque each walk both item lists. For every item they keep, they chain a
 * movement description starting at entidade(i) and finish it with gerar(). Reversal posts the
 * opposite nature for each item and keeps the same origin references and date.
 */
package br.com.norterel.modelo.erp.estoque.movimento.core;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.estoque.Transferencia;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.MovimentoEstoque;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoque;

import java.util.Objects;

/**
 * Turns a transfer into stock movements. Each entry item (destination) posts an ENTRADA and each
 * exit item (origin) posts a SAIDA, all CONFIRMADO and dated at the transfer's emissao.
 */
public class TransferenciaMovimentoEstoque extends Estoque implements MovimentoEstoque {

	private static final long serialVersionUID = 5197053704142380274L;

	/**
	 * Kept alongside the base class so that every posting can read both item lists and the
	 * header's id, uuid, codigo and emissao.
	 */
	private Transferencia transferencia;

	public TransferenciaMovimentoEstoque(Transferencia transferencia) {
		super(transferencia);
		this.transferencia = transferencia;
		// Runs after super(transferencia), so the base constructor receives the transfer before
		// this null check can reject it.
		validar();
	}

	@Override
	public void validar() {
		if (Objects.isNull(transferencia)) {
			throw new ValidacaoException("Transferência não foi informada.");
		}
		// Both lists must be non-empty. A transfer with three entry items and zero exit items is
		// rejected, and so is the reverse.
		if (transferencia.getTransferenciaItemEntradas().size() == 0 || transferencia.getTransferenciaItemSaidas().size() == 0) {
			throw new ValidacaoException("Deve informar no mínimo um item.");
		}
	}

	@Override
	public ProdutoEstoque adicionarMovimentoEstoque() {
		// Only items whose status has bit 0 clear are posted. A status of 4 gives 4 & 1 = 0 and is
		// kept; a status of 5 gives 1 and is skipped.
		transferencia.getTransferenciaItemEntradas().stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L).forEach(i -> {
			// An item without a deposito produces no movement and raises no error.
			if (Objects.nonNull(i.getDeposito())) {
				entidade(i).natureza(NaturezaEnum.ENTRADA).situacao(StatusMovimentoEnum.CONFIRMADO).movimento(transferencia.getEmissao())
						.documentoOrigemId(transferencia.getId()).documentoOrigemUUID(transferencia.getUuid()).documentoOrigemCodigo(transferencia.getCodigo()).documentoOrigemTipo(EntidadeEnum.TRANSFERENCIA)
						.documentoOrigemItemId(i.getId()).documentoOrigemItemUUID(i.getUuid()).documentoOrigemItemTipo(EntidadeEnum.TRANSFERENCIA_ENTRADA)
						.deposito(i.getDeposito()).estabelecimento(i.getEstabelecimento()).gerar();
			}
		});
		// Exit items are posted after entry items, using the same status filter and deposito
		// check, and are tagged TRANSFERENCIA_SAIDA.
		transferencia.getTransferenciaItemSaidas().stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L).forEach(i -> {
			if (Objects.nonNull(i.getDeposito())) {
				entidade(i).natureza(NaturezaEnum.SAIDA).situacao(StatusMovimentoEnum.CONFIRMADO).movimento(transferencia.getEmissao())
						.documentoOrigemId(transferencia.getId()).documentoOrigemUUID(transferencia.getUuid()).documentoOrigemCodigo(transferencia.getCodigo()).documentoOrigemTipo(EntidadeEnum.TRANSFERENCIA)
						.documentoOrigemItemId(i.getId()).documentoOrigemItemUUID(i.getUuid()).documentoOrigemItemTipo(EntidadeEnum.TRANSFERENCIA_SAIDA)
						.deposito(i.getDeposito()).estabelecimento(i.getEstabelecimento()).gerar();
			}
		});
		// Returns this same instance as the ProdutoEstoque result rather than a new object.
		return this;
	}

	@Override
	public ProdutoEstoque desfazerMovimentoEstoque() {
		// Mirrors adicionarMovimentoEstoque item for item. Each entry item that passes the same
		// filter now posts a SAIDA, still CONFIRMADO and dated at emissao, and its item type stays
		// TRANSFERENCIA_ENTRADA so it points back to the same source item.
		transferencia.getTransferenciaItemEntradas().stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L).forEach(i -> {
			if (Objects.nonNull(i.getDeposito())) {
				entidade(i).natureza(NaturezaEnum.SAIDA).situacao(StatusMovimentoEnum.CONFIRMADO).movimento(transferencia.getEmissao())
						.documentoOrigemId(transferencia.getId()).documentoOrigemUUID(transferencia.getUuid()).documentoOrigemCodigo(transferencia.getCodigo()).documentoOrigemTipo(EntidadeEnum.TRANSFERENCIA)
						.documentoOrigemItemId(i.getId()).documentoOrigemItemUUID(i.getUuid()).documentoOrigemItemTipo(EntidadeEnum.TRANSFERENCIA_ENTRADA)
						.deposito(i.getDeposito()).estabelecimento(i.getEstabelecimento()).gerar();
			}
		});

		// Exit items are reversed with an ENTRADA. The same status filter and deposito check pick
		// the items, so an item's status or deposito changed since posting changes which items are
		// undone.
		transferencia.getTransferenciaItemSaidas().stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L).forEach(i -> {
			if (Objects.nonNull(i.getDeposito())) {
				entidade(i).natureza(NaturezaEnum.ENTRADA).situacao(StatusMovimentoEnum.CONFIRMADO).movimento(transferencia.getEmissao())
						.documentoOrigemId(transferencia.getId()).documentoOrigemUUID(transferencia.getUuid()).documentoOrigemCodigo(transferencia.getCodigo()).documentoOrigemTipo(EntidadeEnum.TRANSFERENCIA)
						.documentoOrigemItemId(i.getId()).documentoOrigemItemUUID(i.getUuid()).documentoOrigemItemTipo(EntidadeEnum.TRANSFERENCIA_SAIDA)
						.deposito(i.getDeposito()).estabelecimento(i.getEstabelecimento()).gerar();
			}
		});
		return this;
	}

}
