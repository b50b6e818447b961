/*
 * Stores and queries financial movements through FinanceiroMovimentacaoRepositorio: single and
 * batch inserts, lookup by origin document and type, and cash-flow filtering that returns either
 * movements or a PagamentoRecebimento result. CSV export returns null.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.modelo.erp.financeiro.FinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.dto.PagamentoRecebimento;
import br.com.norterel.modelo.erp.financeiro.filtro.FluxoCaixaFiltro;
import br.com.norterel.repositorio.erp.financeiro.FinanceiroMovimentacaoRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FinanceiroMovimentacaoServico extends Servico<FinanceiroMovimento, FinanceiroMovimentacaoRepositorio> {
    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }

    @Override
    @Transactional
    public FinanceiroMovimento inserir(FinanceiroMovimento financeiroMovimento) {
        // Returns the same instance that was passed to the inherited insert.
        super.inserir(financeiroMovimento);
        return financeiroMovimento;
    }

    @Transactional
    public List<FinanceiroMovimento> inserir(List<FinanceiroMovimento> listaFinanceiroMovimento) {
        // The batch goes straight to the repository, skipping the single-entry inserir and the
        // inherited insert.
        for (FinanceiroMovimento financeiroMovimento : listaFinanceiroMovimento)
            this.repositorio.inserir(financeiroMovimento);
        return listaFinanceiroMovimento;
    }

    @Transactional
    public List<FinanceiroMovimento> buscarPorDocumentoETipo(Long documentoOrigemId, Integer documentoOrigemTipo) {
        return this.repositorio.buscarPorDocumentoETipo(documentoOrigemId, documentoOrigemTipo);
    }

    @Transactional
    public PagamentoRecebimento pagamentoRecebimento(FluxoCaixaFiltro filtro) {
        return this.repositorio.buscarPagamentosRecebimentos(filtro);
    }

    @Transactional
    public List<FinanceiroMovimento> listarPorFiltro(FluxoCaixaFiltro filtro) {

        return this.repositorio.listaPorFiltro(filtro);
    }
}
