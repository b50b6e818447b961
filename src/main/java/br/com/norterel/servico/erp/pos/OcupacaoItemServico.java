/*
 * Spring service binding OcupacaoItem to its repository through the generic Servico base. Its CSV
 * export override returns null for any filter.
 */
package br.com.norterel.servico.erp.pos;

import br.com.norterel.modelo.pos.pos.OcupacaoItem;
import br.com.norterel.repositorio.erp.pos.OcupacaoItemRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class OcupacaoItemServico extends Servico<OcupacaoItem, OcupacaoItemRepositorio> {
    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
