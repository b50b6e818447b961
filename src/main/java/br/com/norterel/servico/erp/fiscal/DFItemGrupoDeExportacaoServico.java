/*
 * Spring service for DfItemGrupoDeExportacao entities, taking its operations from the generic
 * Servico base bound to DFItemGrupoDeExportacaoRepositorio; its exportarCsv override returns null
 * for any filter.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfItemGrupoDeExportacao;
import br.com.norterel.repositorio.erp.fiscal.DFItemGrupoDeExportacaoRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DFItemGrupoDeExportacaoServico extends Servico<DfItemGrupoDeExportacao, DFItemGrupoDeExportacaoRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
