/*
 * Spring service for DfCteDf entities, taking its operations from Servico bound to
 * DFCTeDFRepositorio; its exportarCsv override returns null for any filter.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfCteDf;
import br.com.norterel.repositorio.erp.fiscal.DFCTeDFRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DFCTeDFServico extends Servico<DfCteDf, DFCTeDFRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
