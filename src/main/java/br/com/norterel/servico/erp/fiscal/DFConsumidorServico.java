/*
 * Spring service for DfConsumidor entities, taking its operations from Servico bound to
 * DFConsumidorRepositorio; its exportarCsv override returns null for any filter given.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfConsumidor;
import br.com.norterel.repositorio.erp.fiscal.DFConsumidorRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DFConsumidorServico extends Servico<DfConsumidor, DFConsumidorRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
