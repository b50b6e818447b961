/*
 * Spring service for DfCte entities, taking all its operations from Servico bound to
 * DFCTeRepositorio; exportarCsv returns null whatever filter it gets.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfCte;
import br.com.norterel.repositorio.erp.fiscal.DFCTeRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DFCTeServico extends Servico<DfCte, DFCTeRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
