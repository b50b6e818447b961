/*
 * Turns a sales order into management-account movement records. The constructor stores the order,
 * situation and nature, checks all three, then visits each order item and each management-account
 * split on that item. It builds one ContaGerencialMovimento per split and hands it to the
 * inherited adicionar. Each record points back to the sales order and to the specific item it came
 * from.
 */
package br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloNaturezaEnum;
import br.com.norterel.modelo.erp.venda.PedidoVenda;

public class PedidoVendaPlanoContaGerencial extends MovimentoPlanoContaGerencial {

    private PedidoVenda pedidoVenda;
    private StatusMovimentoEnum statusMovimento = null;
    private TituloNaturezaEnum natureza = null;

    /**
     * Assignment precedes validation and building because both read these fields. Any failed check
     * throws ValidacaoException, and no record is built.
     */
    public PedidoVendaPlanoContaGerencial(PedidoVenda pedidoVenda, StatusMovimentoEnum statusMovimento, TituloNaturezaEnum natureza) {
        this.pedidoVenda = pedidoVenda;
        this.statusMovimento = statusMovimento;
        this.natureza = natureza;
        validaPedidoVenda();
        montaListaPlanoContaGerencialMovimento();
    }

    private void validaPedidoVenda() {
        if (null == pedidoVenda) {
            throw new ValidacaoException("Pedido de venda não pode ser nullo");
        }
        
        // A sales order must have at least one item; an empty list is rejected before building
        // starts.
        if(pedidoVenda.getPedidoVendaItens().size() == 0) {
            throw new ValidacaoException("Deve informar no mínimo um item no pedido de venda.");
        }
        
        // Situation and nature are required because every built record calls getValue on both.
        if (null == statusMovimento) {
            throw new ValidacaoException("A situação do plano de conta não foi informada");
        }
        if (null == natureza) {
            throw new ValidacaoException("A natureza do plano de conta não foi informada");
        }
    }

    private void montaListaPlanoContaGerencialMovimento() {
        pedidoVenda.getPedidoVendaItens().forEach(pedidoItem -> {
            // Items without a split list contribute nothing and are not treated as an error.
            if (null != pedidoItem.getPedidoVendaItemContaGerenciais()) {
                pedidoItem.getPedidoVendaItemContaGerenciais().forEach(pedidoItemContaGerencial -> {
                    ContaGerencialMovimento contaGerencialMovimento = new ContaGerencialMovimento();
                    contaGerencialMovimento.setEstabelecimento(pedidoVenda.getEstabelecimento());
                    contaGerencialMovimento.setContaGerencial(pedidoItemContaGerencial.getContaGerencial());
                    contaGerencialMovimento.setInclusao(DataHoraUtilitario.dataUTC());
                    // Split status 1 becomes the new record's current status XOR 1, which relies
                    // on ContaGerencialMovimento's starting status. Other values are copied as
                    // they are.
                    contaGerencialMovimento.setStatus((pedidoItemContaGerencial.getStatus() == 1) ? contaGerencialMovimento.getStatus() ^ 1 : pedidoItemContaGerencial.getStatus());
                    contaGerencialMovimento.setMovimento(DataHoraUtilitario.dataUTC());
                    // Each split yields one unit whose value and percentage are the split's
                    // BigDecimal amounts narrowed to double.
                    contaGerencialMovimento.setQuantidade(1.00);
                    contaGerencialMovimento.setValor(pedidoItemContaGerencial.getValor().doubleValue());
                    contaGerencialMovimento.setPercentual(pedidoItemContaGerencial.getPercentual().doubleValue());
                    contaGerencialMovimento.setSituacao(statusMovimento.getValue());
                    // The record links to the order id with type PEDIDO_VENDA and to the item id
                    // with type PEDIDO_VENDA_ITEM, giving both document and line of origin.
                    contaGerencialMovimento.setDocumentoOrigemId(pedidoVenda.getId());
                    contaGerencialMovimento.setDocumentoOrigemTipo(EntidadeEnum.PEDIDO_VENDA.getValue());
                    contaGerencialMovimento.setDocumentoOrigemItemId(pedidoItem.getId());
                    contaGerencialMovimento.setDocumentoOrigemItemTipo(EntidadeEnum.PEDIDO_VENDA_ITEM.getValue());
                    contaGerencialMovimento.setNatureza(natureza.getValue());
                    this.adicionar(contaGerencialMovimento);
                });
            }
        });
    }
}
