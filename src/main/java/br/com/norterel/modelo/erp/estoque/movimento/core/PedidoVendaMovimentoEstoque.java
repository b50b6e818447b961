/*
 * Builds stock movements from a sales order's items through the entidade(...)...gerar() chain
 * inherited from Estoque. The constructor stores the order after passing it to super, then
 * validates it with a private check that nothing else can call. Each of the three operations keeps
 * only items whose status has bit 0 clear and whose deposito is set, and it generates one PENDENTE
 * movement per kept item, dated by the order's emissao. The directions are the reverse of the
 * purchase side: adicionar uses SAIDA, anular uses ENTRADA and desfazer takes the nature as a
 * code. Each operation returns this.
 */
package br.com.norterel.modelo.erp.estoque.movimento.core;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.estoque.movimento.builder.ProdutoEstoque;
import br.com.norterel.modelo.erp.venda.PedidoVenda;

import java.util.Objects;

public class PedidoVendaMovimentoEstoque extends Estoque {

    private static final long serialVersionUID = -5306543403491717884L;

    /**
     * Read on every operation call for both the item list and the header's id, uuid, codigo and
     * emissao.
     */
    private PedidoVenda pedidoVenda;

    public PedidoVendaMovimentoEstoque(PedidoVenda pedidoVenda) {
        super(pedidoVenda);
        this.pedidoVenda = pedidoVenda;
        // The check runs only here, after super(pedidoVenda) has already received the value.
        validar();
    }

    /**
     * Rejects a null order or an item list of size 0 with ValidacaoException. A null list fails
     * earlier with NullPointerException from size().
     */
    private void validar() {
        if (Objects.isNull(this.pedidoVenda)) {
            throw new ValidacaoException("Pedido de venda não pode ser nullo");
        }
        if (this.pedidoVenda.getPedidoVendaItens().size() == 0) {
            throw new ValidacaoException("Deve informar no mínimo um item no pedido de venda.");
        }
    }

    public ProdutoEstoque adicionarMovimentoEstoque() {
        // Eligibility is status & 1 == 0. For example, status 2 is moved, while status 3 and
        // status 1 are not. A null status aborts the stream with NullPointerException.
        pedidoVenda.getPedidoVendaItens()
                .stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    // A missing deposito skips the item without error, so the call can finish
                    // having generated nothing.
                    if (Objects.nonNull(i.getDeposito())) {
                        // The order codigo is recorded, but only the id and uuid identify the
                        // item.
                        entidade(i)
                            .natureza(NaturezaEnum.SAIDA)
                            .situacao(StatusMovimentoEnum.PENDENTE)
                            .movimento(this.pedidoVenda.getEmissao())
                            .documentoOrigemId(this.pedidoVenda.getId())
                            .documentoOrigemUUID(this.pedidoVenda.getUuid())
                            .documentoOrigemCodigo(this.pedidoVenda.getCodigo())
                            .documentoOrigemTipo(EntidadeEnum.PEDIDO_VENDA)
                            .documentoOrigemItemId(i.getId())
                            .documentoOrigemItemUUID(i.getUuid())
                            .documentoOrigemItemTipo(EntidadeEnum.PEDIDO_VENDA_ITEM)
                            .deposito(i.getDeposito())
                            .gerar();
                    }
                });
        return this;
    }

    /**
     * Same selection as adicionarMovimentoEstoque, but the nature is
     * NaturezaEnum.fromValue(natureza). The caller therefore chooses whether the reversal enters
     * or removes stock; the status stays PENDENTE.
     */
    public ProdutoEstoque desfazerMovimentoEstoque(Integer natureza) {
        pedidoVenda.getPedidoVendaItens()
        .stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L)
        .forEach(i -> {
            if (Objects.nonNull(i.getDeposito())) {
                entidade(i)
                    .natureza(NaturezaEnum.fromValue(natureza))
                    .situacao(StatusMovimentoEnum.PENDENTE)
                    .movimento(this.pedidoVenda.getEmissao())
                    .documentoOrigemId(this.pedidoVenda.getId())
                    .documentoOrigemUUID(this.pedidoVenda.getUuid())
                    .documentoOrigemCodigo(this.pedidoVenda.getCodigo())
                    .documentoOrigemTipo(EntidadeEnum.PEDIDO_VENDA)
                    .documentoOrigemItemId(i.getId())
                    .documentoOrigemItemUUID(i.getUuid())
                    .documentoOrigemItemTipo(EntidadeEnum.PEDIDO_VENDA_ITEM)
                    .deposito(i.getDeposito())
                    .gerar();
            }
        });
        return this;
    }

    /**
     * Uses ENTRADA, the opposite of adicionarMovimentoEstoque's SAIDA, over the same filtered
     * items and with the same origin fields.
     */
    public ProdutoEstoque anularMovimentoEstoque() {
        pedidoVenda.getPedidoVendaItens()
                .stream().filter(f -> (f.getStatus().longValue() & 1L) == 0L)
                .forEach(i -> {
                    if (Objects.nonNull(i.getDeposito())) {
                        entidade(i)
                            .natureza(NaturezaEnum.ENTRADA)
                            .situacao(StatusMovimentoEnum.PENDENTE)
                            .movimento(this.pedidoVenda.getEmissao())
                            .documentoOrigemId(this.pedidoVenda.getId())
                            .documentoOrigemUUID(this.pedidoVenda.getUuid())
                            .documentoOrigemCodigo(this.pedidoVenda.getCodigo())
                            .documentoOrigemTipo(EntidadeEnum.PEDIDO_VENDA)
                            .documentoOrigemItemId(i.getId())
                            .documentoOrigemItemUUID(i.getUuid())
                            .documentoOrigemItemTipo(EntidadeEnum.PEDIDO_VENDA_ITEM)
                            .deposito(i.getDeposito())
                            .gerar();
                    }
                });
        return this;
    }

}
