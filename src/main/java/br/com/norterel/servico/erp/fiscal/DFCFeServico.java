/*
 * Spring service for DFCFe entities, taking all its operations from Servico bound to
 * DFCFeRepositorio; exportarCsv returns null whatever filter it gets.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DFCFe;
import br.com.norterel.repositorio.erp.fiscal.DFCFeRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DFCFeServico extends Servico<DFCFe, DFCFeRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
