/*
 * Lists the product groups available to an establishment. It loads the establishment through
 * EmpresaServico, collects the distinct ids of its linked catalogs and queries the group
 * repository with them. It fails with AplicacaoException when the establishment has no catalog.
 */
package br.com.norterel.servico.pos.pos;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.ProdutoGrupo;
import br.com.norterel.modelo.erp.adm.dto.ProdutoGrupoDTO;
import br.com.norterel.modelo.erp.sistema.ProdutoGrupoCtrl;
import br.com.norterel.repositorio.erp.adm.ProdutoGrupoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ProdutoGrupoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.erp.adm.EmpresaServico;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProdutoGrupoPOSServico
        extends ServicoCtrl<ProdutoGrupo, ProdutoGrupoCtrl, ProdutoGrupoRepositorio, ProdutoGrupoCtrlRepositorio> {

    /**
     * Injected through the constructor and used only to load the establishment.
     */
    private final EmpresaServico empresaServico;

    @Transactional(readOnly = true)
    public List<ProdutoGrupoDTO> listarTodosPorEstabelecimento(Long estabelecimentoId) {
        // Throws AplicacaoException before any group query when the establishment has no linked
        // catalog.
        final List<Long> catalogoIds = getCatalogosPorEstabelecimento(estabelecimentoId);
        final List<ProdutoGrupoDTO> lista = this.repositorio.listarTodosPorCatalogos(catalogoIds);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    protected String exportarCsv(Object filtro) {
        return null;
    }

    private List<Long> getCatalogosPorEstabelecimento(final Long estabelecimentoId) {
        final Estabelecimento estabelecimento = this.empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);
        // An empty catalog link list stops the listing here instead of querying with an empty id
        // list.
        if (estabelecimento.getEstabelecimentoCatalogos().isEmpty()) {
            throw new AplicacaoException("Não existe catálogo informado para esse estabelecimento.");
        }
        // Several links to the same catalog collapse to one id, keeping first-seen order: links to
        // catalogs 7, 7 and 9 give [7, 9].
        return estabelecimento
                .getEstabelecimentoCatalogos().stream()
                    .map(ec -> ec.getCatalogo().getId())
                    .distinct()
                    .collect(Collectors.toList());
    }

    public ProdutoGrupoPOSServico(EmpresaServico empresaServico) {
        this.empresaServico = empresaServico;
    }
}
