/*
 * Turns an incoming invoice into stock movements. The constructor validates the note;
 * adicionarMovimentoEstoque posts an ENTRADA for each eligible item, and desfazerMovimentoEstoque
 * posts a SAIDA for the same items to reverse it. Both methods use the same item filter, date rule
 * and origin references, so a reversal matches the original posting item for item. Each movement
 * is built through the inherited entidade(...) chain and finished with gerar().
 */
package br.com.norterel.modelo.erp.estoque.movimento.core;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.MovimentoEstoque;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoque;

import java.util.Objects;

public class NFEntradaMovimentoEstoque extends Estoque implements MovimentoEstoque {

	private static final long serialVersionUID = 2849993132758783527L;
	/**
	 * Source note for every movement; set once in the constructor and read by both posting
	 * methods.
	 */
	private NFEntrada nfEntrada;

	/**
	 * Validation runs right after super(nfEntrada), so a null note or one with no items throws
	 * AplicacaoException from the constructor and no instance is ever returned.
	 */
	public NFEntradaMovimentoEstoque(NFEntrada nfEntrada) {
		super(nfEntrada);
		this.nfEntrada = nfEntrada;
		validar();
	}

	@Override
	public void validar() {
		if (Objects.isNull(this.nfEntrada)) {
			throw new AplicacaoException("Nota Fiscal de Entrada não pode ser nullo");
		} else if (this.nfEntrada.getNfEntradaItens().size() == 0) {
			throw new AplicacaoException("Deve informar no mínimo um item na Nota Fiscal de Entrada.");
		}
	}

	/**
	 * Posts only items whose status has the lowest bit clear and that carry a deposit; for example
	 * status 6 passes (6 & 1 = 0) while status 7 is skipped. Returns this so calls can be chained.
	 */
	@Override
	public ProdutoEstoque adicionarMovimentoEstoque() {

		// considera apenas itens sem o bit 1 do status ligado
		this.nfEntrada.getNfEntradaItens().stream()
				.filter(f -> (f.getStatus().longValue() & 1L) == 0L).forEach(i -> {
					// Items without a deposit are skipped silently rather than rejected.
					if (Objects.nonNull(i.getDeposito())) {
						// The movement date is the receipt date when it is set, otherwise the
						// issue date. The origin fields link the movement to both the note and the
						// individual item.
						entidade(i)
								.natureza(NaturezaEnum.ENTRADA)
								.situacao(StatusMovimentoEnum.CONFIRMADO)
								.movimento(Objects.nonNull(nfEntrada.getRecebimento()) ? nfEntrada.getRecebimento()
										: nfEntrada.getEmissao())
								.documentoOrigemId(nfEntrada.getId())
								.documentoOrigemUUID(nfEntrada.getUuid())
								.documentoOrigemCodigo(nfEntrada.getCodigo())
								.documentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA)
								.documentoOrigemItemId(i.getId())
								.documentoOrigemItemUUID(i.getUuid())
								.documentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_ITEM)
								.deposito(i.getDeposito())
								.gerar();
					}

				});
		return this;
	}

	/**
	 * Reverses adicionarMovimentoEstoque by posting SAIDA with the same filter, date rule and
	 * origin references. It reads the items as they are now, so it only matches the original if
	 * their status bits and deposits have not changed.
	 */
	@Override
	public ProdutoEstoque desfazerMovimentoEstoque() {
		this.nfEntrada.getNfEntradaItens().stream()
				.filter(f -> (f.getStatus().longValue() & 1L) == 0L).forEach(i -> {
					if (Objects.nonNull(i.getDeposito())) {
						entidade(i)
								.natureza(NaturezaEnum.SAIDA)
								.situacao(StatusMovimentoEnum.CONFIRMADO)
								.movimento(Objects.nonNull(nfEntrada.getRecebimento()) ? nfEntrada.getRecebimento()
										: nfEntrada.getEmissao())
								.documentoOrigemId(nfEntrada.getId())
								.documentoOrigemUUID(nfEntrada.getUuid())
								.documentoOrigemCodigo(nfEntrada.getCodigo())
								.documentoOrigemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA)
								.documentoOrigemItemId(i.getId())
								.documentoOrigemItemUUID(i.getUuid())
								.documentoOrigemItemTipo(EntidadeEnum.NOTA_FISCAL_ENTRADA_ITEM)
								.deposito(i.getDeposito())
								.gerar();
					}
				});
		return this;
	}

}
