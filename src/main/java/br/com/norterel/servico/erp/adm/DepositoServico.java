/*
 * Manages Deposito records through ServicoCtrl. Name search and listarTodos return
 * DepositoModeloDTO lists from the repository, and the CSV export maps unpaged rows to
 * DepositoDTO. inserir and atualizar let the parent persist the entity and then return a
 * DepositoDTO built by montarDTO. buscarDepositoMovimentacaoNaoEstoque and buscarPorInstalacao
 * pass their arguments straight to repository queries.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Deposito;
import br.com.norterel.modelo.erp.adm.dto.DepositoDTO;
import br.com.norterel.modelo.erp.adm.dto.DepositoModeloDTO;
import br.com.norterel.modelo.erp.estoque.dto.RetornaEstoqueAtualFiltroDTO;
import br.com.norterel.modelo.erp.sistema.DepositoCtrl;
import br.com.norterel.repositorio.erp.adm.DepositoRepositorio;
import br.com.norterel.repositorio.erp.sistema.DepositoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DepositoServico extends ServicoCtrl<Deposito, DepositoCtrl, DepositoRepositorio, DepositoCtrlRepositorio> {

    @Transactional
    public List<DepositoModeloDTO> buscarPorNome(String nome) {
        List<DepositoModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // The filter is cast to Filtro and the unpaged raw list is treated as DepositoDTO rows for
        // the CSV helper.
        List<DepositoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, DepositoDTO.class);
    }

    @Override
    @Transactional
    public List<DepositoModeloDTO> listarTodos() {
        // Overrides the inherited listarTodos with the repository's DepositoModeloDTO query, run
        // through the same empty-list check as buscarPorNome.
        List<DepositoModeloDTO> lista = repositorio.listarTodos();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public Object inserir(Deposito deposito) {
        super.inserir(deposito);
        return montarDTO(deposito);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Deposito entidadeAlterada) {
        // The assignment assumes super.atualizar returns the updated Deposito.
        Deposito deposito = super.atualizar(id, entidadeAlterada);
        return montarDTO(deposito);
    }

    @Transactional
    public List<RetornaEstoqueAtualFiltroDTO> buscarDepositoMovimentacaoNaoEstoque(Set<Long> ids, List<DepositoDTO> deposito) {
        // Both arguments reach the repository unchanged, a set of ids and a list of DepositoDTO,
        // and RetornaEstoqueAtualFiltroDTO rows come back.
        return repositorio.buscarDepositoMovimentacaoNaoEstoque(ids, deposito);
    }

    /**
     * Declared as Object, so inserir and atualizar return the DTO without a narrower type; the
     * fields go in as id, nome, codigo and ativo.
     */
    private Object montarDTO(Deposito deposito) {
        return new DepositoDTO(
                deposito.getId(), deposito.getNome(), deposito.getCodigo(), deposito.getAtivo()
        );
    }

    @Transactional
    public Deposito buscarPorInstalacao(Integer instalacaoId) {
        Deposito deposito = this.repositorio.buscarPorInstalacao(instalacaoId);

        return deposito;
    }
}
