/*
 * Applies the same pattern as the shift service to measurement units: the name lookup, the
 * per-installation lookup and the CSV export all go to the inherited repositorio. buscarPorIds
 * reuses the unpaged listing query by building a filter that carries only ids.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.UnidadeMedida;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaModeloDTO;
import br.com.norterel.modelo.erp.adm.filtro.UnidadeMedidaFiltro;
import br.com.norterel.modelo.erp.sistema.UnidadeMedidaCtrl;
import br.com.norterel.repositorio.erp.adm.UnidadeMedidaRepositorio;
import br.com.norterel.repositorio.erp.sistema.UnidadeMedidaCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service for UnidadeMedida records, kept per installation through UnidadeMedidaCtrl.
 */
@Service
public class UnidadeMedidaServico extends ServicoCtrl<UnidadeMedida, UnidadeMedidaCtrl, UnidadeMedidaRepositorio, UnidadeMedidaCtrlRepositorio> {

    @Transactional
    public List<UnidadeMedidaModeloDTO> buscarPorNome(String nome) {
        List<UnidadeMedidaModeloDTO> lista = repositorio.buscarPorNome(nome);
        // An empty name search is handed to the 204 check, but the per-installation lookup below
        // has no such check and returns whatever the repository gives.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // Casting the Object filter to Filtro throws ClassCastException for any other type, and
        // the rows are retyped to UnidadeMedidaDTO through a raw List cast without a check.
        List<UnidadeMedidaDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, UnidadeMedidaDTO.class);
    }

    @Transactional
    public UnidadeMedida buscarPorInstalacao(Integer instalacaoId) {
        return repositorio.buscarPorInstalacao(instalacaoId);
    }

    /**
     * Active units with the given ids, through the same listing query as the grid.
     */
    @Transactional(readOnly = true)
    public List<UnidadeMedidaDTO> buscarPorIds(List<Long> ids) {
        UnidadeMedidaFiltro filtro = new UnidadeMedidaFiltro();
        // Only ids is set, so every other criterion keeps the new filter's defaults. An empty
        // match returns an empty list with no 204 check.
        filtro.setIds(ids);
        return (List) repositorio.listarSemPaginacao(filtro);
    }
}
