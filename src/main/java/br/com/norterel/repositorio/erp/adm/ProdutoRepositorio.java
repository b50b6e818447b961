/*
 * Builds and runs JPQL queries over products for the current installation. Each query is assembled
 * as text from the filter fields, and then a parameter is bound for each placeholder the text
 * received. Most queries start from ProdutoCtrl, join its entidade to the product, restrict rows
 * to the caller's installation and visibility, and keep only rows whose status values are even.
 * When mozaikoPos() is true, several queries switch to a RIGHT JOIN and leave out the installation
 * and visibility conditions. Optional clauses are added under a condition that is repeated around
 * the matching setParameter call, so the two blocks must be changed together.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.framework.custo.CalculoCustoParam;
import br.com.norterel.framework.custo.CalculoCustoRetorno;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.comissao.ComissaoValorDTO;
import br.com.norterel.modelo.comum.query.QueryAnd;
import br.com.norterel.modelo.comum.query.QueryFrom;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.dto.PrecoProdutoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoCustoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoFiscalDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoIdAndSiglaDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoImportacaoNFDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoModeloDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoVendaDTO;
import br.com.norterel.modelo.erp.adm.dto.UploadImagemDTO;
import br.com.norterel.modelo.erp.adm.enumerador.UnidadeMedidaEnum;
import br.com.norterel.modelo.erp.adm.filtro.PrecoProdutoFiltro;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoFiltro;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoGrupoFiltro;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoUnidadeMedidaPessoaFiltro;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.etapa.ProdutoPOSR;
import br.com.norterel.modelo.erp.estoque.dto.RetornaEstoqueAtualFiltroDTO;
import br.com.norterel.modelo.erp.manufatura.dto.ProdutoUnidadeMedidaFatorImportacao;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoListaMaterialEnum;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.pos.venda.dto.ImpressoraPosDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery.MozaikoJoin;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

import static br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario.JOIN_PREFIXO;
import static br.com.norterel.repositorio.base.comum.FiltroQuery.addQuery;
import static br.com.norterel.repositorio.base.comum.FiltroQuery.addStatusQuery;
import static br.com.norterel.repositorio.base.comum.FiltroQuery.setParamVisibilidade;
import static br.com.norterel.repositorio.base.comum.RelatorioQuery.gerarJoins;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

/**
 * Repository for Produto that inherits retornaVisibilidadeDoUsuario, retornaInstalacao,
 * mozaikoPos, INIT_GRID and mozaikoRepositorio from RepositorioBase. It only reads data.
 */
@Repository
public class ProdutoRepositorio extends RepositorioBase<Produto> {

    /**
     * Shared keyword for queries whose WHERE clause starts directly with a condition.
     */
    private static final String WHERE = "WHERE ";

    /**
     * Paged variant of the product list built by listarPadrao; the filter supplies the page
     * position to getPaginationResultList.
     */
    public Object listar(ProdutoFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Returns the fiscal rows for one product id; see listarPadraoParaFiscal.
     */
    public Object listarParaFiscal(Long idProduto) {
        return listarPadraoParaFiscal(idProduto);
    }

    /**
     * Same query as listar, but every matching row is returned with no paging.
     */
    public Object listarSemPaginacao(ProdutoFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Runs in two passes because the detail query yields one row per product, unit, factor and
     * price-table combination. Paging that query directly would split one product's rows across
     * pages. The first pass pages over distinct product ids. The second pass loads all detail rows
     * for just those ids.
     */
    public Object listarGrid(ProdutoFiltro filtro) {
        //Busca somente os ids dos produtos da página solicitada
        List<Long> produtosId = (List<Long>) listarGrid(filtro, new ArrayList<>(), TRUE);
        // With no ids on the page there is nothing to detail, so the empty id list itself is
        // returned.
        if (produtosId.isEmpty()) {
            return produtosId;
        }

        // Saved before the filter is reset for the second pass, so it can be put back afterwards.
        Integer totalPagina = filtro.getTotalPagina();

        //Primeira pagina sem limitação dos registros
        filtro.setNumeroPagina(1);
        // With zero items per page and page 1, the detail query returns all rows for the given ids
        // instead of a slice.
        filtro.setTotalItemPagina(0);
        filtro.setTotalPagina(1);

        // FALSE selects the full DTO projection and adds the p.id IN (:produtosId) restriction, so
        // only the products from the first pass come back.
        Object lista = listarGrid(filtro, produtosId, FALSE);
        //Volta a informação do total de registros por página.
        filtro.setTotalPagina(totalPagina);

        // Holds the detail rows, not the ids. For example, a page of 2 products each with 3 unit
        // factors yields 6 rows here.
        return lista;
    }

    /**
     * Builds either the id query or the detail query over the same joins and filters. When
     * somenteIds is false and produtosId is non-empty, rows are limited to those ids. A null or
     * empty produtosId adds no id restriction.
     */
    public Object listarGrid(ProdutoFiltro filtro, List<Long> produtosId, boolean somenteIds) {
        // Supplies both the visibility clause text and the installation id bound below.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        if (!somenteIds) {
            // The constructor argument order must match ProdutoUnidadeMedidaTabelaPrecoDTO. The
            // label is "codigo - nome", and it falls back to the bare name when the concat yields
            // null.
            query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO").
                    append("  (p.id, coalesce(concat(p.codigo, concat(' - ', p.nome)), p.nome), p.codigo, p.ativo, ").
                    append("  pg.nome, pu.status, u.id,").
                    append("  u.nome, u.sigla, tp.id, tp.nome, pu.base, pp.preco, ").
                    append("  puf.id, puf.fator, puf.status, puf.padrao) ");
        } else {
            // DISTINCT keeps one id per product even though the joins multiply rows.
            query.append("SELECT DISTINCT p.id ");
        }

        // The clause ends with an AND, so each later fragment must also end in AND until the final
        // status condition closes the chain.
        query.append("FROM ProdutoCtrl c ").
                append("\tINNER JOIN c.entidade p ").
                append("\tLEFT JOIN p.produtoUnidadeMedidas pu ").
                append("\tINNER JOIN pu.unidadeMedida u ").
                append("\tLEFT JOIN pu.produtoUnidadeMedidaFatores puf  ").
                append("\tINNER JOIN p.produtoGrupo pg ").
                append("\tLEFT JOIN pu.produtoUnidadeMedidaGTINS pugt ").
                append("\tLEFT JOIN p.produtoTabelaDePrecos pp ").
                append("\tLEFT JOIN pp.tabelaPreco tp ").
                append("WHERE ").
                append(" (c.instalacaoId = :instalacaoId ) AND ");

        // Keeps a product if it has an even-status ListaMaterial whose tipo differs from VENDAS,
        // or if it has no even-status ListaMaterial at all. A product whose only even-status lists
        // are of tipo VENDAS is excluded. Bound below as :tipo.
        if (filtro.getControlaEstoque()) {
            query.
                    append(" ( ").
                    append("   p.id IN ").
                    append("   ( ").
                    append("     SELECT l.produto.id   ").
                    append("     FROM ListaMaterial l  ").
                    append("     WHERE ").
                    append("       l.produto.id = p.id AND ").
                    append("       l.tipo <> :tipo AND ").
                    append("       l.status % 2 = 0 ").
                    append("   ) ").
                    append("   OR ").
                    append("   p.id NOT IN ").
                    append("   ( ").
                    append("     SELECT l.produto.id   ").
                    append("     FROM ListaMaterial l  ").
                    append("     WHERE ").
                    append("       l.produto.id = p.id AND ").
                    append("       l.status % 2 = 0 ").
                    append("   ) ").
                    append("  ) AND ");
        }

        // Leaves out products that already have an even-status item in the given inventory.
        if (nonNull(filtro.getInventarioId())) {
            query.
                    append(" ( ").
                    append("   p.id NOT IN ").
                    append("   ( ").
                    append("     SELECT ii.produto.id   ").
                    append("     FROM InventarioItem ii  ").
                    append("     WHERE ").
                    append("       ii.inventario.id = :inventarioId AND ").
                    append("       ii.produto.id = p.id AND ").
                    append("       ii.status % 2 = 0 ").
                    append("   ) ").
                    append("  ) AND ");
        }

        // A null ativo counts as active here. The visibility fragment is placed between
        // AND-terminated conditions.
        query.
                append(" (p.ativo = true OR p.ativo is null) AND").
                append(FiltroQuery.addQuery(visibilidade));

        // The code list is used only when codigo is null. An empty-string codigo adds no code
        // condition and also disables the list.
        if (isNull(filtro.getCodigo()) && nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            query.append(" (p.codigo IN( :codigos )) AND ");
        }

        // Exact, case-insensitive code match.
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(p.codigo) = LOWER(:codigo)) AND ");
        }
        // Name or code contains the text, or a GTIN of one of the product's units equals it
        // exactly. For example, nome "cafe" binds nomeLike "%cafe%" and nome "cafe".
        if (nonNull(filtro.getNome())) {
            query.
                    append(" ((LOWER(p.nome) LIKE LOWER(:nomeLike)) OR ").
                    append(" (LOWER(p.codigo) LIKE LOWER(:nomeLike)) OR ").
                    append(" (LOWER(pugt.gtin) = LOWER(:nome))) AND ");
        }

