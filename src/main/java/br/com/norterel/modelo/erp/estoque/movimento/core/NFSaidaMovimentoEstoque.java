/*
 * Turns an outgoing invoice into stock movements. After validation in the constructor,
 * adicionarMovimentoEstoque posts a SAIDA for each eligible item, and desfazerMovimentoEstoque
 * posts an ENTRADA for items to reverse it. The movement date is the delivery date when present,
 * otherwise the issue date, and each movement carries the note and item as its origin. Movements
 * are assembled through the inherited entidade(...) chain and finished with gerar().
 */
package br.com.norterel.modelo.erp.estoque.movimento.core;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.MovimentoEstoque;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoque;
import br.com.norterel.modelo.erp.venda.NFSaida;

import java.util.Objects;

public class NFSaidaMovimentoEstoque extends Estoque implements MovimentoEstoque {

	private static final long serialVersionUID = -4653282429031825433L;

	/**
	 * Source note, assigned once in the constructor and read by both posting methods.
	 */
	private NFSaida nfSaida;

	/**
	 * The constructor validates immediately, so a null note or an empty item list throws
	 * AplicacaoException before the instance can be used.
	 */
	public NFSaidaMovimentoEstoque(NFSaida nfSaida) {
		super(nfSaida);
		this.nfSaida = nfSaida;
		validar();
	}

	@Override
	public void validar() {
		if (Objects.isNull(this.nfSaida)) {
			throw new AplicacaoException("Nota fiscal de saída não pode ser nulo.");
		} else if (this.nfSaida.getNfSaidaItens().size() == 0) {
			throw new AplicacaoException("Deve informar no mínimo um item na nota fiscal de saída.");
		}
	}

	/**
	 * An item is posted only when three things hold: its status has the lowest bit clear, its
	 * situacao differs from the CANCELADO value, and it has a deposit. For example, status 2 with
	 * an active situacao is posted, while status 3 or a cancelled item is skipped.
	 */
	@Override
	public ProdutoEstoque adicionarMovimentoEstoque() {
		// considera apenas itens sem o bit 1 do status ligado e não cancelados
		this.nfSaida.getNfSaidaItens().stream()
				.filter(f -> (f.getStatus().longValue() & 1L) == 0L
						&& !f.getSituacao().equals(SituacaoEnum.CANCELADO.getValue()))
				.forEach(i -> {
					// Items without a deposit produce no movement and raise no error.
					if (Objects.nonNull(i.getDeposito())) {
						entidade(i)
								.natureza(NaturezaEnum.SAIDA)
								.situacao(StatusMovimentoEnum.CONFIRMADO)
								.movimento(Objects.nonNull(nfSaida.getEntrega()) ? nfSaida.getEntrega() : nfSaida.getEmissao())
								.documentoOrigemId(nfSaida.getId())
								.documentoOrigemUUID(nfSaida.getUuid())
								.documentoOrigemCodigo(nfSaida.getCodigo())
								.documentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA)
								.documentoOrigemItemId(i.getId())
								.documentoOrigemItemUUID(i.getUuid())
								.documentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA_ITEM)
								.deposito(i.getDeposito())
								.gerar();
					}
				});
		return this;
	}

	/**
	 * Posts ENTRADA for items whose status has the lowest bit clear and that have a deposit. The
	 * only filter here is the status bit and the deposit check.
	 */
	@Override
	public ProdutoEstoque desfazerMovimentoEstoque() {
		this.nfSaida.getNfSaidaItens().stream()
				.filter(f -> (f.getStatus().longValue() & 1L) == 0L).forEach(i -> {
					if (Objects.nonNull(i.getDeposito())) {
						// Uses the same date rule and origin references as the posting, so each
						// reversal can be traced to the same note item.
						entidade(i)
								.natureza(NaturezaEnum.ENTRADA)
								.situacao(StatusMovimentoEnum.CONFIRMADO)
								.movimento(Objects.nonNull(nfSaida.getEntrega()) ? nfSaida.getEntrega() : nfSaida.getEmissao())
								.documentoOrigemId(nfSaida.getId())
								.documentoOrigemUUID(nfSaida.getUuid())
								.documentoOrigemCodigo(nfSaida.getCodigo())
								.documentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA)
								.documentoOrigemItemId(i.getId())
								.documentoOrigemItemUUID(i.getUuid())
								.documentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_SAIDA_ITEM)
								.deposito(i.getDeposito())
								.gerar();
					}
				});
		return this;
	}

}
