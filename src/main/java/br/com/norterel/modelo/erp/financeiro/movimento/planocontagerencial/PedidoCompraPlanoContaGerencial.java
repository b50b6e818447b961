/*
 * Turns a purchase order into management-account movement records. The constructor stores the
 * order, situation and nature, validates the order, then walks each order item and each of that
 * item's management-account splits. It builds one ContaGerencialMovimento per split and hands it
 * to the inherited adicionar. Each record carries the order's establishment, id and item id, so it
 * can be traced back to its source.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;

public class PedidoCompraPlanoContaGerencial extends MovimentoPlanoContaGerencial {

    private PedidoCompra pedidoCompra;
    private StatusMovimentoEnum statusMovimento = null;
    private TituloNaturezaEnum natureza = null;

    /**
     * Fields must be assigned before the two calls because both read them. An invalid order raises
     * ValidacaoException before any record is built.
     */
    public PedidoCompraPlanoContaGerencial(PedidoCompra pedidoCompra, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {

        this.pedidoCompra = pedidoCompra;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        validaPedidoCompra();
        montaListaPlanoContaGerencialMovimento();
    }

    private void validaPedidoCompra() {

        if (null == pedidoCompra) {
            throw new ValidacaoException("Pedido de compra não pode ser nulo.");
        }
        
        // An order with zero items is rejected here, although the build loop would simply produce
        // no records for it.
        if(pedidoCompra.getPedidoCompraItens().size() == 0) {
            throw new ValidacaoException("Deve informar no mínimo um item no pedido de compra.");
        }

    }

    private void montaListaPlanoContaGerencialMovimento() {
        pedidoCompra.getPedidoCompraItens().forEach(pedidoCompraItem -> {
            // An item whose split list is null is skipped and adds no records.
            if (null != pedidoCompraItem.getPedidoCompraItemContaGerenciais()) {
                pedidoCompraItem.getPedidoCompraItemContaGerenciais().forEach(pedidoItemContaGerencial -> {
                    ContaGerencialMovimento contaGerencialMovimento = new ContaGerencialMovimento();
                    contaGerencialMovimento.setEstabelecimento(pedidoCompra.getEstabelecimento());
                    contaGerencialMovimento.setContaGerencial(pedidoItemContaGerencial.getContaGerencial());
                    contaGerencialMovimento.setInclusao(DataHoraUtilitario.dataUTC());
                    // For a split with status 1, the value written is the fresh record's own
                    // current status XOR 1, so it depends on the default that
                    // ContaGerencialMovimento starts with. Any other split status is copied
                    // unchanged.
                    contaGerencialMovimento.setStatus((pedidoItemContaGerencial.getStatus() == 1) ? contaGerencialMovimento.getStatus() ^ 1 : pedidoItemContaGerencial.getStatus());
                    contaGerencialMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                    // Quantity is fixed at 1. The split's amount and percentage are converted from
                    // BigDecimal to double.
                    contaGerencialMovimento.setQuantidade(1.00);
                    contaGerencialMovimento.setValor(pedidoItemContaGerencial.getValor().doubleValue());
                    contaGerencialMovimento.setPercentual(pedidoItemContaGerencial.getPercentual().doubleValue());
                    contaGerencialMovimento.setSituacao(statusMovimento.getValue());
                    // Origin is recorded at two levels: the order id with the PEDIDO_COMPRA type,
                    // and the item id with the PEDIDO_COMPRA_ITEM type.
                    contaGerencialMovimento.setDocumentoOrigemId(pedidoCompra.getId());
                    contaGerencialMovimento.setDocumentoOrigemTipo(EntidadeEnum.PEDIDO_COMPRA.getValue());
                    contaGerencialMovimento.setDocumentoOrigemItemId(pedidoCompraItem.getId());
                    contaGerencialMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.PEDIDO_COMPRA_ITEM.getValue());
                    contaGerencialMovimento.setNatureza(natureza.getValue());                    
                    this.adicionar(contaGerencialMovimento);
                });
            }
        });
    }
}
