/*
 * Spring service for DFParametro records built on ServicoCtrl, which pairs the entity with a
 * control type and two repositories. listar seeds a default filter and delegates to
 * buscarComFiltro, which queries and wraps the page; exportarCsv reruns the filter unpaged for the
 * base CSV helper. inserir and atualizar let the base persist, then reshape the entity into a
 * DFParametroDTO, while removeItemExcluidoComIDIgualANulo prunes its nested lists.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.fiscal.DFParametro;
import br.com.norterel.modelo.erp.fiscal.DFeParametro;
import br.com.norterel.modelo.erp.fiscal.dto.DFParametroDTO;
import br.com.norterel.modelo.erp.fiscal.filtro.DFParametroFiltro;
import br.com.norterel.modelo.erp.sistema.DFParametroCtrl;
import br.com.norterel.repositorio.erp.fiscal.DFParametroRepositorio;
import br.com.norterel.repositorio.erp.sistema.DFParametroCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DFParametroServico extends ServicoCtrl<DFParametro, DFParametroCtrl, DFParametroRepositorio, DFParametroCtrlRepositorio> {

    @Override
    @Transactional(readOnly = true)
    public Object listar() {
        return buscarComFiltro(new DFParametroFiltro(repositorio.INIT_GRID));
    }

    @Transactional
    public Object buscarComFiltro(DFParametroFiltro filtro) {
        var lista = repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The untyped filter must be a DFParametroFiltro or the cast throws ClassCastException;
        // the unpaged query makes the export cover every match.
        var lista = repositorio.listarSemPaginacao((DFParametroFiltro) filtro);
        return listarParaCsvEhBase64(lista, DFParametroDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(DFParametro dfParametro) {
        super.inserir(dfParametro);
        // Only the first DfeParametro supplies the layout version, so the entity needs at least
        // one and a ModeloDF, or get(0) and the getters throw.
        return new DFParametroDTO(dfParametro.getId(),
                dfParametro.getCodigo(),
                new ModeloDTO(dfParametro.getModeloDF().getId(), dfParametro.getModeloDF().getNome()),
                dfParametro.getDfeParametros().get(0).getLayoutVersao(),
                dfParametro.getInicio(),
                dfParametro.getConclusao());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, DFParametro dfParametroAlterada) {
        // The DTO is built from the object the base returns, not from the incoming
        // dfParametroAlterada.
        var dfParametro = (DFParametro) super.atualizar(id, dfParametroAlterada);
        return new DFParametroDTO(dfParametro.getId(),
                dfParametro.getCodigo(),
                new ModeloDTO(dfParametro.getModeloDF().getId(), dfParametro.getModeloDF().getNome()),
                dfParametro.getDfeParametros().get(0).getLayoutVersao(),
                dfParametro.getInicio(),
                dfParametro.getConclusao());
    }

    public Object buscarPorCodigo(String codigo) {
        return repositorio.buscarPorCodigo(codigo);
    }

    @Override
    public void removeItemExcluidoComIDIgualANulo(DFParametro dfParametro) {
        // Each list is pruned only when ListaUtilitario judges it valid, top-level DfeParametros
        // first, then every survivor's download-XML and NFCe lists.
        if (ListaUtilitario.verificarSeListaEstaValida(dfParametro.getDfeParametros())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(dfParametro.getDfeParametros());
        }
        dfParametro.getDfeParametros().forEach(df -> {
            if (ListaUtilitario.verificarSeListaEstaValida(df.getDfeParametroDownloadXMLs())) {
                ListaUtilitario.removerItensExcluidosComIdNulo(df.getDfeParametroDownloadXMLs());
            }
            if (ListaUtilitario.verificarSeListaEstaValida(df.getDfeParametroNFCes())) {
                ListaUtilitario.removerItensExcluidosComIdNulo(df.getDfeParametroNFCes());
            }
        });
    }
}
