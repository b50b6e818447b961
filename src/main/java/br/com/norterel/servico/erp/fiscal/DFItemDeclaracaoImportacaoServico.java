/*
 * Spring service for DfItemDeclaracaoImportacao entities, taking its operations from the generic
 * Servico base bound to DFItemDeclaracaoImportacaoRepositorio; its exportarCsv override returns
 * null for any filter.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfItemDeclaracaoImportacao;
import br.com.norterel.repositorio.erp.fiscal.DFItemDeclaracaoImportacaoRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DFItemDeclaracaoImportacaoServico extends Servico<DfItemDeclaracaoImportacao, DFItemDeclaracaoImportacaoRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
