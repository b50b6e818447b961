/*
 * Handles catalogs through ServicoCtrl: a name search that labels each result with its code and
 * name, a full listing, CSV export, lookup by installation, and insert and update that answer with
 * a CatalogoDTO. It also exposes the attribute list of the Produto entity for the front end. It
 * overrides the base hook that cleans the produtoCatalogos collection.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.Catalogo;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.dto.CatalogoDTO;
import br.com.norterel.modelo.erp.adm.dto.CatalogoModeloDTO;
import br.com.norterel.modelo.erp.sistema.CatalogoCtrl;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.erp.adm.CatalogoRepositorio;
import br.com.norterel.repositorio.erp.sistema.CatalogoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CatalogoServico extends ServicoCtrl<Catalogo, CatalogoCtrl, CatalogoRepositorio, CatalogoCtrlRepositorio> {

    @Transactional
    public List<CatalogoModeloDTO> buscarPorNome(String nome) {
        List<CatalogoModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        // peek rewrites each DTO's name in place. For example, codigo "10" and nome "Padrão" give
        // the name "10 - Padrão", while a null codigo leaves the name unchanged.
        return lista.stream().peek(m -> m.setNome(Objects.nonNull(m.getCodigo()) ? m.getCodigo().concat(" - ").concat(m.getNome()) : m.getNome())).collect(Collectors.toList());
    }

    @Override
    @Transactional
    public String exportarCsv(Object filtro) {
        List<CatalogoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, CatalogoDTO.class);
    }

    @Override
    @Transactional
    public List<CatalogoModeloDTO> listarTodos() {
        // Returns CatalogoModeloDTO rows from the repository rather than entities, after the
        // empty-list helper has seen them.
        List<CatalogoModeloDTO> lista = repositorio.listarTodos();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    public List<RelatorioPersonalizadoRetornoDTO> retornaObjectProFront() {
        // Describes Produto, not Catalogo, by reading its attributes through ObjetoUtilitario.
        return ObjetoUtilitario.getAtributosDaEntidade(Produto.class);
    }

    @Override
    @Transactional
    public CatalogoDTO inserir(Catalogo catalogo) {
        super.inserir(catalogo);
        return montarDTO(catalogo);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Catalogo catalogoAlterado) {
        Catalogo catalogo = super.atualizar(id, catalogoAlterado);
        return montarDTO(catalogo);
    }

    @Transactional
    public Catalogo buscarPorInstalacao(Integer instalacaoId) {
        // Passes the repository result through unchanged, without the empty-result helper that the
        // list methods use.
        Catalogo catalogo = repositorio.buscarPorInstalacao(instalacaoId);
        return catalogo;
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(Catalogo catalogo) {
        // The cleanup runs only when verificarSeListaEstaValida accepts the product-catalog list,
        // so removerItensExcluidosComIdNulo is never called on a list that check rejects.
        if (ListaUtilitario.verificarSeListaEstaValida(catalogo.getProdutoCatalogos())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(catalogo.getProdutoCatalogos());
        }
    }

    private CatalogoDTO montarDTO(Catalogo catalogo) {
        return new CatalogoDTO(catalogo.getId(),
                catalogo.getNome(),
                catalogo.getCodigo(),
                catalogo.getAtivo());
    }
}
