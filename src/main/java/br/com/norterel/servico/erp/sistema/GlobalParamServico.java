/*
 * Looks up global parameters by numeric key, one key or a batch of keys at a time, passing each
 * request straight to the repository in a read-only transaction; CSV export is overridden to
 * return null for any filter.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.norterel.modelo.erp.sistema.GlobalParam;
import br.com.norterel.repositorio.erp.sistema.GlobalParamRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GlobalParamServico extends Servico<GlobalParam, GlobalParamRepositorio> {

    @Transactional(readOnly = true)
    public GlobalParam buscarPorParam(Long param){
        return repositorio.buscarPorParam(param);
    }

    @Transactional(readOnly = true)
    public List<GlobalParam> listarPorParam(List<Long> parans){
        return repositorio.listarPorParam(parans);
    }

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
