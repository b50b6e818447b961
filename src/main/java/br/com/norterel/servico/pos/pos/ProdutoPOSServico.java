/*
 * Builds the paged product list for a POS price table. It validates the filter, appends the
 * establishment's catalog ids to it and queries products by group. It flags products that appear
 * as the product of a material-list item group, then prices them through PrecoProdutoServico and
 * attaches image paths. Zero-priced items are dropped before the rest is paginated. The same
 * filter object is changed along the way and then reused for pagination and the paged response.
 */
package br.com.norterel.servico.pos.pos;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.dto.PrecoProdutoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoVendaDTO;
import br.com.norterel.modelo.erp.adm.filtro.PrecoProdutoFiltro;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoGrupoFiltro;
import br.com.norterel.modelo.erp.manufatura.dto.composicao.ListaMaterialItemGrupoQueryDTO;
import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.manufatura.ListaMaterialItemGrupoRepositorio;
import br.com.norterel.repositorio.erp.manufatura.ListaMaterialRepositorio;
import br.com.norterel.repositorio.erp.sistema.ProdutoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.comum.file.Gerenciador;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.adm.PrecoProdutoServico;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProdutoPOSServico extends ServicoCtrl<Produto, ProdutoCtrl, ProdutoRepositorio, ProdutoCtrlRepositorio> {

    /**
     * The bean is selected by the "gerenciador" qualifier and is used to fetch each priced
     * product's stored image.
     */
    @Autowired
    @Qualifier("gerenciador")
    private Gerenciador gerenciador;

    @Autowired
    private PrecoProdutoServico precoProdutoServico;

    @Autowired
    private EmpresaServico empresaServico;

    @Autowired
    private ListaMaterialRepositorio listaMaterialRepositorio;

    @Autowired
    private ListaMaterialItemGrupoRepositorio listaMaterialItemGrupoRepositorio;

    @Transactional
    public APIRetorno listarPorGrupo(final ProdutoGrupoFiltro filtro) {
        validarProdutoGrupoFiltro(filtro);
        // Reaching this line requires both a price table and an establishment on the filter; an
        // establishment without catalogs throws AplicacaoException.
        final List<Long> catalogos = getCatalogosPorEstabelecimento(filtro.getEstabelecimento().getId());
        // Appends to the filter's catalog list, which the repository query on the next line reads.
        filtrarProdutoPorCatalogos(filtro, catalogos);
        final List<ProdutoVendaDTO> lista = this.repositorio.listarPorGrupo(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        // Runs over the full result, duplicates included, before distinct() removes repeats by
        // ProdutoVendaDTO.equals.
        identificarProdutosComMontagem(lista);
        final List<ProdutoVendaDTO> listaRetorno = lista.stream().distinct().collect(Collectors.toList());
        List<ModeloDTO> produtos = listaRetorno.stream().map(m -> new ModeloDTO(m.getId())).collect(Collectors.toList());
        PrecoProdutoFiltro precoProdutoFiltro = new PrecoProdutoFiltro(filtro.getEstabelecimento(), filtro.getTabelaPreco(), produtos, null);
        // One pricing call covers every distinct product id, using the establishment and price
        // table from the filter.
        List<PrecoProdutoDTO> listaDePrecos = this.precoProdutoServico.regraPrecoProdutos(precoProdutoFiltro);
        listaRetorno.forEach(p -> listaDePrecos.stream()
                .filter(f -> f.getProdutoId().equals(p.getId())).findFirst().ifPresent(i -> {
                    // A null price becomes zero, which the removeIf below then drops.
                    p.setPreco(Objects.nonNull(i.getPreco())?i.getPreco():BigDecimal.ZERO);
                    Arquivo arquivo = this.gerenciador.retrieve(new Produto(p.getId()));
                    // The image path is set only when a file comes back and it carries Base64
                    // content.
                    if (Objects.nonNull(arquivo) && Objects.nonNull(arquivo.getBase64())) {
                        p.setImagem(arquivo.getFullPath());
                    }
                })
        );
        // compareTo ignores scale, so 0.00 is removed where BigDecimal.equals would keep it. This
        // runs before pagination, so pages count only priced products.
        listaRetorno.removeIf(f -> f.getPreco().compareTo(BigDecimal.ZERO) == 0);
        final List<ProdutoVendaDTO> pagination = ListaUtilitario.getPagination(listaRetorno, filtro);
        return preencherPaginacaoRetorno(filtro, pagination);
    }

    @Override
    protected String exportarCsv(final Object filtro) {
        return null;
    }

    private void validarProdutoGrupoFiltro(final ProdutoGrupoFiltro filtro) {
        // The price table is checked first, so a filter missing both fields reports the price
        // table message.
        if (!filtro.temTabelaPreco()) {
            throw new ValidacaoException("Tabela de Preco não foi informada.");
        }
        if (Objects.isNull(filtro.getEstabelecimento())) {
            throw new ValidacaoException("Estabelecimento não informado!");
        }
    }

    private List<Long> getCatalogosPorEstabelecimento(final Long estabelecimentoId) {
        // Uses the id-only catalog lookup on EmpresaServico instead of loading the establishment
        // entity.
        final List<Long> catalogos = this.empresaServico.listarCalalogoIdPorEstabelecimento(estabelecimentoId);
        if (catalogos.isEmpty()) {
            throw new AplicacaoException("Não existe catálogo informado para esse estabelecimento.");
        }
        return catalogos;
    }

    private void filtrarProdutoPorCatalogos(final ProdutoGrupoFiltro filtro, final List<Long> catalogos) {
        catalogos.forEach(catalogoId -> filtro.getCatalogos().add(new ModeloDTO(catalogoId)));
    }

    private void identificarProdutosComMontagem(List<ProdutoVendaDTO> lista) {
        List<ListaMaterialItemGrupoQueryDTO> listaMaterialItemGrupoQueryDTOS = this.listaMaterialItemGrupoRepositorio
                .listarProdutoItemGrupoPorListaMaterial(lista.stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        List<Long> listaIdsComMontagens = listaMaterialItemGrupoQueryDTOS.stream()
                .map(listaMaterialItemGrupoQueryDTO -> listaMaterialItemGrupoQueryDTO.getListaMaterialProduto().getId())
                .collect(Collectors.toList());
        lista.forEach(f -> {
            // Example: for products 10 and 11, with rows whose material-list product is 11, only
            // product 11 is set to TRUE; product 10 keeps its previous flag rather than being set
            // to false.
            if (listaIdsComMontagens.contains(f.getId())) {
                f.setMontagem(Boolean.TRUE);
            }
        });
    }
}
