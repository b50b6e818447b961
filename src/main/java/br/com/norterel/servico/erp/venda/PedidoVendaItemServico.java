package br.com.norterel.servico.erp.venda;

import br.com.norterel.modelo.erp.venda.PedidoVendaItem;
import br.com.norterel.repositorio.erp.venda.PedidoVendaItemRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PedidoVendaItemServico extends Servico<PedidoVendaItem, PedidoVendaItemRepositorio> {

    @Autowired
    private PedidoVendaItemRepositorio pedidoVendaItemRepositorio;

    /**
     * Método que busca uma lista de itens do pedido de venda a partir de uma lista de IDs e um ID de pedido de venda.
     *
     * @param itensIds Lista de IDs dos itens do pedido de venda a ser buscados.
     * @param pedidoVendaId ID do pedido de venda ao qual os itens pertencem.
     * @return Uma lista de itens do pedido de venda correspondentes aos IDs fornecidos e ao ID do pedido de venda.
     */
    @Transactional
    public List<PedidoVendaItem> buscarPedidoVendaItensPorId(List<Long> itensIds, Long pedidoVendaId) {
        return pedidoVendaItemRepositorio.buscarPedidoVendaItensPorId(itensIds,pedidoVendaId);
    }

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
