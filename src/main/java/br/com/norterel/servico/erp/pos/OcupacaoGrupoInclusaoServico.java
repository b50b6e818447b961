/*
 * Spring service binding OcupacaoGrupoInclusao to its repository through the generic Servico base.
 * Its only override, the CSV export hook, returns null for any filter.
 */
package br.com.norterel.servico.erp.pos;

import br.com.norterel.modelo.pos.pos.OcupacaoGrupoInclusao;
import br.com.norterel.repositorio.erp.pos.OcupacaoGrupoInclusaoRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class OcupacaoGrupoInclusaoServico extends Servico<OcupacaoGrupoInclusao, OcupacaoGrupoInclusaoRepositorio> {
    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
