/*
 * Builds confirmed stock movements from a purchase receipt's items, as a MovimentoEstoque built on
 * Estoque's entidade(...)...gerar() chain. The constructor stores the receipt after passing it to
 * super and validates it right away. Both operations filter the items the same way, keeping those
 * with status bit 0 clear and a non-null deposito. For each kept item they generate one CONFIRMADO
 * movement dated by the receipt's emissao and tagged with the receipt and item ids. adicionar uses
 * ENTRADA and desfazer uses SAIDA, with the direction fixed rather than passed in, and both return
 * this.
 */
package br.com.norterel.modelo.erp.estoque.movimento.core;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.MovimentoEstoque;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoque;

import java.util.Objects;

public class RecebimentoCompraMovimentoEstoque extends Estoque implements MovimentoEstoque {

    private static final long serialVersionUID = 9125637793484403250L;

    /**
     * Source of the items and header data, read afresh each time an operation runs.
     */
    private RecebimentoCompra recebimentoCompra;

    public RecebimentoCompraMovimentoEstoque(RecebimentoCompra recebimentoCompra) {
        super(recebimentoCompra);
        this.recebimentoCompra = recebimentoCompra;
        // The check runs after super(recebimentoCompra), so the superclass sees the value first.
        validar();
    }

    /**
     * Throws ValidacaoException when the receipt is null or has zero items; a null item list
     * throws NullPointerException from size() instead.
     */
    @Override
    public void validar() {
        if (Objects.isNull(this.recebimentoCompra)) {
            throw new ValidacaoException("Recebimento de compra não pode ser nullo");
        }
        if (this.recebimentoCompra.getRecebimentoCompraItens().size() == 0) {
            throw new ValidacaoException("Deve informar no mínimo um item.");
        }
    }

    @Override
    public ProdutoEstoque adicionarMovimentoEstoque() {
        // Status 6 passes because 6 & 1 = 0, while status 7 is skipped. A null status stops the
        // loop with NullPointerException.
        recebimentoCompra.getRecebimentoCompraItens()
                .stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    // Items with no deposito are dropped silently; if none remain, no movement is
                    // generated and this is still returned.
                    if (Objects.nonNull(i.getDeposito())) {
                        // The movements are created as CONFIRMADO rather than PENDENTE, and each
                        // is dated by the receipt's emissao, not by any item date.
                        entidade(i)
                            .natureza(NaturezaEnum.ENTRADA)
                            .situacao(StatusMovimentoEnum.CONFIRMADO)
                            .movimento(this.recebimentoCompra.getEmissao())
                            .documentoOrigemId(this.recebimentoCompra.getId())
                            .documentoOrigemUUID(this.recebimentoCompra.getUuid())
                            .documentoOrigemCodigo(this.recebimentoCompra.getCodigo())
                            .documentoOrigemTipo(EntidadeEnum.RECEBIMENTO_COMPRA)
                            .documentoOrigemItemId(i.getId())
                            .documentoOrigemItemUUID(i.getUuid())
                            .documentoOrigemItemTipo(EntidadeEnum.RECEBIMENTO_COMPRA_ITEM)
                            .deposito(i.getDeposito())
                            .gerar();
                    }
                });
        return this;
    }

    /**
     * Reverses adicionarMovimentoEstoque by generating SAIDA for the same filtered items. It keeps
     * the CONFIRMADO status and the same origin ids, so each reversal can be matched to the entry
     * it offsets.
     */
    @Override
    public ProdutoEstoque desfazerMovimentoEstoque() {
        recebimentoCompra.getRecebimentoCompraItens()
                .stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    if (Objects.nonNull(i.getDeposito())) {
                        entidade(i)
                            .natureza(NaturezaEnum.SAIDA)
                            .situacao(StatusMovimentoEnum.CONFIRMADO)
                            .movimento(this.recebimentoCompra.getEmissao())
                            .documentoOrigemId(this.recebimentoCompra.getId())
                            .documentoOrigemUUID(this.recebimentoCompra.getUuid())
                            .documentoOrigemCodigo(this.recebimentoCompra.getCodigo())
                            .documentoOrigemTipo(EntidadeEnum.RECEBIMENTO_COMPRA)
                            .documentoOrigemItemId(i.getId())
                            .documentoOrigemItemUUID(i.getUuid())
                            .documentoOrigemItemTipo(EntidadeEnum.RECEBIMENTO_COMPRA_ITEM)
                            .deposito(i.getDeposito())
                            .gerar();
                    }
                });
        return this;
    }

}
