/*
 * Builds stock movements from a purchase order's items, using the entidade(...)...gerar() chain
 * inherited from Estoque. The constructor passes the order to super, keeps its own reference and
 * validates it, so a constructed instance holds a non-null order with at least one item. Each
 * public operation walks the items and keeps those whose status has bit 0 clear and whose deposito
 * is set. For each kept item it builds one chain from order-level and item-level origin data and
 * ends it with gerar(). The operations differ only in nature: adicionar uses ENTRADA, anular uses
 * SAIDA and desfazer uses the caller's code. All three mark the movement PENDENTE and return this
 * for chaining.
 */
package br.com.norterel.modelo.erp.estoque.movimento.core;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoque;

import java.util.Objects;

public class PedidoCompraMovimentoEstoque extends Estoque {

    private static final long serialVersionUID = 8578211348672459251L;

    /**
     * The same reference handed to super; every operation reads the items and header fields
     * through it each time it runs.
     */
    private PedidoCompra pedidoCompra;

    public PedidoCompraMovimentoEstoque(PedidoCompra pedidoCompra) {
        super(pedidoCompra);
        this.pedidoCompra = pedidoCompra;
        // Validation runs after super(pedidoCompra), so the superclass constructor receives the
        // order before the null check here can reject it.
        validar();
    }

    /**
     * Throws ValidacaoException for a null order or an empty item list. Because size() is called
     * directly, a null item list throws NullPointerException instead. The operations below never
     * call this again.
     */
    public void validar() {
        if (Objects.isNull(this.pedidoCompra)) {
            throw new ValidacaoException("Pedido de compra não pode ser nulo.");
        }
        if (this.pedidoCompra.getPedidoCompraItens().size() == 0) {
            throw new ValidacaoException("Deve informar no mínimo um item no pedido de compra.");
        }
    }

    public ProdutoEstoque adicionarMovimentoEstoque() {
        // Bit 0 of the item status decides inclusion: status 4 gives 4 & 1 = 0 and is moved, while
        // status 5 gives 1 and is skipped. A null status throws NullPointerException partway
        // through, after earlier items may already have been generated.
        pedidoCompra.getPedidoCompraItens()
                .stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    // Items without a deposito are skipped silently, so an order whose eligible
                    // items all lack one produces no movement but still returns normally.
                    if (Objects.nonNull(i.getDeposito())) {
                        // Every item's movement is dated with the order's emissao. The origin
                        // fields pair the order's id, uuid and codigo with the item's id and uuid;
                        // no item codigo is recorded.
                        entidade(i)
                            .natureza(NaturezaEnum.ENTRADA)
                            .situacao(StatusMovimentoEnum.PENDENTE)
                            .movimento(this.pedidoCompra.getEmissao())
                            .documentoOrigemId(this.pedidoCompra.getId())
                            .documentoOrigemUUID(this.pedidoCompra.getUuid())
                            .documentoOrigemCodigo(this.pedidoCompra.getCodigo())
                            .documentoOrigemTipo(EntidadeEnum.PEDIDO_COMPRA)
                            .documentoOrigemItemId(i.getId())
                            .documentoOrigemItemUUID(i.getUuid())
                            .documentoOrigemItemTipo(EntidadeEnum.PEDIDO_COMPRA_ITEM)
                            .deposito(i.getDeposito())
                            .gerar();
                    }
                });
        return this;
    }

    /**
     * Uses the same item selection and origin data as adicionarMovimentoEstoque, but the nature
     * comes from NaturezaEnum.fromValue(natureza), so the caller decides the direction. How an
     * unknown code behaves depends on fromValue.
     */
    public ProdutoEstoque desfazerMovimentoEstoque(Integer natureza) {
        pedidoCompra.getPedidoCompraItens()
                .stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    if (Objects.nonNull(i.getDeposito())) {
                        entidade(i)
                            .natureza(NaturezaEnum.fromValue(natureza))
                            .situacao(StatusMovimentoEnum.PENDENTE)
                            .movimento(this.pedidoCompra.getEmissao())
                            .documentoOrigemId(this.pedidoCompra.getId())
                            .documentoOrigemUUID(this.pedidoCompra.getUuid())
                            .documentoOrigemCodigo(this.pedidoCompra.getCodigo())
                            .documentoOrigemTipo(EntidadeEnum.PEDIDO_COMPRA)
                            .documentoOrigemItemId(i.getId())
                            .documentoOrigemItemUUID(i.getUuid())
                            .documentoOrigemItemTipo(EntidadeEnum.PEDIDO_COMPRA_ITEM)
                            .deposito(i.getDeposito())
                            .gerar();
                    }
                });
        return this;
    }

    /**
     * Mirrors adicionarMovimentoEstoque with SAIDA in place of ENTRADA, still PENDENTE, over the
     * same filtered items.
     */
    public ProdutoEstoque anularMovimentoEstoque() {
        pedidoCompra.getPedidoCompraItens()
                .stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    if (Objects.nonNull(i.getDeposito())) {
                        entidade(i)
                            .natureza(NaturezaEnum.SAIDA)
                            .situacao(StatusMovimentoEnum.PENDENTE)
                            .movimento(this.pedidoCompra.getEmissao())
                            .documentoOrigemId(this.pedidoCompra.getId())
                            .documentoOrigemUUID(this.pedidoCompra.getUuid())
                            .documentoOrigemCodigo(this.pedidoCompra.getCodigo())
                            .documentoOrigemTipo(EntidadeEnum.PEDIDO_COMPRA)
                            .documentoOrigemItemId(i.getId())
                            .documentoOrigemItemUUID(i.getUuid())
                            .documentoOrigemItemTipo(EntidadeEnum.PEDIDO_COMPRA_ITEM)
                            .deposito(i.getDeposito())
                            .gerar();
                    }
                });
        return this;
    }

}
