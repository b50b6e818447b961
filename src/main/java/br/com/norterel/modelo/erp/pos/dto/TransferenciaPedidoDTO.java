/*
 * Pairs an origin AtendimentoPOSDTO with a destination known only by destinoId and the
 * PedidoVendaPosDTO orders concerned. The order list starts empty, not null, so it can be appended
 * to directly.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.modelo.pos.venda.dto.PedidoVendaPosDTO;

import java.util.ArrayList;
import java.util.List;

public class TransferenciaPedidoDTO {

    private AtendimentoPOSDTO origem;
    private Long destinoId;
    private List<PedidoVendaPosDTO> pedidosVendas = new ArrayList<>();

    public AtendimentoPOSDTO getOrigem() {
        return origem;
    }

    public void setOrigem(AtendimentoPOSDTO origem) {
        this.origem = origem;
    }

    public Long getDestinoId() {
        return destinoId;
    }

    public void setDestinoId(Long destinoId) {
        this.destinoId = destinoId;
    }

    public List<PedidoVendaPosDTO> getPedidosVendas() {
        return pedidosVendas;
    }

    public void setPedidosVendas(List<PedidoVendaPosDTO> pedidosVendas) {
        this.pedidosVendas = pedidosVendas;
    }
}
