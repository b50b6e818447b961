/*
 * Turns a purchase order's result-center allocations into CentroResultadoMovimento records when
 * the object is constructed. The constructor stores the order, movement status and nature, then
 * validates them. It then walks the order's items, each item's result dimensions and each
 * dimension's center allocations, creating one movement per allocation. Each movement is passed to
 * the inherited adicionar. Both private methods read the three fields, so the fields must be
 * assigned first. No other method rebuilds the movements, so later changes to the order are not
 * reflected.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.centroresultado;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;

public class PedidoCompraCentroResultado extends MovimentoCentroResultado {

    /**
     * Source order; every movement takes its estabelecimento and origin id from here.
     */
    private PedidoCompra pedidoCompra;
    /**
     * Applied unchanged as the situacao of every movement built from this order.
     */
    private StatusMovimentoEnum statusMovimento;
    /**
     * Nature written into every movement; validation rejects null because the build step calls
     * getValue on it.
     */
    private TituloNaturezaEnum natureza = null;

    /**
     * The fields are assigned before validation and construction because both read them. A failed
     * check throws ValidacaoException before any movement is added.
     */
    public PedidoCompraCentroResultado(PedidoCompra pedidoCompra, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        this.pedidoCompra = pedidoCompra;
        this.statusMovimento = statusMovimento;
        this.natureza =  natureza;
        this.validaPedidoCompra();
        this.montaListaCentroResultadoMovimento();
    }

    /**
     * The build step calls getPedidoCompraItens, getEstabelecimento, getId and natureza.getValue
     * without further checks, so it depends on these three guards.
     */
    private void validaPedidoCompra() {
        if (null == this.pedidoCompra) {
            throw new ValidacaoException("Pedido de compra não pode ser nulo.");
        }
        if (this.pedidoCompra.getPedidoCompraItens().size() == 0) {
            throw new ValidacaoException("Deve informar no mínimo um item no pedido de compra.");
        }
        if (null == this.natureza) {
            throw new ValidacaoException("A natureza do plano de conta não foi informada");
        }
    }

    /**
     * Produces one movement per allocation. For example, two items, each with one dimension
     * holding three allocations, yield six movements. A null dimension list on an item, or a null
     * allocation list on a dimension, is skipped, and that branch adds nothing.
     */
    private void montaListaCentroResultadoMovimento() {
        this.pedidoCompra
                .getPedidoCompraItens()
                .forEach(
                        pedidoCompraItem -> {
                            if (null != pedidoCompraItem.getPedidoCompraItemResultadoDimensoes()) {
                                pedidoCompraItem
                                        .getPedidoCompraItemResultadoDimensoes()
                                        .forEach(
                                                pedidoCompraItemResultadoDimensao -> {
                                                    if (null != pedidoCompraItemResultadoDimensao.getPedidoCompraItemResultadoDimensaoCentroResultados()) {
                                                        pedidoCompraItemResultadoDimensao
                                                                .getPedidoCompraItemResultadoDimensaoCentroResultados()
                                                                .forEach(
                                                                        pedidoItemResultadoDimensaoCentroResultado -> {
                                                                            CentroResultadoMovimento centroResultadoMovimento = new CentroResultadoMovimento();
                                                                            centroResultadoMovimento.setEstabelecimento(this.pedidoCompra.getEstabelecimento());
                                                                            centroResultadoMovimento.setCentroResultado(pedidoItemResultadoDimensaoCentroResultado.getCentroResultado());
                                                                            centroResultadoMovimento.setInclusao(DataHoraUtilitario.dataUTC());
                                                                            // If the allocation's status is 1, the status
                                                                            // becomes the fresh movement's own current status
                                                                            // XORed with 1: a current 0 gives 1, and a current 1
                                                                            // gives 0. For any other allocation status, the
                                                                            // dimension's status is copied instead.
                                                                            centroResultadoMovimento.setStatus(pedidoItemResultadoDimensaoCentroResultado.getStatus().longValue() == 1L?centroResultadoMovimento.getStatus().longValue() ^ 1L:pedidoCompraItemResultadoDimensao.getStatus().longValue());
                                                                            // Inclusion and movement dates come from separate
                                                                            // dataUTC calls.
                                                                            centroResultadoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                                                                            // Quantity is fixed at 1, so the allocation's valor,
                                                                            // converted with doubleValue, carries the whole
                                                                            // amount. Its percentual is copied the same way.
                                                                            centroResultadoMovimento.setQuantidade(1.0);
                                                                            centroResultadoMovimento.setValor(pedidoItemResultadoDimensaoCentroResultado.getValor().doubleValue());
                                                                            centroResultadoMovimento.setPercentual(pedidoItemResultadoDimensaoCentroResultado.getPercentual().doubleValue());
                                                                            centroResultadoMovimento.setSituacao(this.statusMovimento.getValue());
                                                                            // The origin fields point both to the order and to
                                                                            // the specific item, each tagged with its
                                                                            // EntidadeEnum type. This lets a movement be traced
                                                                            // back to the line that produced it.
                                                                            centroResultadoMovimento.setDocumentoOrigemId(this.pedidoCompra.getId());
                                                                            centroResultadoMovimento.setDocumentoOrigemTipo(EntidadeEnum.PEDIDO_COMPRA.getValue());
                                                                            centroResultadoMovimento.setDocumentoOrigemItemId(pedidoCompraItem.getId());
                                                                            centroResultadoMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.PEDIDO_COMPRA_ITEM.getValue());
                                                                            centroResultadoMovimento.setNatureza(this.natureza.getValue());
                                                                            this.adicionar(centroResultadoMovimento);
                                                                        }
                                                                );
                                                    }
                                                }
                                        );
                            }
                        }
                );
    }

}
