/*
 * Turns a sales delivery document into stock moves, in the opposite direction to a receipt.
 * adicionarMovimentoEstoque emits an outgoing move for each qualifying item, and
 * desfazerMovimentoEstoque emits an incoming one that puts the goods back. Both methods filter
 * items the same way and tag each move with the delivery and the item as origin. The constructor
 * rejects a missing or empty delivery, and both methods return this object as a ProdutoEstoque.
 */
package br.com.norterel.modelo.erp.estoque.movimento.core;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.MovimentoEstoque;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoque;
import br.com.norterel.modelo.erp.venda.EntregaVenda;

import java.util.Objects;

public class EntregaVendaMovimentoEstoque extends Estoque implements MovimentoEstoque {

    private static final long serialVersionUID = 1368130515296673071L;

    private EntregaVenda entregaVenda;

    public EntregaVendaMovimentoEstoque(EntregaVenda entregaVenda) {
        super(entregaVenda);
        this.entregaVenda = entregaVenda;
        // Checked at construction, so no instance exists for a null delivery or one that had no
        // items when built.
        validar();
    }

    @Override
    public void validar() {
        // Tested before the item count so that getEntregaVendaItens is never called on null.
        if (Objects.isNull(this.entregaVenda)) {
            throw new ValidacaoException("Entrega de venda não pode ser nulo.");
        }

        if (this.entregaVenda.getEntregaVendaItens().size() == 0) {
            throw new ValidacaoException("Deve informar no mínimo um item na entrega da venda.");
        }
    }

    @Override
    public ProdutoEstoque adicionarMovimentoEstoque() {
        // somente itens com o primeiro bit do status desligado geram movimento
        this.entregaVenda.getEntregaVendaItens().stream()
                .filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    // A delivery item with no deposit is skipped, even when its status passes the
                    // filter. For example, status 2 (2 & 1 = 0) is kept by the filter but still
                    // yields no move without a deposit.
                    if (Objects.nonNull(i.getDeposito())) {
                        // SAIDA takes the delivered quantity out of the item's deposit, dated by
                        // the delivery's emission rather than the moment this runs.
                        entidade(i)
                                .natureza(NaturezaEnum.SAIDA)
                                .situacao(StatusMovimentoEnum.CONFIRMADO)
                                .movimento(entregaVenda.getEmissao())
                                .documentoOrigemId(entregaVenda.getId())
                                .documentoOrigemUUID(entregaVenda.getUuid())
                                .documentoOrigemCodigo(entregaVenda.getCodigo())
                                .documentoOrigemTipo(EntidadeEnum.ENTREGA_VENDA)
                                .documentoOrigemItemId(i.getId())
                                .documentoOrigemItemUUID(i.getUuid())
                                .documentoOrigemItemTipo(EntidadeEnum.ENTREGA_VENDA_ITEM)
                                .deposito(i.getDeposito())
                                .gerar();
                    }
                });
        // The same object is handed back as a ProdutoEstoque, narrowing the interface's Object
        // return type.
        return this;
    }

    @Override
    public ProdutoEstoque desfazerMovimentoEstoque() {
        this.entregaVenda.getEntregaVendaItens().stream()
                .filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    if (Objects.nonNull(i.getDeposito())) {
                        // Mirrors the add path with ENTRADA, returning each item to its deposit
                        // under the same origin references. The filter and deposit test must match
                        // adicionarMovimentoEstoque exactly, or the reversal would not line up
                        // with the original moves.
                        entidade(i)
                                .natureza(NaturezaEnum.ENTRADA)
                                .situacao(StatusMovimentoEnum.CONFIRMADO)
                                .movimento(entregaVenda.getEmissao())
                                .documentoOrigemId(entregaVenda.getId())
                                .documentoOrigemUUID(entregaVenda.getUuid())
                                .documentoOrigemCodigo(entregaVenda.getCodigo())
                                .documentoOrigemTipo(EntidadeEnum.ENTREGA_VENDA)
                                .documentoOrigemItemId(i.getId())
                                .documentoOrigemItemUUID(i.getUuid())
                                .documentoOrigemItemTipo(EntidadeEnum.ENTREGA_VENDA_ITEM)
                                .deposito(i.getDeposito())
                                .gerar();
                    }
                });
        return this;
    }

}
