/*
 * Spring service for DfNfe entities, taking all its operations from Servico bound to
 * DFNFeRepositorio; exportarCsv returns null whatever filter it gets.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfNfe;
import br.com.norterel.repositorio.erp.fiscal.DFNFeRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DFNFeServico extends Servico<DfNfe, DFNFeRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
