/*
 * Thin service for SessaoMovimento records. Insert and update delegate to the base service, and
 * CSV export returns null.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.modelo.erp.pos.SessaoMovimento;
import br.com.norterel.repositorio.erp.pos.SessaoMovimentoRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SessaoMovimentoServico extends Servico<SessaoMovimento, SessaoMovimentoRepositorio> {

    @Override
    @Transactional
    public Object inserir(SessaoMovimento sessaoMovimento) {
        super.inserir(sessaoMovimento);
        // The entity passed in is returned instead of the base result.
        return sessaoMovimento;
    }

    @Override
    @Transactional
    public Object atualizar(Long id, SessaoMovimento sessaoMvomentoAlterada) {
        return super.atualizar(id, sessaoMvomentoAlterada);
    }

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
