/*
 * Manages production-area records on top of the shared ServicoCtrl base. Name search and CSV
 * export read through the inherited repositorio. Insert and update hand persistence to the base
 * class and then copy id, code, name and active flag into an AreaProducaoDTO for the caller. Every
 * method here only shapes results; the storage steps come from the base.
 */
package br.com.norterel.servico.erp.manufatura;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.manufatura.AreaProducao;
import br.com.norterel.modelo.erp.manufatura.dto.AreaProducaoDTO;
import br.com.norterel.modelo.erp.manufatura.dto.AreaProducaoModeloDTO;
import br.com.norterel.modelo.erp.sistema.AreaProducaoCtrl;
import br.com.norterel.repositorio.erp.manufatura.AreaProducaoRepositorio;
import br.com.norterel.repositorio.erp.sistema.AreaProducaoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AreaProducaoServico extends ServicoCtrl<AreaProducao, AreaProducaoCtrl, AreaProducaoRepositorio, AreaProducaoCtrlRepositorio> {

    @Transactional
    public List<AreaProducaoModeloDTO> buscarPorNome(String nome) {

        // The repository's list is passed to ListaUtilitario.retornaStatusCode204SeVazio, so any
        // special handling of an empty result is decided there. The same list reference is then
        // returned.
        List<AreaProducaoModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The Object argument is cast to Filtro, so any other type throws ClassCastException. The
        // full, unpaginated list goes to the base helper with the DTO class, and its String is
        // returned unchanged.
        List<AreaProducaoDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, AreaProducaoDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(AreaProducao areaProducao) {

        super.inserir(areaProducao);

        // The DTO is read from the argument object, not from anything super.inserir returns. Its
        // id is whatever that instance holds once the base insert has run.
        return new AreaProducaoDTO(areaProducao.getId(), areaProducao.getCodigo(), areaProducao.getNome(), areaProducao.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, AreaProducao entidadeAlterada) {

        AreaProducao areaProducao = super.atualizar(id, entidadeAlterada);

        // Values come from the entity returned by super.atualizar rather than from
        // entidadeAlterada, so the response shows the result of the base update.
        return new AreaProducaoDTO(areaProducao.getId(), areaProducao.getCodigo(), areaProducao.getNome(), areaProducao.getAtivo());

    }
}