        if (nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            // Matches groups by id; the same ids are collected from the group DTOs further down.
            query.append(" ((pg.id IN( :produtoGrupoIds)) OR (pg.id IS NULL)) AND ");
        }

        // Skips one product id; zero or negative values are ignored.
        if (nonNull(filtro.getIdExclusao()) && (filtro.getIdExclusao() > 0)) {
            query.append(" (p.id) != :idExclusao AND");
        }

        if (nonNull(filtro.getId()) && (filtro.getId() > 0)) {
            query.append(" (p.id = :produtoId ) AND ");
        }

        // Restricts to the products listed in the filter, independently of the produtosId
        // argument.
        if (nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            query.append(" (p.id IN ( :produtoIds )) AND ");
        }

        // Only the detail pass applies this restriction, since the id pass is what produces the
        // list.
        if (!somenteIds && nonNull(produtosId) && !produtosId.isEmpty()) {
            query.append(" (p.id IN ( :produtosId )) AND ");
        }

        // addStatusQuery adds its own status fragment before the fixed checks, which close the
        // WHERE without a trailing AND.
        query.
                append(addStatusQuery(filtro, "p")).
                append(" (p.status % 2) = 0 AND ").
                append(" (pu.status % 2) = 0 ");

        // A positive registro reverses the id order. In the detail query only the factor order is
        // reversed, while p.id stays ascending.
        if (!somenteIds) {
            if (filtro.getRegistro() > 0) {
                query.append("ORDER BY p.id, puf.id DESC ");
            } else {
                query.append("ORDER BY p.id, puf.id");
            }
        } else {
            // The id pass orders by p.id, and a positive registro makes the order descending.
            // Paging therefore follows the same order the caller expects.
            if (filtro.getRegistro() > 0) {
                query.append("ORDER BY p.id DESC ");
            } else {
                query.append("ORDER BY p.id ");
            }
        }

