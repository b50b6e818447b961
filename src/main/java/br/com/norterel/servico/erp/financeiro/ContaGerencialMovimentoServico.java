/*
 * Records managerial-account movements and reads them back by origin document, by cash-flow filter
 * or by account ids. Each read is a direct pass-through to ContaGerencialMovimentoRepositorio.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoGerencialDTO;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.filtro.FluxoCaixaFiltro;
import br.com.norterel.modelo.erp.financeiro.movimento.planocontagerencial.MovimentoPlanoContaGerencial;
import br.com.norterel.repositorio.erp.financeiro.ContaGerencialMovimentoRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ContaGerencialMovimentoServico extends Servico<ContaGerencialMovimento, ContaGerencialMovimentoRepositorio> {

    @Transactional
    public List<ContaGerencialMovimento> movimentarPlanoContaGerencial(MovimentoPlanoContaGerencial movimentoPlanoContaGerencial) {
        // Each movement from the plan goes through the base insert in list order and is collected,
        // all inside one transaction. A runtime exception in a later insert therefore rolls back
        // the earlier ones, as Spring does by default.
        List<ContaGerencialMovimento> lista = new ArrayList<>();

        movimentoPlanoContaGerencial.listar().forEach(r -> {
            super.inserir(r);
            lista.add(r);
        });
        return lista;
    }

    @Transactional
    public List<ContaGerencialMovimento> listar(Long documentoOrigemId, Integer documentoOrigemTipo) {
        return repositorio.listar(documentoOrigemId, documentoOrigemTipo);
    }
    /**
     * Same lookup as the overload above, but for a set of origin document ids that share one
     * origin type.
     */
    @Transactional
    public List<ContaGerencialMovimento> listar(Set<Long> documentoOrigemId, Integer documentoOrigemTipo) {
        return repositorio.listar(documentoOrigemId, documentoOrigemTipo);
    }

    @Transactional
    public List<ContaGerencialMovimento> listarParaFluxoDeCaixa(FluxoCaixaFiltro filtro) {
        return repositorio.listaParaFluxoCaixaFiltro(filtro);
    }

    /**
     * Returns ProdutoGrupoGerencialDTO rows for the given managerial account ids, straight from
     * the repository with no empty-list check.
     */
    @Transactional
    public List<ProdutoGrupoGerencialDTO> listarContaGerencial(List<Long> idContagerencial) {
        return this.repositorio.listarContaGerencial(idContagerencial);
    }

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }
}
