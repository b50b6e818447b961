/*
 * Spring service for DfItemGrupoDeExportacaoIndireta entities, taking its operations from the
 * generic Servico base bound to DFItemGrupoDeExportacaoIndiretaRepositorio; its exportarCsv
 * override returns null for any filter.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.erp.fiscal.DfItemGrupoDeExportacaoIndireta;
import br.com.norterel.repositorio.erp.fiscal.DFItemGrupoDeExportacaoIndiretaRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class DFItemGrupoDeExportacaoIndiretaServico extends Servico<DfItemGrupoDeExportacaoIndireta, DFItemGrupoDeExportacaoIndiretaRepositorio> {

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
