/*
 * Spring service for DfCteEntrega entities, taking its operations from Servico bound to
 * DFCTeEntregaRepositorio; its exportarCsv override returns null for any filter given.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfCteEntrega;
import br.com.norterel.repositorio.erp.fiscal.DFCTeEntregaRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DFCTeEntregaServico extends Servico<DfCteEntrega, DFCTeEntregaRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
