/*
 * Spring service for inventory closing records that inherits the generic behaviour of Servico for
 * its entity and repository and adds a bulk removal of closings by inventory item ids.
 */
package br.com.norterel.servico.erp.estoque;

import br.com.norterel.modelo.erp.estoque.InventarioEncerramento;
import br.com.norterel.repositorio.erp.estoque.InventarioEncerramentoRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class InventarioEncerramentoServico extends Servico<InventarioEncerramento, InventarioEncerramentoRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }

    /**
     * Passes the whole id list to the repository in one call; this method does no filtering or
     * validation of its own.
     */
    public void excluirEncerramento(List<Long> inventarioItemId) {
        repositorio.excluirEncerramento(inventarioItemId);
    }

}
