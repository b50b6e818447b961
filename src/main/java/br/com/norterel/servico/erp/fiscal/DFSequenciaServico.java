/*
 * Spring service for DFSequencia records built on ServicoCtrl with a control type and two
 * repositories. listar seeds a default filter and delegates to buscarComFiltro, which queries and
 * wraps the page; exportarCsv reruns the filter unpaged for the base CSV helper. inserir and
 * atualizar let the base persist, then reshape the entity into a DFSequenciaDTO; two lookups pass
 * straight to the repository.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.fiscal.DFSequencia;
import br.com.norterel.modelo.erp.fiscal.dto.DFSequenciaDTO;
import br.com.norterel.modelo.erp.fiscal.filtro.DFSequenciaFiltro;
import br.com.norterel.modelo.erp.sistema.DFSequenciaCtrl;
import br.com.norterel.repositorio.erp.fiscal.DFSequenciaRepositorio;
import br.com.norterel.repositorio.erp.sistema.DFSequenciaCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DFSequenciaServico extends ServicoCtrl<DFSequencia, DFSequenciaCtrl, DFSequenciaRepositorio, DFSequenciaCtrlRepositorio> {

    @SuppressWarnings("unchecked")
    @Override
    @Transactional
    public Object listar() {
        // Seeding with INIT_GRID gives a plain listing the same query and paging path as a
        // filtered search.
        return buscarComFiltro(new DFSequenciaFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public Object buscarComFiltro(DFSequenciaFiltro filtro) {
        var lista = repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter must be a DFSequenciaFiltro or the cast throws; the unpaged list makes the
        // export cover every match.
        var lista = repositorio.listarSemPaginacao((DFSequenciaFiltro) filtro);
        return listarParaCsvEhBase64(lista, DFSequenciaDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(DFSequencia dfSequencia) {
        super.inserir(dfSequencia);
        // The base call's return is dropped and the DTO is read from the same dfSequencia, which
        // must carry a ModeloDF or getModeloDF().getId() throws.
        return new DFSequenciaDTO(dfSequencia.getId(),
                dfSequencia.getCodigo(),
                dfSequencia.getAmbiente(),
                dfSequencia.getInicio(),
                dfSequencia.getConclusao(),
                new ModeloDTO(dfSequencia.getModeloDF().getId(), dfSequencia.getModeloDF().getNome()));
    }

    @Override
    @Transactional
    public Object atualizar(Long id, DFSequencia dfSequenciaAlterada) {
        // Here the DTO comes from the object the base returns, not from the incoming
        // dfSequenciaAlterada.
        var dfSequencia = (DFSequencia) super.atualizar(id, dfSequenciaAlterada);
        return new DFSequenciaDTO(dfSequencia.getId(),
                dfSequencia.getCodigo(),
                dfSequencia.getAmbiente(),
                dfSequencia.getInicio(),
                dfSequencia.getConclusao(),
                new ModeloDTO(dfSequencia.getModeloDF().getId(), dfSequencia.getModeloDF().getNome()));
    }

    public Object buscarPorCodigo(String codigo) {
        return repositorio.buscarPorCodigo(codigo);
    }

    @Transactional
    public Integer buscarNumeroSerie(String serie) {
        return repositorio.buscarNumeroSerie(serie);
    }
}
