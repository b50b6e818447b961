/*
 * Builds result-center movements from a sales order's allocations at construction time, one
 * CentroResultadoMovimento per center allocation. The constructor stores the order, movement
 * status and nature, checks the order, then walks items, result dimensions and allocations,
 * handing each new movement to the inherited adicionar. Status and nature are read inside the walk
 * rather than checked in advance, so callers must supply both.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.centroresultado;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.venda.PedidoVenda;

public class PedidoVendaCentroResultado extends  MovimentoCentroResultado {

    /**
     * Supplies the estabelecimento and origin id for every movement.
     */
    private PedidoVenda pedidoVenda;
    /**
     * Provides the situacao shared by all movements of this order; dereferenced once per movement.
     */
    private StatusMovimentoEnum statusMovimento = null;
    /**
     * Nature copied to each movement through getValue, so a null here fails inside the walk.
     */
    private TituloNaturezaEnum natureza = null;

    /**
     * The fields are set before validaPedidoVenda and montaListaCentroResultadoMovimento run
     * because both methods read them.
     */
    public PedidoVendaCentroResultado(PedidoVenda pedidoVenda, StatusMovimentoEnum statusMovimento,TituloNaturezaEnum natureza) {

        this.pedidoVenda = pedidoVenda;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        this.validaPedidoVenda();
        this.montaListaCentroResultadoMovimento();
    }

    /**
     * Only the order and its item list are checked here. A null order or an empty item list throws
     * ValidacaoException before any movement is built.
     */
    private void validaPedidoVenda() {
        if (null == this.pedidoVenda) {
            throw new ValidacaoException("Pedido de venda não pode ser nullo");
        }
        if (this.pedidoVenda.getPedidoVendaItens().size() == 0) {
            throw new ValidacaoException("Deve informar no mínimo um item no pedido de venda.");
        }
    }

    /**
     * Builds one movement per allocation across all items and dimensions. For example, three items
     * with two dimensions each, and one allocation per dimension, give six movements. An item with
     * a null dimension list, or a dimension with a null allocation list, contributes nothing.
     */
    private void montaListaCentroResultadoMovimento() {
        this.pedidoVenda
                .getPedidoVendaItens().forEach(
                        pedidoItem -> {
                            if (null != pedidoItem.getPedidoVendaItemResultadoDimensoes()) {
                                pedidoItem
                                        .getPedidoVendaItemResultadoDimensoes()
                                        .forEach(
                                                pedidoVendaItemResultadoDimensao -> {
                                                    if (null != pedidoVendaItemResultadoDimensao.getPedidoVendaItemResultadoDimensaoCentroResultados()) {
                                                        pedidoVendaItemResultadoDimensao.getPedidoVendaItemResultadoDimensaoCentroResultados().forEach(
                                                                pedidoItemDimensaoCentroResultado -> {
                                                                    CentroResultadoMovimento centroResultadoMovimento = new CentroResultadoMovimento();
                                                                    centroResultadoMovimento.setEstabelecimento(this.pedidoVenda.getEstabelecimento());
                                                                    centroResultadoMovimento.setCentroResultado(pedidoItemDimensaoCentroResultado.getCentroResultado());
                                                                    centroResultadoMovimento.setInclusao(DataHoraUtilitario.dataUTC());
                                                                    // An allocation status of 1 makes the status the
                                                                    // fresh movement's own status XORed with 1 (0
                                                                    // becomes 1, and 1 becomes 0). Any other value takes
                                                                    // the dimension's status instead.
                                                                    centroResultadoMovimento.setStatus(pedidoItemDimensaoCentroResultado.getStatus().longValue()== 1L?centroResultadoMovimento.getStatus().longValue() ^ 1L:pedidoVendaItemResultadoDimensao.getStatus().longValue());
                                                                    centroResultadoMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                                                                    // Quantity is always 1, so valor, taken from the
                                                                    // allocation with doubleValue, is the full amount.
                                                                    // Percentual is copied from the allocation unchanged
                                                                    // apart from the double conversion.
                                                                    centroResultadoMovimento.setQuantidade(1.0);
                                                                    centroResultadoMovimento.setValor(pedidoItemDimensaoCentroResultado.getValor().doubleValue());
                                                                    centroResultadoMovimento.setPercentual(pedidoItemDimensaoCentroResultado.getPercentual().doubleValue());
                                                                    centroResultadoMovimento.setSituacao(this.statusMovimento.getValue());
                                                                    // Records the order and the item that produced the
                                                                    // movement, each with its EntidadeEnum type, so the
                                                                    // movement can be traced to its sales line.
                                                                    centroResultadoMovimento.setDocumentoOrigemId(this.pedidoVenda.getId());
                                                                    centroResultadoMovimento.setDocumentoOrigemTipo(EntidadeEnum.PEDIDO_VENDA.getValue());
                                                                    centroResultadoMovimento.setDocumentoOrigemItemId(pedidoItem.getId());
                                                                    centroResultadoMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.PEDIDO_VENDA_ITEM.getValue());
                                                                    centroResultadoMovimento.setNatureza(this.natureza.getValue());
                                                                    this.adicionar(centroResultadoMovimento);
                                                                });
                                                    }
                                                }
                                        );
                            }
                        }
                );
    }

}
