/*
 * Inventory count item service that inherits generic behaviour from Servico and adds two queries,
 * each passed straight to the inherited repositorio and keyed by the inventory count id.
 */
package br.com.norterel.servico.erp.estoque;

import br.com.norterel.modelo.erp.estoque.InventarioContagemItem;
import br.com.norterel.repositorio.erp.estoque.InventarioContagemItemRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class InventarioContagemItemServico extends Servico<InventarioContagemItem, InventarioContagemItemRepositorio> {

    /**
     * Package-private, so only classes in this package can call it.
     */
    long produtoCadastrado(Long inventarioContagemId, Long produtoId, Long produtoUnidadeMedidaFatorId) {
        return repositorio.produtoCadastrado(inventarioContagemId, produtoId, produtoUnidadeMedidaFatorId);
    }

    Integer getSequenciaItem(Long inventarioContagemId) {
        return repositorio.getSequenciaItem(inventarioContagemId);
    }

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
