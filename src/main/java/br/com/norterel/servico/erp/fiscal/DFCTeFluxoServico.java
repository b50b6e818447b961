/*
 * Spring service for DfCteFluxo entities, taking its operations from Servico bound to
 * DFCTeFluxoRepositorio; its exportarCsv override returns null for any filter.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfCteFluxo;
import br.com.norterel.repositorio.erp.fiscal.DFCTeFluxoRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DFCTeFluxoServico extends Servico<DfCteFluxo, DFCTeFluxoRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
