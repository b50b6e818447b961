/*
 * Tax group (TributacaoGrupo) service built on ServicoCtrl. It adds name and installation lookups
 * and filtered paging on top of the inherited operations. Insert and update return a
 * TributacaoGrupoDTO built from the entity.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.fiscal.TributacaoGrupo;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoGrupoDTO;
import br.com.norterel.modelo.erp.sistema.TributacaoGrupoCtrl;
import br.com.norterel.repositorio.erp.fiscal.TributacaoGrupoRepositorio;
import br.com.norterel.repositorio.erp.sistema.TributacaoGrupoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TributacaoGrupoServico
        extends ServicoCtrl<TributacaoGrupo, TributacaoGrupoCtrl, TributacaoGrupoRepositorio, TributacaoGrupoCtrlRepositorio> {

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The unpaged query result is cast through a raw List to TributacaoGrupoDTO elements, so
        // the element type is not checked at this line.
        List<TributacaoGrupoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);

        return listarParaCsvEhBase64(lista, TributacaoGrupoDTO.class);
    }

    @Transactional
    public List<TributacaoGrupoDTO> buscarPorNome(String nome) {
        List<TributacaoGrupoDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * Returns whatever the repository gives for the installation id, without a not-found check.
     */
    @Transactional
    public TributacaoGrupo buscarPorInstalacao(Integer instalacaoId) {
        TributacaoGrupo tributacaoGrupo = repositorio.buscarPorInstalacao(instalacaoId);
        return tributacaoGrupo;
    }

    @Transactional
    @Override
    public Object inserir(TributacaoGrupo tributacaoGrupo) {
        // The DTO is read from the argument after the inherited insert, whose return value is not
        // used.
        super.inserir(tributacaoGrupo);
        return new TributacaoGrupoDTO(tributacaoGrupo.getId(), tributacaoGrupo.getNome(), tributacaoGrupo.getCodigo(),
                tributacaoGrupo.getAtivo(), tributacaoGrupo.getInicio(), tributacaoGrupo.getConclusao());
    }

    @Transactional
    @Override
    public Object atualizar(Long id, TributacaoGrupo tributacaoGrupo) {
        // The entity returned by the inherited update replaces the argument before the DTO is
        // built.
        tributacaoGrupo = super.atualizar(id, tributacaoGrupo);
        return new TributacaoGrupoDTO(tributacaoGrupo.getId(), tributacaoGrupo.getNome(), tributacaoGrupo.getCodigo(),
                tributacaoGrupo.getAtivo(), tributacaoGrupo.getInicio(), tributacaoGrupo.getConclusao());
    }

    @Transactional
    @Override
    public Object consultar(Filtro filtro) {
        // Overrides the inherited consultar with the repository's query and wraps the result with
        // paging data for the same filter.
        List<TributacaoGrupoDTO> lista = repositorio.consultar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

}