        // Every placeholder added above needs a value here under the same condition; a missing or
        // extra binding makes the query fail.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (filtro.getControlaEstoque()) {
            qry.setParameter("tipo", TipoListaMaterialEnum.VENDAS.getValue());
        }
        if (nonNull(filtro.getInventarioId())) {
            qry.setParameter("inventarioId", filtro.getInventarioId());
        }
        if (isNull(filtro.getCodigo()) && nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            qry.setParameter("codigos", filtro.getCodigos());
        }
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }
        if (nonNull(filtro.getNome())) {
            // The wildcards are added in Java, so the stored text is matched as a substring, while
            // :nome stays exact for the GTIN test.
            qry.setParameter("nomeLike", '%' + filtro.getNome() + '%');
            qry.setParameter("nome", filtro.getNome());
        }
        // Binds whatever parameters the visibility fragment introduced.
        setParamVisibilidade(visibilidade, qry);

        if (nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            // Only the ids of the selected group DTOs are passed to the IN clause.
            List<Long> produtoGrupoIds = new ArrayList<>();
            filtro.getProdutoGrupos().forEach(cn -> {
                produtoGrupoIds.add(cn.getId());
            });

            qry.setParameter("produtoGrupoIds", produtoGrupoIds);
        }

        if (nonNull(filtro.getId()) && (filtro.getId() > 0)) {
            qry.setParameter("produtoId", filtro.getId());
        }
        if (nonNull(filtro.getIdExclusao()) && (filtro.getIdExclusao() > 0)) {
            qry.setParameter("idExclusao", filtro.getIdExclusao());
        }

        if (nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            qry.setParameter("produtoIds", filtro.getProdutos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        if (!somenteIds && nonNull(produtosId) && !produtosId.isEmpty()) {
            qry.setParameter("produtosId", produtosId);
        }

        // The id pass is paged from the filter. The detail pass is not, and relies on the page
        // size set to zero by the caller.
        List lista = somenteIds
                ? qry.getPaginationResultList(filtro)
                : qry.getResultList(filtro);

        return lista;
    }

    /**
     * Unfiltered first load of the grid, capped at INIT_GRID rows. The INNER JOIN on
     * pp.tabelaPreco drops products that have no price-table row. The condition on puf.status also
     * drops rows whose factor is missing.
     */
    @Override
    public List<ProdutoUnidadeMedidaTabelaPrecoDTO> listarGrid() {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO").
                append("  (p.id, coalesce(concat(p.codigo, concat(' - ', p.nome)), p.nome), p.codigo, p.ativo, ").
                append("  pg.nome,  pu.status,  u.id,").
                append("  u.nome, tp.id, tp.nome, pu.base, pp.preco, ").
                append("  puf.id, puf.fator, puf.status, puf.padrao) ").
                append("FROM ProdutoCtrl c ").
                append("\tINNER JOIN c.entidade p ").
                append("\tLEFT JOIN p.produtoUnidadeMedidas pu ").
                append("\tINNER JOIN pu.unidadeMedida u ").
                append("\tLEFT JOIN pu.produtoUnidadeMedidaFatores puf  ").
                append("\tINNER JOIN p.produtoGrupo pg ").
                append("\tLEFT JOIN p.produtoTabelaDePrecos pp ").
                append("\tINNER JOIN pp.tabelaPreco tp ").
                append("WHERE ").
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(" (p.ativo = true) AND ").
                append(FiltroQuery.addQuery(visibilidade)).
                append(" (p.status % 2) = 0 AND ").
                append(" (puf.status % 2 = 0) AND ").
                append(" (pu.status % 2) = 0 ");

        // setMaxResults caps rows, not products, so a product with many units or prices takes up
        // several of the INIT_GRID slots.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId()).
                setMaxResults(INIT_GRID);

        setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Lists stock-controlled products through the QueryTool builder, one row per product's base
     * unit and its default factor. It uses the same ListaMaterial rule as listarGrid, but binds
     * :tipo unconditionally because that clause is always present.
     */
    public List<ProdutoUnidadeMedidaTabelaPrecoDTO> listarProdutosQueControlamEstoque(ProdutoFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        QueryTool queryTool = new QueryTool();
        // This projection has no group or price-table columns, so a different
        // ProdutoUnidadeMedidaTabelaPrecoDTO constructor is used.
        QueryAnd queryAnd = queryTool.selectDistinct("".
                concat(" new br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO ").
                concat(" ( ").
                concat("   p.id, coalesce(concat(p.codigo, concat(' - ', p.nome)), p.nome), p.codigo, p.ativo, ").
                concat("   pu.status, u.id, u.nome, pu.base, ").
                concat("   puf.id, puf.fator, puf.padrao ").
                concat(" ) ")).
                from("ProdutoCtrl c").
                innerJoin("c.entidade p").
                innerJoin("p.produtoUnidadeMedidas pu").
                innerJoin("pu.unidadeMedida u").
                innerJoin("pu.produtoUnidadeMedidaFatores puf").
                where(FiltroQuery.addQuery(visibilidade).
                        concat(" (p.ativo = true OR p.ativo is null) ")).
                and("(c.instalacaoId = :instalacaoId)").
                and("pu.base = true").
                and("puf.padrao = true");

        // Keeps products that have an even-status material list with a tipo other than VENDAS, or
        // no even-status list at all.
        queryAnd.
                and("".
                        concat(" ( ").
                        concat("   p.id IN ").
                        concat("   ( ").
                        concat("     SELECT l.produto.id   ").
                        concat("     FROM ListaMaterial l  ").
                        concat("     WHERE ").
                        concat("       l.produto.id = p.id AND ").
                        concat("       l.tipo <> :tipo AND ").
                        concat("       l.status % 2 = 0 ").
                        concat("   ) ").
                        concat("   OR ").
                        concat("   p.id NOT IN ").
                        concat("   ( ").
                        concat("     SELECT l.produto.id   ").
                        concat("     FROM ListaMaterial l  ").
                        concat("     WHERE ").
                        concat("       l.produto.id = p.id AND ").
                        concat("       l.status % 2 = 0 ").
                        concat("   ) ").
                        concat("  ) "));

        if (isNull(filtro.getCodigo()) && nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            queryAnd.and("(p.codigo IN( :codigos ))");
        }

        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            queryAnd.and("(LOWER(p.codigo) = LOWER(:codigo))");
        }
        // The opening parenthesis in the and() text and the closing one in the or() text make the
        // two LIKE tests a single grouped condition.
        if (nonNull(filtro.getNome())) {
            queryAnd.
                    and("((LOWER(p.nome) LIKE LOWER(:nomeLike))").
                    or("(LOWER(p.codigo) LIKE LOWER(:nomeLike)))");
        }

        if (nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            // Filters on the product's group id through the path, since this query does not join
            // the group.
            queryAnd.and("((p.produtoGrupo.id IN( :produtoGrupoIds)) OR (p.produtoGrupo.id IS NULL))");
        }

        if (nonNull(filtro.getIdExclusao()) && (filtro.getIdExclusao() > 0)) {
            queryAnd.and("(p.id) != :idExclusao");
        }

        if (nonNull(filtro.getId()) && (filtro.getId() > 0)) {
            queryAnd.and("(p.id = :produtoId )");
        }

        if (nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            // naoContemProdutosInformados flips the product list from an inclusion into an
            // exclusion. The same :produtoIds binding serves both.
            if (filtro.getNaoContemProdutosInformados()) {
                queryAnd.and("(p.id NOT IN ( :produtoIds ))");
            } else {
                queryAnd.and("(p.id IN ( :produtoIds ))");
            }
        }

        // The addStatusQuery fragment and the even-status check on p are joined into a single
        // and() argument.
        queryAnd.
                and(addStatusQuery(filtro, "p").concat(" (p.status % 2) = 0 ")).
                and("(puf.status % 2 = 0)").
                and("(pu.status % 2) = 0");

        // A positive registro sorts both p.id and puf.id descending.
        if ((filtro.getRegistro() > 0)) {
            queryAnd.orderByDesc("p.id, puf.id");
        } else {
            queryAnd.orderByAsc("p.id, puf.id");
        }

        // :tipo is bound unconditionally because the material-list clause is always present in
        // this query.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId()).
                setParameter("tipo", TipoListaMaterialEnum.VENDAS.getValue());

        if (isNull(filtro.getCodigo()) && nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            qry.setParameter("codigos", filtro.getCodigos());
        }

        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }

        if (nonNull(filtro.getNome())) {
            qry.setParameter("nomeLike", '%' + filtro.getNome() + '%');
        }

        setParamVisibilidade(visibilidade, qry);

        if (nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            List<Long> produtoGrupoIds = new ArrayList<>();
            filtro.getProdutoGrupos().forEach(cn -> {
                produtoGrupoIds.add(cn.getId());
            });

            qry.setParameter("produtoGrupoIds", produtoGrupoIds);
        }

        if (nonNull(filtro.getId()) && (filtro.getId() > 0)) {
            qry.setParameter("produtoId", filtro.getId());
        }
        if (nonNull(filtro.getIdExclusao()) && (filtro.getIdExclusao() > 0)) {
            qry.setParameter("idExclusao", filtro.getIdExclusao());
        }

        if (nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            qry.setParameter("produtoIds", filtro.getProdutos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        // Paged through the filter passed to getResultList.
        return qry.getResultList(filtro);
    }

    /**
     * Variant of the grid that is not paged. It matches groups by name, and it lets the status
     * flags widen the result to inactive products.
     */
    public Object listarGridTabela(ProdutoFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO").
                append("  (p.id, coalesce(concat(p.codigo, concat(' - ', p.nome)), p.nome), p.codigo, p.ativo, ").
                append("  pg.nome,  pu.status,  u.id,").
                append("  u.nome, tp.id, tp.nome, pu.base, pp.preco, ").
                append("  puf.id, puf.fator, puf.status, puf.padrao) ").
                append("FROM ProdutoCtrl c ").
                append("\tLEFT JOIN c.entidade p ").
                append("\tLEFT JOIN p.produtoUnidadeMedidas pu ").
                append("\tINNER JOIN pu.unidadeMedida u ").
                append("\tLEFT JOIN pu.produtoUnidadeMedidaFatores puf  ").
                append("\tINNER JOIN p.produtoGrupo pg ").
                append("\tLEFT JOIN p.produtoTabelaDePrecos pp ").
                append("\tLEFT JOIN pp.tabelaPreco tp ").
                append("WHERE ").
                append(" (c.instalacaoId = :instalacaoId ) AND ");

        // With both the active and inactive flags set, any product whose ativo is not null is
        // kept. Otherwise a null ativo still counts as active.
        if (nonNull(filtro) && nonNull(filtro.getStatus()) && filtro.getStatus().getAtivo() && filtro.getStatus().getInativo()) {
            query.append(" (p.ativo is not null) AND ");
        } else {
            query.
                    append(" (p.ativo = true OR p.ativo is null) AND ");
        }

        query.append(FiltroQuery.addQuery(visibilidade));

        // Unlike listarGrid, the name search here covers only name and code, with no GTIN match.
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(p.codigo) = LOWER(:codigo)) AND ");
        }

        if (isNull(filtro.getCodigo()) && nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            query.append(" (p.codigo IN( :codigos )) AND ");
        }

        if (nonNull(filtro.getNome())) {
            query.
                    append(" ((LOWER(p.nome) LIKE LOWER(:nomeLike)) OR ").
                    append(" (LOWER(p.codigo) LIKE LOWER(:nomeLike))) AND ");
        }

        if (nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            // Groups are matched by their names, collected from the group DTOs below.
            query.append(" ((pg.nome IN( :produtoGrupoNomes)) OR (pg.nome IS NULL)) AND ");
        }

        if (nonNull(filtro.getId()) && (filtro.getId() > 0)) {
            query.append(" (p.id = :produtoId ) AND ");
        }

        if (nonNull(filtro.getIdExclusao()) && (filtro.getIdExclusao() > 0)) {
            query.append(String.format(" (p.id) != :idExclusao AND"));
        }

        query.
                append(addStatusQuery(filtro, "p")).
                append(" (p.status % 2) = 0 AND ").
                append(" (puf.status % 2 = 0) AND ").
                append(" (pu.status % 2) = 0 ");

        // A positive registro reverses only the factor order within each product.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id, puf.id DESC ");
        } else {
            query.append("ORDER BY p.id, puf.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId());

        setParamVisibilidade(visibilidade, qry);

        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }

        if (isNull(filtro.getCodigo()) && nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            qry.setParameter("codigos", filtro.getCodigos());
        }

        if (nonNull(filtro.getNome())) {
            qry.setParameter("nomeLike", '%' + filtro.getNome() + '%');
        }

        if (nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            // Collects group names, not ids, to match the pg.nome IN clause.
            List<String> produtoGrupoNomes = new ArrayList<>();
            filtro.getProdutoGrupos().forEach(cn -> {
                produtoGrupoNomes.add(cn.getNome());
            });

            qry.setParameter("produtoGrupoNomes", produtoGrupoNomes);
        }

        if (nonNull(filtro.getId()) && (filtro.getId() > 0)) {
            qry.setParameter("produtoId", filtro.getId());
        }
        if (nonNull(filtro.getIdExclusao()) && (filtro.getIdExclusao() > 0)) {
            qry.setParameter("idExclusao", filtro.getIdExclusao());
        }

        // Returns all rows with no paging or limit.
        return qry.getResultList();
    }

    /**
     * Lists sale products with their default unit factor, optionally narrowed by catalogs, one
     * group and a name. In POS mode the query uses a RIGHT JOIN from ProdutoCtrl with no
     * installation or visibility condition. The inner joins to catalogs still require each product
     * to be in at least one catalog.
     */
    public List<ProdutoVendaDTO> listarPorGrupo(ProdutoGrupoFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoVendaDTO ").
                append(" ( ").
                append("   p.id, p.nome, p.codigo, ").
                append("   pg.id, pg.nome, u.id, u.nome, ").
                append("   puf.id, puf.fator ").
                append(" ) ").
                append("FROM ProdutoCtrl c ");

        // The bitwise test keeps units whose operacaoTipo shares a set bit with the sale operation
        // value bound below.
        if (mozaikoPos()) {
            query.
                    append("RIGHT JOIN c.entidade p ").
                    append("LEFT JOIN p.produtoUnidadeMedidas pu ").
                    append("INNER JOIN pu.unidadeMedida u ").
                    append("LEFT JOIN pu.produtoUnidadeMedidaFatores puf ").
                    append("INNER JOIN p.produtoGrupo pg ").
                    append("INNER JOIN p.produtoCatalogos pc ").
                    append("INNER JOIN pc.catalogo ctlg ").
                    append("WHERE ").
                    append(" (bitwise(pu.operacaoTipo, :operacaoTipo) != 0) AND ").
                    append(" (puf.padrao = true) AND ");
        } else {
            query.
                    append("INNER JOIN c.entidade p ").
                    append("LEFT JOIN p.produtoUnidadeMedidas pu ").
                    append("INNER JOIN pu.unidadeMedida u ").
                    append("LEFT JOIN pu.produtoUnidadeMedidaFatores puf ").
                    append("INNER JOIN p.produtoGrupo pg ").
                    append("INNER JOIN p.produtoCatalogos pc ").
                    append("INNER JOIN pc.catalogo ctlg ").
                    append("WHERE ").
                    append(" (c.instalacaoId = :instalacaoId) AND ").
                    append(" bitwise(pu.operacaoTipo, :operacaoTipo) != 0 AND ").
                    append(" (puf.padrao = true) AND ");
        }

        // Catalog status checks are added only when catalogs are given. Without them, catalog
        // links of any status satisfy the inner join.
        if (nonNull(filtro.getCatalogos()) && !filtro.getCatalogos().isEmpty()) {
            query.
                    append(" ctlg.id IN ( :catalogos ) AND ").
                    append(" (pc.status % 2) = 0 AND ").
                    append(" (ctlg.status % 2) = 0 AND ");
        }

        if (filtro.temGrupo()) {
            query.append(" (pg.id = :idGrupo) AND ");
        }

        // The name text is matched as a substring of either the code or the name.
        if (nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" ((LOWER(p.codigo) LIKE LOWER(:nomeLike)) OR  ");
            query.append(" (LOWER(p.nome) LIKE LOWER(:nomeLike))) AND ");
        }

        if (!mozaikoPos()) {
            query.append(FiltroQuery.addQuery(visibilidade));
        }

        // This tail has no leading space, so the preceding fragment must end in "AND " for the
        // text to stay valid.
        query.
                append("(puf.padrao = true) AND").
                append("(p.ativo = true) AND").
                append("(p.status % 2) = 0 AND").
                append("(puf.status % 2 = 0) AND").
                append("(pu.status % 2) = 0");

        // operacaoTipo is bound in both modes because the bitwise clause is added in both
        // branches.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("operacaoTipo", Long.valueOf(UnidadeMedidaEnum.VENDA.getValue()));

        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        }

        if (filtro.temGrupo()) {
            qry.setParameter("idGrupo", filtro.getGrupo().getId());
        }

        if (nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nomeLike", '%' + filtro.getNome() + '%');
        }

        // The catalog ids are bound the same way in both branches. Only the installation and
        // visibility bindings depend on the mode.
        if (!mozaikoPos()) {
            setParamVisibilidade(visibilidade, qry);
            if (nonNull(filtro.getCatalogos()) && !filtro.getCatalogos().isEmpty()) {
                qry.setParameter("catalogos", filtro.getCatalogos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
            }
        } else if (nonNull(filtro.getCatalogos()) && !filtro.getCatalogos().isEmpty()) {
            qry.setParameter("catalogos", filtro.getCatalogos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        return qry.getResultList();
    }

    /**
     * Other active products for the same grid layout, excluding the given id and capped at
     * INIT_GRID rows. Products without a price table are dropped by the inner join.
     */
    public List<ProdutoUnidadeMedidaTabelaPrecoDTO> listarOutros(Long id) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO").
                append("  (p.id, coalesce(concat(p.codigo, concat(' - ', p.nome)), p.nome), p.codigo, p.ativo, ").
                append("  pg.nome,  pu.status,  u.id,").
                append("  u.nome, tp.id, tp.nome, pu.base, pp.preco, ").
                append("  puf.id, puf.fator, puf.status, puf.padrao) ").
                append("FROM ProdutoCtrl c ").
                append("\tINNER JOIN c.entidade p ").
                append("\tLEFT JOIN p.produtoUnidadeMedidas pu ").
                append("\tINNER JOIN pu.unidadeMedida u ").
                append("\tLEFT JOIN pu.produtoUnidadeMedidaFatores puf  ").
                append("\tINNER JOIN p.produtoGrupo pg ").
                append("\tLEFT JOIN p.produtoTabelaDePrecos pp ").
                append("\tINNER JOIN pp.tabelaPreco tp ").
                append("WHERE ").
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(FiltroQuery.addQuery(visibilidade)).
                append(" (p.ativo = true) AND ").
                append(" p.id != :produtoId AND ").
                append(" (p.status % 2) = 0 AND ").
                append(" (puf.status % 2 = 0) AND ").
                append(" (pu.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId()).
                setParameter("produtoId", id).
                setMaxResults(INIT_GRID);

        setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    public Object listarPorNome(ProdutoFiltro filtro) {
        return listarGrid(filtro);
    }

    public Object listarPorNomeTabela(ProdutoFiltro filtro) {
        return listarGridTabela(filtro);
    }

    /**
     * Returns active-status products restricted to the ids in produto, minus those in ids. A null
     * for either argument fails at isEmpty.
     */
    public List<RetornaEstoqueAtualFiltroDTO> buscarProdutoMovimentacaoNaoEstoque(Set<Long> ids, List<ProdutoDTO> produto) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.RetornaEstoqueDTO").
                append("(p.id, p.nome) ").
                append("FROM ProdutoCtrl c ").
                append("INNER JOIN c.entidade p ").
                append(WHERE).
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(addQuery(visibilidade));

        // An empty ids set adds no exclusion and is not bound.
        if (!ids.isEmpty()) {
            query.
                    append(" (p.id NOT IN( :ids )) AND ");
        }

        if (!produto.isEmpty()) {
            query.
                    append(" (p.id IN( :produtoIds )) AND ");
        } else {
            query.
                    append(" (p.id IN( :produtoIds )) AND ");
        }
        query.
                append(" (p.status % 2) = 0 ");

        query.append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId());

        setParamVisibilidade(visibilidade, qry);

        if (!ids.isEmpty()) {
            qry.setParameter("ids", ids);
        }

        if (!produto.isEmpty()) {
            qry.setParameter("produtoIds", produto.stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        } else {
            // With an empty product list the placeholder still needs a value, so 0L is bound; the
            // IN clause then matches only a product whose id is 0.
            qry.setParameter("produtoIds", 0L);
        }

        return qry.getResultList();
    }

    /**
     * All active, even-status products of the installation as id, name and code, ordered by id.
     */
    @Override
    public List<ProdutoModeloDTO> listarTodos() {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoModeloDTO(p.id, p.nome, p.codigo) ").
                append("FROM ProdutoCtrl c ").
                append("INNER JOIN c.entidade p ").
                append(WHERE).
                append(" (p.ativo = true) AND ").
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(FiltroQuery.addQuery(visibilidade)).
                append(" (p.status % 2) = 0 ").
                append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId());

        setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Loads full Produto entities for export. When establishments are given, products with one of
     * those establishments and products with no establishment are both kept.
     */
    public List<Produto> exportar(List<ModeloDTO> estabelecimentos) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT p ").
                append("FROM ProdutoCtrl c ").
                append("INNER JOIN c.entidade p ").
                append(WHERE).
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(FiltroQuery.addQuery(visibilidade)).
                append(" (p.ativo = true) AND ");
        if (nonNull(estabelecimentos) && !estabelecimentos.isEmpty()) {
            query.append(" ((p.estabelecimento.id IN( :estabelecimentos )) OR (p.estabelecimento IS NULL)) AND ");
        }
        query.
                append(" (p.status % 2) = 0 ").
                append("ORDER BY p.id");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (nonNull(estabelecimentos) && !estabelecimentos.isEmpty()) {
            qry.setParameter("estabelecimentos", estabelecimentos.stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Looks up unit factors by their own ids, scoped by installation and active products but
     * without the visibility clause. The installation comes from retornaInstalacao.
     */
    public List<ProdutoUnidadeMedidaFatorR> listarProdutoUnidadeMedidaFator(List<Long> ids) {
        StringBuilder query = new StringBuilder();

        query.
                append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR ").
                append(" ( ").
                append("  \tpuf.id, puf.fator, puf.uuid ").
                append(" ) ").
                append("FROM ProdutoCtrl c ").
                append("\tINNER JOIN c.entidade p ").
                append("\tINNER JOIN p.produtoUnidadeMedidas pu ").
                append("\tINNER JOIN pu.produtoUnidadeMedidaFatores puf ").
                append(WHERE).
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(" (puf.id in( :ids )) AND ").
                append(" (p.ativo = true) AND ").
                append(" (p.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("ids", ids)
                .getResultList();
    }

    /**
     * Expects at most one matching price; used when the filter pins down product, unit and table.
     */
    public PrecoProdutoDTO getPrecoProdutoTabelaDePreco(PrecoProdutoFiltro filtro) {
        return precoProdutoTabelaDePrecoPadrao(filtro).getUniqueResult();
    }

    /**
     * Returns every matching price row, for example one per price table when no table is given.
     */
    public List<PrecoProdutoDTO> precoProdutoTabelaDePrecos(PrecoProdutoFiltro filtro) {
        return precoProdutoTabelaDePrecoPadrao(filtro).getResultList();
    }

    /**
     * Shared price query. It returns the query so the callers can choose between a single result
     * and a list. In POS mode there is no installation condition, and :instalacaoId is left
     * unbound.
     */
    private MozaikoRepositorioQuery precoProdutoTabelaDePrecoPadrao(PrecoProdutoFiltro filtro) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.PrecoProdutoDTO(ptp.preco, p.id, ptp.tabelaPreco.tipo) ").
                append("FROM ProdutoCtrl c ");
        if (mozaikoPos()) {
            query.append("RIGHT JOIN c.entidade p ").
                    append("INNER JOIN p.produtoTabelaDePrecos ptp ").
                    append("WHERE ").
                    append(" (p.ativo = true) AND ").
                    append(" (ptp.status % 2) = 0 AND");
        } else {
            query.append("INNER JOIN c.entidade p ").
                    append("INNER JOIN p.produtoTabelaDePrecos ptp ").
                    append("WHERE ").
                    append(" (c.instalacaoId = :instalacaoId) AND ").
                    append(" (p.ativo = true) AND ").
                    append(" (ptp.status % 2) = 0 AND");
        }

        // The same :produtoId placeholder takes either a list of ids or one id, depending on
        // temListaDeProdutos. The binding below uses the same test.
        if (filtro.temListaDeProdutos()) {
            query.append(" (p.id IN( :produtoId )) AND ");
        } else {
            query.append(" (p.id = :produtoId) AND ");
        }

        // Filters on the unit of measure behind the price row's product unit, not on the product
        // unit's own id.
        if (filtro.temUnidadeMedida()) {
            query.append(" (ptp.produtoUnidadeMedida.unidadeMedida.id = :produtoUnidadeMedidaId) AND ");
        }

        if (filtro.temTabelaPreco()) {
            query.append(" (ptp.tabelaPreco.id = :tabelaPrecoId) AND ");
        }

        query.append("(p.status % 2) = 0");

        // When there is no product list, getProduto() must be non-null, since its id is read
        // directly.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("produtoId", filtro.temListaDeProdutos() ? filtro.getProdutos().stream().map(ModeloDTO::getId).collect(Collectors.toList()) : filtro.getProduto().getId());

        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", retornaInstalacao());
        }

        if (filtro.temUnidadeMedida()) {
            qry.setParameter("produtoUnidadeMedidaId", filtro.getUnidadeMedida().getId());
        }

        if (filtro.temTabelaPreco()) {
            qry.setParameter("tabelaPrecoId", filtro.getTabelaPreco().getId());
        }

        return qry;
    }

    /**
     * Id, edicao and uuid of each visible active product, ordered by id, for image upload
     * handling.
     */
    public List<UploadImagemDTO> listarIdDoProduto() {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.UploadImagemDTO(p.id, p.edicao, p.uuid) ").
                append("FROM ProdutoCtrl c ").
                append("INNER JOIN c.entidade p ").
                append(WHERE).
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(addQuery(visibilidade)).
                append(" (p.ativo = true) AND ").
                append(" (p.status % 2) = 0 ").
                append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId());

        setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Finds the printer, environment and warehouse settings for the given products and modality.
     * Products with no modality link, or a link to the given modality, both qualify.
     */
    public List<ImpressoraPosDTO> listarAmbientePos(List<Long> produtos, Long modalidadeId, Long ambienteId) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.pos.venda.dto.ImpressoraPosDTO").
                append(" (pa.impressora.id, pa.ambiente.id, pa.deposito.id, pa.produto.id) ").
                append("FROM ProdutoCtrl c ").
                append("RIGHT JOIN c.entidade p ").
                append("INNER JOIN p.produtoAmbientes pa ").
                append("LEFT JOIN pa.produtoAmbienteModalidades pam ").
                append("LEFT JOIN pam.modalidade m ");

        // The environment alias is joined only when an environment id is given, and its condition
        // below is added under the same test.
        if (nonNull(ambienteId)) {
            query.append("LEFT JOIN pa.ambiente paa ");
        }

        // The product and modality placeholders are always present. The modality value is bound as
        // given, even when it is null.
        query.
                append(WHERE).
                append(" (p.id IN( :produtos )) AND ").
                append(" (m.id IS NULL OR (m.id = :modalidade)) AND ").
                append(" (p.ativo = true) AND ").
                append(" (pa.ativo = true) AND ").
                append(" (p.status % 2) = 0 AND ").
                append(" (pa.status % 2) = 0 AND ");

        if (nonNull(ambienteId)) {
            query.
                    append(" (paa.id = :ambienteId) AND ");
        }
        // COALESCE turns a missing modality link into status 0, so LEFT JOIN rows with no pam
        // still pass the even-status check.
        query.
                append(" (COALESCE(pam.status, 0) % 2) = 0 ").
                append("ORDER BY pa.impressora.id, pa.ambiente.id, pa.deposito.id, pa.produto.id ASC");

        MozaikoRepositorioQuery mzkQuery = mozaikoRepositorio.createQuery(query.toString());

        mzkQuery.
                setParameter("produtos", produtos).
                setParameter("modalidade", modalidadeId);

        if (nonNull(ambienteId)) {
            mzkQuery.setParameter("ambienteId", ambienteId);
        }

        return mzkQuery.getResultList();
    }

    /**
     * Base query for listar and listarSemPaginacao, returning one ProdutoDTO per product. In POS
     * mode it uses a RIGHT JOIN with no installation or visibility condition, and it can filter by
     * catalog. Otherwise it prepends the visibility fragment and the installation condition.
     */
    private MozaikoRepositorioQuery listarPadrao(ProdutoFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoDTO(p.id, p.nome, p.codigo, p.ativo, pg.nome, p.nomeReduzido) ").
                append("FROM ProdutoCtrl c ");

        if (mozaikoPos()) {
            query.
                    append("RIGHT JOIN c.entidade p ").
                    append("INNER JOIN p.produtoGrupo pg ").
                    append("LEFT JOIN p.produtoCatalogos pc ").
                    append("LEFT JOIN p.produtoUnidadeMedidas pu ").
                    append("LEFT JOIN pu.produtoUnidadeMedidaGTINS pugt ").
                    append("LEFT JOIN pc.catalogo ctlg ").
                    append("WHERE ").
                    append(" (p.status % 2) = 0 ");

            // Catalog conditions exist only in POS mode, and :catalogoIds is bound under the same
            // combined test below.
            if (nonNull(filtro.getCatalogos()) && !filtro.getCatalogos().isEmpty()) {
                query.
                        append(" AND ctlg.id IN ( :catalogoIds ) ").
                        append(" AND (pc.status % 2) = 0 ").
                        append(" AND (ctlg.status % 2) = 0 ");
            }
        } else {
            query.
                    append("INNER JOIN c.entidade p ").
                    append("INNER JOIN p.produtoGrupo pg ").
                    append("LEFT JOIN p.produtoUnidadeMedidas pu ").
                    append("LEFT JOIN pu.produtoUnidadeMedidaGTINS pugt ").
                    append("WHERE ").
                    append(FiltroQuery.addQuery(visibilidade)).
                    append(" (c.instalacaoId = :instalacaoId) AND ").
                    append(" (p.status % 2) = 0 ");
        }

        // Active-only keeps products whose ativo is true or null, and inactive-only keeps those
        // whose ativo is false. With both flags set or both cleared, no ativo condition is added.
        if (nonNull(filtro.getStatus())) {
            if (filtro.getStatus().getAtivo() && !filtro.getStatus().getInativo()) {
                query.append(" AND ((p.ativo = true) OR (p.ativo is null)) ");
            }

            if (!filtro.getStatus().getAtivo() && filtro.getStatus().getInativo()) {
                query.append(" AND (p.ativo = false) ");
            }
        }

        if (nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" AND (LOWER(p.nome) LIKE LOWER(:nomeLike)) ");
        }

        // The code text matches as a substring of the product code, or as an exact GTIN of one of
        // its units. For example, "789" binds codigoLike "%789%" and codigo "789".
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" AND ((LOWER(p.codigo) LIKE LOWER(:codigoLike)) ");
            query.append(" OR (LOWER(pugt.gtin) = LOWER(:codigo))) ");
        }

        // The code list applies only when codigo is null, so an empty-string codigo disables both
        // code filters.
        if (isNull(filtro.getCodigo()) && nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            query.append(" AND (p.codigo IN( :codigos )) ");
        }

        if (nonNull(filtro.getNomeProduto()) && !filtro.getNomeProduto().isEmpty()) {
            query.append(" AND (LOWER(p.nome) LIKE LOWER(:nomeProdutoLike)) ");
        }

        if (nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            query.append(" AND ((pg.id IN( :produtoGrupoIds )) OR (pg.id IS NULL)) ");
        }

        if (nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            query.append(" AND (p.id IN( :produtoIds )) ");
        }

        // Together with the earlier status block, active-only ends up requiring p.ativo = true.
        // Inactive-only adds the false test a second time.
        if (nonNull(filtro.getStatus())) {
            if (filtro.getStatus().getAtivo() && !filtro.getStatus().getInativo()) {
                query.append(" AND (p.ativo = true)");
            } else if (!filtro.getStatus().getAtivo() && filtro.getStatus().getInativo()) {
                query.append("AND (p.ativo = false) ");
            }
        }

        // A positive registro lists the newest ids first.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC");
        } else {
            query.append("ORDER BY p.id ASC");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // Only the non-POS query text contains the installation and visibility placeholders, so
        // they are bound only there.
        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
            setParamVisibilidade(visibilidade, qry);
        }

        if (nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nomeLike", '%' + filtro.getNome() + '%');
        }

        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigoLike", '%' + filtro.getCodigo() + '%');
            qry.setParameter("codigo", filtro.getCodigo());
        }

        if (nonNull(filtro.getNomeProduto()) && !filtro.getNomeProduto().isEmpty()) {
            qry.setParameter("nomeProdutoLike", '%' + filtro.getNomeProduto() + '%');
        }

        if (isNull(filtro.getCodigo()) && nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            qry.setParameter("codigos", filtro.getCodigos());
        }

        if (nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            qry.setParameter("produtoIds", filtro.getProdutos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        if (nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            qry.setParameter("produtoGrupoIds", filtro.getProdutoGrupos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        if (mozaikoPos() && nonNull(filtro.getCatalogos()) && !filtro.getCatalogos().isEmpty()) {
            qry.setParameter("catalogoIds", filtro.getCatalogos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        return qry;
    }

    /**
     * Loads the fiscal view of one product. The inner joins require at least one price table with
     * a unit, a taxation group and a fiscal configuration, or no row comes back. The origin, NCM,
     * CEST, item genre and simp product stay optional through LEFT JOIN.
     */
    private List<ProdutoFiscalDTO> listarPadraoParaFiscal(Long idProduto) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.
                append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoFiscalDTO( ").
                append("p.id, p.nome, p.codigo, p.ativo, pg.nome, u.id, u.nome, tp.id, tp.nome, umtp.id, umtp.nome, pu.id, pu.base, pp.id, pp.preco, ").
                append("puf.id, puf.fator, puf.status, puf.padrao, tg.id, tg.nome, om.id, om.nome, ").
                append("n.id, n.nome, ct.id, ct.nome, gi.id, gi.nome, sp.id, sp.nome ").
                append(") ").
                append("FROM ProdutoCtrl c ").
                append("INNER JOIN c.entidade p ").
                append("LEFT JOIN p.produtoUnidadeMedidas pu ").
                append("INNER JOIN pu.unidadeMedida u ").
                append("LEFT JOIN pu.produtoUnidadeMedidaFatores puf  ").
                append("INNER JOIN p.produtoGrupo pg ").
                append("LEFT JOIN p.produtoTabelaDePrecos pp ").
                append("INNER JOIN pp.tabelaPreco tp ").
                append("INNER JOIN pp.produtoUnidadeMedida putp ").
                append("INNER JOIN putp.unidadeMedida umtp ").
                append("INNER JOIN p.produtoGrupo pg2 ").
                append("INNER JOIN p.produtoTributacaoGrupos ptg ").
                append("INNER JOIN ptg.tributacaoGrupo tg ").
                append("INNER JOIN p.produtoConfigFiscais pcf ").
                append("LEFT JOIN pcf.origemMercadoria om ").
                append("LEFT JOIN pcf.ncm n ").
                append("LEFT JOIN pcf.cest ct ").
                append("LEFT JOIN pcf.generoItem gi ").
                append("LEFT JOIN pcf.simpProduto sp ").
                append("WHERE ").
                append(FiltroQuery.addQuery(visibilidade)).
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(" (p.id = :idProduto) AND ").
                append(" (pu.status % 2) = 0 AND ").
                append(" (puf.status % 2) = 0 AND ").
                append(" (pp.status % 2) = 0 AND ").
                append(" (pp.status % 2) = 0 AND ").
                append(" (ptg.status % 2) = 0 AND ").
                append(" (pcf.status % 2) = 0 AND ").
                append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", visibilidade.getInstalacaoId()).
                setParameter("idProduto", idProduto);
        setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Finds full Produto entities through per-supplier unit records, for matching products of an
     * electronic fiscal document. The INNER JOIN to pessoa after the LEFT JOINs keeps only
     * products that have such a record.
     */
    public List<Produto> buscarProdutoDfeXml(ProdutoUnidadeMedidaPessoaFiltro filtro, List<String> siglas) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.
                append("SELECT p ").
                append("FROM ProdutoCtrl c ").
                append("INNER JOIN c.entidade p ").
                append("LEFT JOIN p.produtoUnidadeMedidas pum ").
                append("LEFT JOIN pum.produtoUnidadeMedidaPessoas pump ").
                append("INNER JOIN pum.unidadeMedida um ").
                append("INNER JOIN pump.pessoa pes ").
                append("WHERE ").
                append(FiltroQuery.addQuery(visibilidade)).
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(" (p.status % 2) = 0 ");

        // Active-only keeps ativo true or null, and inactive-only keeps false; the second status
        // block below narrows active-only to ativo = true.
        if (nonNull(filtro.getStatus())) {
            if (filtro.getStatus().getAtivo() && !filtro.getStatus().getInativo()) {
                query.append(" AND ((p.ativo = true) OR (p.ativo is null)) ");
            }
            if (!filtro.getStatus().getAtivo() && filtro.getStatus().getInativo()) {
                query.append(" AND (p.ativo = false) ");
            }
        }

        // Here codigo is matched against the supplier's code, not the product code.
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" AND (LOWER(pes.codigo) LIKE LOWER(:codigoLike)) ");
        }

        if (nonNull(filtro.getCodigosExternos()) && !filtro.getCodigosExternos().isEmpty()) {
            query.append(" AND (pump.codigoExterno IN( :codigosExternos )) ");
        }

        // The siglas are compared with the per-supplier unit code, pump.codigo.
        if (nonNull(siglas) && !siglas.isEmpty()) {
            query.append(" AND (pump.codigo IN( :siglas )) ");
        }

        if (nonNull(filtro.getStatus())) {
            if (filtro.getStatus().getAtivo() && !filtro.getStatus().getInativo()) {
                query.append(" AND (p.ativo = true)");
            } else if (!filtro.getStatus().getAtivo() && filtro.getStatus().getInativo()) {
                query.append("AND (p.ativo = false) ");
            }
        }
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC");
        } else {
            query.append("ORDER BY p.id ASC");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        setParamVisibilidade(visibilidade, qry);

        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigoLike", '%' + filtro.getCodigo() + '%');
        }

        if (nonNull(filtro.getCodigosExternos()) && !filtro.getCodigosExternos().isEmpty()) {
            qry.setParameter("codigosExternos", filtro.getCodigosExternos());
        }

        if (nonNull(siglas) && !siglas.isEmpty()) {
            qry.setParameter("siglas", siglas);
        }

        return qry.getResultList();
    }

    /**
     * Maps each product id and unit uuid pair to its factor ids. Both lists are placeholders that
     * are always bound, so callers must supply them.
     */
    public List<ProdutoUnidadeMedidaFatorImportacao> buscarFatorPorProdutoEhUnidadeMedida(List<Long> ids, List<String> uuids) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.
                append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.ProdutoUnidadeMedidaFatorImportacao").
                append(" ( ").
                append("   p.id, pu.unidadeMedida.uuid, f.id ").
                append(" ) ").
                append("FROM ProdutoCtrl c ").
                append("INNER JOIN c.entidade p ").
                append("INNER JOIN p.produtoUnidadeMedidas pu ").
                append("INNER JOIN pu.produtoUnidadeMedidaFatores f ").
                append(WHERE).
                append(addQuery(visibilidade)).
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(" (p.id IN( :ids )) AND ").
                append(" (pu.unidadeMedida.uuid IN( :uuids )) AND ").
                append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId()).
                setParameter("ids", ids).
                setParameter("uuids", uuids);

        setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Returns, for each product and establishment, the cost entities reached through cost groups.
     * The establishment filter is optional, while the product list is required.
     */
    public List<ProdutoCustoDTO> buscarCustoPorProdutoEhEstabelecimento(List<Long> produtos, List<Long> estabelecimentos) {
        StringBuilder query = new StringBuilder();

        query.
                append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoCustoDTO(cgp.estabelecimento.id, p.id, ct) ").
                append("FROM ProdutoCtrl c ").
                append("INNER JOIN c.entidade p ").
                append("INNER JOIN p.custoGrupoProdutos cgp ").
                append("INNER JOIN cgp.custoGrupo cg ").
                append("INNER JOIN cg.custoGrupoCustos cgc ").
                append("INNER JOIN cgc.custo ct ").
                append(WHERE).
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(" (p.id IN( :produtos )) AND ");
        if (nonNull(estabelecimentos) && !estabelecimentos.isEmpty()) {
            query.append(" (cgp.estabelecimento.id IN( :estabelecimentos )) AND ");
        }
        query.
                append(" (p.status % 2) = 0 AND ").
                append(" (cgp.status % 2) = 0 AND ").
                append(" (cgc.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("produtos", produtos);
        if (nonNull(estabelecimentos) && !estabelecimentos.isEmpty()) {
            qry.setParameter("estabelecimentos", estabelecimentos);
        }

        return qry.getResultList();
    }

    /**
     * Averages cost movements per product and establishment. The first value is
     * SUM(valorLiquido*natureza) divided by SUM(quantidadeTotal*natureza), with a zero sum
     * replaced by 1. For example, movements (100, qty 10, natureza 1) and (30, qty 5, natureza -1)
     * give 70/5 = 14. The second value sums each movement's own
     * valorLiquido*natureza/quantidadeTotal, here 10 + (-6) = 4.
     */
    public List<CalculoCustoRetorno> getCusto(CalculoCustoParam calculoCustoParam) {
        StringBuilder query = new StringBuilder();

        query.
                append("SELECT new br.com.norterel.framework.custo.CalculoCustoRetorno ").
                append(" ( ").
                append("   p.id, p.nome, e.id, e.nome, ").
                append("   SUM(cm.valorLiquido * cm.natureza) / ").
                append("   CASE SUM(cm.quantidadeTotal * cm.natureza) ").
                append("       WHEN 0 THEN 1 ").
                append("       ELSE SUM(cm.quantidadeTotal * cm.natureza) ").
                append("   END, ").
                append("   SUM(((cm.valorLiquido) * cm.natureza) / ").
                append("   CASE cm.quantidadeTotal WHEN 0 THEN 1 ELSE cm.quantidadeTotal END) ").
                append(" ) ").
                append("FROM Produto as p ").
                append("JOIN p.custoAvaliacaoRegraProdutos as carp ").
                append("JOIN carp.estabelecimento as e ").
                append("JOIN carp.custoAvaliacaoRegra as car ").
                append("JOIN car.custoAvaliacaoRegraCustos as carc, CustoMovimento as cm ").
                append("JOIN cm.custoMovimentoCustos as cmc ").
                append(WHERE).
                append("   cm.produto = p ");

        // With no products or establishments given, all products or establishments that have
        // evaluation rules are included.
        if (nonNull(calculoCustoParam.getProdutos()) && !calculoCustoParam.getProdutos().isEmpty()) {
            query.append(" AND p.id IN( :produtos ) ");
        }
        if (nonNull(calculoCustoParam.getEstabelecimentos()) && !calculoCustoParam.getEstabelecimentos().isEmpty()) {
            query.append(" AND e.id IN( :estabelecimentos ) ");
        }
        // Only a non-null value other than FALSE restricts results to the default evaluation rule,
        // so null behaves like false.
        if (nonNull(calculoCustoParam.getPadrao()) && !calculoCustoParam.getPadrao().equals(FALSE)) {
            query.append(" AND carp.padrao = true ");
        }
        query.append("GROUP BY ").
                append("p.id, p.nome, e.id, e.nome");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        if (nonNull(calculoCustoParam.getProdutos()) && !calculoCustoParam.getProdutos().isEmpty()) {
            qry.setParameter("produtos", calculoCustoParam.getProdutos());
        }
        if (nonNull(calculoCustoParam.getEstabelecimentos()) && !calculoCustoParam.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", calculoCustoParam.getEstabelecimentos());
        }
        return qry.getResultList();
    }

    /**
     * Returns one row per distinct product and unit sigla among the even-status units of the given
     * products.
     */
    public List<ProdutoIdAndSiglaDTO> listarProdutoUnidadeMedidaPorProduto(List<Long> ids) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.
                append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoIdAndSiglaDTO").
                append(" ( ").
                append("   p.id, um.sigla ").
                append(" ) ").
                append("FROM ProdutoCtrl c ").
                append("INNER JOIN c.entidade p ").
                append("INNER JOIN p.produtoUnidadeMedidas pu ").
                append("INNER JOIN pu.unidadeMedida um ").
                append(WHERE).
                append(addQuery(visibilidade)).
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(" (p.id IN( :ids )) AND ").
                append(" ((p.status % 2) = 0) AND ").
                append(" ((pu.status % 2) = 0) ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId()).
                setParameter("ids", ids);

        setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Finds products by the supplier-specific unit code and external code for one person. All
     * three filters are mandatory, so each list and the id must be supplied.
     */
    public List<ProdutoImportacaoNFDTO> getProdutoNaImportacaoNF(List<String> siglas, List<String> codigosExternos, Long pessoaId) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.
                append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ProdutoImportacaoNFDTO").
                append(" ( ").
                append("   p.id, um.id, pump.codigo, pump.codigoExterno ").
                append(" ) ").
                append("FROM ProdutoCtrl c ").
                append("INNER JOIN c.entidade p ").
                append("INNER JOIN p.produtoUnidadeMedidas pu ").
                append("INNER JOIN pu.unidadeMedida um ").
                append("INNER JOIN pu.produtoUnidadeMedidaPessoas pump ").
                append(WHERE).
                append(addQuery(visibilidade)).
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(" (pump.codigo IN( :siglas )) AND ").
                append(" (pump.codigoExterno IN( :codigosExternos )) AND ").
                append(" (pump.pessoa.id =:pessoa ) AND ").
                append(" ((p.status % 2) = 0) AND ").
                append(" ((pu.status % 2) = 0) AND ").
                append(" ((pump.status % 2) = 0) ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("instalacaoId", visibilidade.getInstalacaoId()).
                setParameter("pessoa", pessoaId).
                setParameter("siglas", siglas).
                setParameter("codigosExternos", codigosExternos);

        setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Commission settings of the given products for one establishment. In POS mode the query uses
     * a RIGHT JOIN without the installation condition, and the product id fills both leading DTO
     * arguments.
     */
    public List<ComissaoValorDTO> listarComissaoPorProdutoEhEstabelecimento(List<Long> ids, Long estabelecimentoId) {
        QueryTool queryTool = new QueryTool();
        QueryFrom queryFrom = queryTool.
                selectDistinct(""
                        .concat(" new br.com.norterel.modelo.comum.dto.comissao.ComissaoValorDTO ")
                        .concat(" ( ")
                        .concat("   a.id, a.id, pc.comissaoValor, pc.comissaoPercentual, pc.comissaoRegra, pc.comissaoDistribuicaoEstrutura ")
                        .concat(" ) ")).
                from("ProdutoCtrl c");

        // Both branches return the AND chain, so the shared conditions below apply after either
        // mode's WHERE clause.
        QueryAnd queryAnd;
        if (mozaikoPos()) {
            queryAnd = queryFrom
                    .rightJoin("c.entidade a")
                    .innerJoin("a.produtoComissao pc")
                    .where("(a.ativo = true)")
                    .and("(a.status % 2) = 0");
        } else {
            queryAnd = queryFrom
                    .innerJoin("c.entidade a")
                    .innerJoin("a.produtoComissao pc")
                    .where("(c.instalacaoId = :instalacaoId)")
                    .and("(a.ativo = true)")
                    .and("(a.status % 2) = 0");
        }

        queryAnd
                .and("a.id IN( :ids )")
                .and("pc.estabelecimento.id = :estabelecimentoId")
                .and("(pc.status % 2) = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("ids", ids)
                .setParameter("estabelecimentoId", estabelecimentoId);

        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", retornaInstalacao());
        }

        return qry.getResultList();
    }

    /**
     * Distinct ids of the even-status groups of the given active products; in POS mode the
     * installation is not checked.
     */
    public List<Long> listarProdutoGrupoIdsPorProduto(List<Long> produtos) {
        QueryTool queryTool = new QueryTool();
        QueryFrom queryFrom = queryTool.
                selectDistinct("pg.id").
                from("ProdutoCtrl c");

        QueryAnd queryAnd;
        if (mozaikoPos()) {
            queryAnd = queryFrom
                    .rightJoin("c.entidade a")
                    .innerJoin("a.produtoGrupo pg")
                    .where("(a.ativo = true)")
                    .and("(a.status % 2) = 0");
        } else {
            queryAnd = queryFrom
                    .innerJoin("c.entidade a")
                    .innerJoin("a.produtoGrupo pg")
                    .where("(c.instalacaoId = :instalacaoId)")
                    .and("(a.ativo = true)")
                    .and("(a.status % 2) = 0");
        }

        queryAnd
                .and("a.id IN( :produtos )")
                .and("(pg.status % 2) = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("produtos", produtos);

        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", retornaInstalacao());
        }

        return qry.getResultList();
    }

    /**
     * Loads the reduced POS product by id. The inner joins require at least one price table and
     * one unit, otherwise no result is returned.
     */
    public ProdutoPOSR getProdutoReduzido(Long id) {
        QueryTool queryTool = new QueryTool();
        QueryFrom queryFrom = queryTool.
                selectDistinct("a").
                from("ProdutoCtrlPOSR c");

        QueryAnd queryAnd;
        if (mozaikoPos()) {
            queryAnd = queryFrom.
                    rightJoin("c.produto a").
                    innerJoin("a.produtoTabelaPrecos ptp").
                    innerJoin("a.produtoUnidadeMedidas pum").
                    where("(a.ativo = true)").
                    and("(a.status % 2) = 0");
        } else {
            queryAnd = queryFrom.
                    innerJoin("c.produto a").
                    innerJoin("a.produtoTabelaPrecos ptp").
                    innerJoin("a.produtoUnidadeMedidas pum").
                    where("(c.instalacaoId = :instalacaoId)").
                    and("(a.ativo = true)").
                    and("(a.status % 2) = 0");
        }

        queryAnd
                .and("(a.id =:id)");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("id", id);

        if (!mozaikoPos()) {
            qry.setParameter("instalacaoId", retornaInstalacao());
        }

        // Expects at most one product for the id, as DISTINCT collapses the rows produced by the
        // joins.
        return qry.getUniqueResult();
    }

    /**
     * Supplies the joins available to custom reports on products. Each entry pairs a join clause
     * with its alias, and where a third argument is given, it names the alias the join path starts
     * from. gerarJoins receives this list, the report fields and the base FROM clause, and builds
     * the final text.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<MozaikoJoin> joins = new ArrayList<>();

        // Aliases for to-one paths carry the JOIN_PREFIXO prefix, while collection joins use the
        // bare collection name.
        joins.add(new MozaikoJoin("LEFT JOIN produto.entidadeSequencia", JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new MozaikoJoin("LEFT JOIN produto.produtoUnidadeMedidas", "produtoUnidadeMedidas"));
        joins.add(new MozaikoJoin("LEFT JOIN produto.produtoTabelaDePrecos", "produtoTabelaDePrecos"));
        // Depends on the produtoUnidadeMedidas alias, so that join must also be part of the query.
        joins.add(new MozaikoJoin("LEFT JOIN produtoUnidadeMedidas.produtoUnidadeMedidaFatores",
                "produtoUnidadeMedidaFatores", "produtoUnidadeMedidas"));
        joins.add(new MozaikoJoin("LEFT JOIN produto.produtoGrupoComposicaoItens", "produtoGrupoComposicaoItens"));
        joins.add(new MozaikoJoin("LEFT JOIN produtoGrupoComposicaoItens.produtoPaiId",
                JOIN_PREFIXO.concat("produto_produtoGrupoComposicaoItens_produtoPaiId"), "produtoGrupoComposicaoItens"));
        joins.add(new MozaikoJoin("LEFT JOIN produtoGrupoComposicaoItens.produtosGruposComposicoesItensParamentros",
                "produtosGruposComposicoesItensParamentros", "produtoGrupoComposicaoItens"));
        joins.add(new MozaikoJoin("LEFT JOIN produto.produtoEstabelecimentoConfiguracoes", "produtoEstabelecimentoConfiguracoes"));
        joins.add(new MozaikoJoin("LEFT JOIN produto.produtoTabelaDePrecos", "produtoTabelaDePrecos"));
        joins.add(new MozaikoJoin("LEFT JOIN produto.produtoConfigs", "produtoConfigs"));
        joins.add(new MozaikoJoin("LEFT JOIN produto.produtoConfigFiscais", "produtoConfigFiscais"));
        joins.add(new MozaikoJoin("LEFT JOIN produtoConfigFiscais.origemMercadoria",
                JOIN_PREFIXO.concat("produto_produtoConfigFiscais_origemMercadoria"), "produtoConfigFiscais"));
        joins.add(new MozaikoJoin("LEFT JOIN produtoConfigFiscais.ncm",
                JOIN_PREFIXO.concat("produto_produtoConfigFiscais_ncm"), "produtoConfigFiscais"));
        joins.add(new MozaikoJoin("LEFT JOIN produtoConfigFiscais.simpProduto",
                JOIN_PREFIXO.concat("produto_produtoConfigFiscais_simpProduto"), "produtoConfigFiscais"));
        joins.add(new MozaikoJoin("LEFT JOIN produtoConfigFiscais.cest",
                JOIN_PREFIXO.concat("produto_produtoConfigFiscais_cest"), "produtoConfigFiscais"));
        joins.add(new MozaikoJoin("LEFT JOIN produtoConfigFiscais.extipi",
                JOIN_PREFIXO.concat("produto_produtoConfigFiscais_extipi"), "produtoConfigFiscais"));
        joins.add(new MozaikoJoin("LEFT JOIN produto.produtoTributacaoGrupos", "produtoTributacaoGrupos"));
        joins.add(new MozaikoJoin("LEFT JOIN produto.produtoCatalogos", "produtoCatalogos"));

        // The base alias is named produto because every join path above starts from that alias.
        StringBuilder query = new StringBuilder();
        query.
                append(" FROM ProdutoCtrl c ").
                append("INNER JOIN c.entidade produto ");

        return gerarJoins(joins, filtro, query);
    }

}
