/*
 * Turns a goods receipt document into stock moves. adicionarMovimentoEstoque emits an incoming
 * move for each qualifying item, and desfazerMovimentoEstoque emits a matching outgoing move to
 * cancel it. Both walk the same items with the same filters and origin references, so an undo
 * mirrors the earlier add item by item. The constructor validates the document before either
 * method can be called, and both return this object as a ProdutoEstoque.
 */
package br.com.norterel.modelo.erp.estoque.movimento.core;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.estoque.EntradaMercadoria;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.MovimentoEstoque;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoque;

import java.util.Objects;

public class EntradaMercadoriaMovimentoEstoque extends Estoque implements MovimentoEstoque {

    private static final long serialVersionUID = 6625520962402754805L;

    private EntradaMercadoria entradaMercadoria;

    public EntradaMercadoriaMovimentoEstoque(EntradaMercadoria entradaMercadoria) {
        super(entradaMercadoria);
        this.entradaMercadoria = entradaMercadoria;
        // Validation runs at construction, so an instance is only obtained for a non-null receipt
        // that had at least one item at that moment.
        validar();
    }

    @Override
    public void validar() {
        // The null check must come first so the item count below is never read from a null
        // document.
        if (Objects.isNull(this.entradaMercadoria)) {
            throw new ValidacaoException("Entrada de mercadoria não foi informada.");
        }

        if (this.entradaMercadoria.getEntradaMercadoriaItens().size() == 0) {
            throw new ValidacaoException("Deve informar no mínimo um item para entrada de mercadoria.");
        }
    }

    @Override
    public ProdutoEstoque adicionarMovimentoEstoque() {
        // somente itens com o primeiro bit do status desligado geram movimento
        this.entradaMercadoria.getEntradaMercadoriaItens().stream()
                .filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    // Items without a deposit produce no move. For example, status 4 passes the
                    // bit filter (4 & 1 = 0) but still yields nothing if its deposit is null,
                    // while status 5 (5 & 1 = 1) is dropped before this test.
                    if (Objects.nonNull(i.getDeposito())) {
                        // The move is dated by the document's emission, not the current time. It
                        // records both the receipt and the item as its origin, so it can be traced
                        // back to the line that caused it.
                        entidade(i)
                                .natureza(NaturezaEnum.ENTRADA)
                                .situacao(StatusMovimentoEnum.CONFIRMADO)
                                .movimento(entradaMercadoria.getEmissao())
                                .documentoOrigemId(entradaMercadoria.getId())
                                .documentoOrigemUUID(entradaMercadoria.getUuid())
                                .documentoOrigemCodigo(entradaMercadoria.getCodigo())
                                .documentoOrigemTipo(EntidadeEnum.ENTRADA_MERCADORIA)
                                .documentoOrigemItemId(i.getId())
                                .documentoOrigemItemUUID(i.getUuid())
                                .documentoOrigemItemTipo(EntidadeEnum.ENTRADA_MERCADORIA_ITEM)
                                .deposito(i.getDeposito())
                                .gerar();
                    }
                 });
        // Returning this narrows the interface's Object return to ProdutoEstoque, so the caller
        // keeps using the same object through that view.
        return this;
    }

    @Override
    public ProdutoEstoque desfazerMovimentoEstoque() {
        this.entradaMercadoria.getEntradaMercadoriaItens().stream()
                .filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    if (Objects.nonNull(i.getDeposito())) {
                        // Uses the same values as the add path, but SAIDA replaces ENTRADA, so
                        // each item's incoming move is offset by an outgoing one with the same
                        // origin. The filter and deposit check must stay identical to
                        // adicionarMovimentoEstoque, or an undo would miss items or cover extra
                        // ones.
                        entidade(i)
                                .natureza(NaturezaEnum.SAIDA)
                                .situacao(StatusMovimentoEnum.CONFIRMADO)
                                .movimento(entradaMercadoria.getEmissao())
                                .documentoOrigemId(entradaMercadoria.getId())
                                .documentoOrigemUUID(entradaMercadoria.getUuid())
                                .documentoOrigemCodigo(entradaMercadoria.getCodigo())
                                .documentoOrigemTipo(EntidadeEnum.ENTRADA_MERCADORIA)
                                .documentoOrigemItemId(i.getId())
                                .documentoOrigemItemUUID(i.getUuid())
                                .documentoOrigemItemTipo(EntidadeEnum.ENTRADA_MERCADORIA_ITEM)
                                .deposito(i.getDeposito())
                                .gerar();
                    }
                 });
        return this;
    }

}
