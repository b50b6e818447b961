/*
 * Serves ResultadoDimensao records: each method hands a query or a write to the repository
 * inherited from ServicoCtrl and, where a response body is needed, maps the entity to a
 * ResultadoDimensaoDTO. Inserts and updates go through the inherited inserir and atualizar before
 * the DTO is built. Every public method runs in a Spring transaction.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;
import br.com.norterel.modelo.erp.financeiro.dto.ResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.ResultadoDimensaoModeloDTO;
import br.com.norterel.modelo.erp.sistema.ResultadoDimensaoCtrl;
import br.com.norterel.repositorio.erp.financeiro.ResultadoDimensaoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ResultadoDimensaoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResultadoDimensaoServico extends ServicoCtrl<ResultadoDimensao, ResultadoDimensaoCtrl, ResultadoDimensaoRepositorio, ResultadoDimensaoCtrlRepositorio> {

    @Transactional
    public List<ResultadoDimensaoDTO> buscarPorNome(String nome) {

        List<ResultadoDimensaoDTO> lista = this.repositorio.buscarPorNome(nome);
        // The result is passed to ListaUtilitario.retornaStatusCode204SeVazio before it is
        // returned, the same check listarTodos applies to its list.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        // The untyped filter must be a Filtro, or this cast throws ClassCastException; every
        // matching row is read without paging before encoding.
        List<ResultadoDimensaoDTO> lista = this.repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, ResultadoDimensaoDTO.class);
    }

    @Transactional
    public List<ResultadoDimensao> listaParaRateio() {

        List<ResultadoDimensao> lista = this.repositorio.listarParaRateio();

        return lista;
    }

    @Transactional
    @Override
    public ResultadoDimensaoDTO inserir(ResultadoDimensao resultadoDimensao) {
        super.inserir(resultadoDimensao);
        // The DTO is built from the same object handed to super.inserir, so it shows whatever that
        // call left on it.
        return montarDTO(resultadoDimensao);
    }

    @Transactional
    @Override
    public ResultadoDimensaoDTO atualizar(Long id, ResultadoDimensao resultadoDimensaoAlterado) {
        ResultadoDimensao resultadoDimensao = super.atualizar(id, resultadoDimensaoAlterado);
        // Built from the entity returned by super.atualizar, not from resultadoDimensaoAlterado.
        return montarDTO(resultadoDimensao);
    }

    @Transactional
    @Override
    public List<ResultadoDimensaoModeloDTO> listarTodos() {
        List<ResultadoDimensaoModeloDTO> lista = repositorio.listarTodos();

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    private ResultadoDimensaoDTO montarDTO(ResultadoDimensao resultadoDimensao) {
        // Copies only id, nome, codigo and ativo; no other field of the entity reaches the
        // response.
        return new ResultadoDimensaoDTO(
            resultadoDimensao.getId(), 
            resultadoDimensao.getNome(),
            resultadoDimensao.getCodigo(),
            resultadoDimensao.getAtivo());
    }

    @Transactional
    public ResultadoDimensao buscarPorInstalacao(final Integer instalacaoId) {
        final ResultadoDimensao resultadoDimensao = this.repositorio.buscarPorInstalacao(instalacaoId);
        return resultadoDimensao;
    }
}
