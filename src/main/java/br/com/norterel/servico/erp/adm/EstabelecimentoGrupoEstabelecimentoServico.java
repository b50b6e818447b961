/*
 * Inherits all behaviour from the generic Servico for EstabelecimentoGrupoEstabelecimento; only
 * exportarCsv is overridden, returning null instead of CSV content.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.erp.adm.EstabelecimentoGrupoEstabelecimento;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoGrupoEstabelecimentoRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;

@Service
public class EstabelecimentoGrupoEstabelecimentoServico extends Servico<EstabelecimentoGrupoEstabelecimento, EstabelecimentoGrupoEstabelecimentoRepositorio> {
    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
