/*
 * Builds and runs JPQL queries over inventory counts, their items and the products around them,
 * either with the QueryTool builder or with hand-built strings, passing every value as a named
 * parameter to mozaikoRepositorio. Each read query keeps only rows whose status is even.
 * updateInventarioContagemSituacao writes status 0, so the rows it touches stay visible to those
 * filters. listar and listarSemPaginacao share the query built by listarPadrao and differ only in
 * paging. Several product queries use a correlated subquery on quantities to find products whose
 * counts disagree within one inventory.
 */
package br.com.norterel.repositorio.erp.estoque;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.query.QueryAnd;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.enumerador.ProdutoEnum;
import br.com.norterel.modelo.erp.estoque.InventarioContagem;
import br.com.norterel.modelo.erp.estoque.InventarioContagemItem;
import br.com.norterel.modelo.erp.estoque.dto.encerramento.InventarioContagemItemDiferencaDTO;
import br.com.norterel.modelo.erp.estoque.dto.encerramento.InventarioProdutoDTO;
import br.com.norterel.modelo.erp.estoque.dto.encerramento.InvetarioRelatorioFiltro;
import br.com.norterel.modelo.erp.estoque.dto.encerramento.ProdutoContagemDTO;
import br.com.norterel.modelo.erp.estoque.filtro.InventarioFiltro;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoListaMaterialEnum;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class InventarioContagemRepositorio extends RepositorioBase<InventarioContagem> {

    /**
     * Looks up one count by id and ignores it when its status is odd.
     */
    @Override
    public Object buscarPorId(Long id) {

        QueryTool queryTool = new QueryTool();
        queryTool.select("i").from("InventarioContagem i")
                .where("(i.id =:id)")
                .and("i.status % 2 = 0");

        return mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("id",id)
                .getUniqueResult();
    }

    /**
     * Paged variant: the query from listarPadrao is paginated with the settings carried by the
     * same filter.
     */
    public Object listar(InventarioFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the same query as listar but returns every matching row at once.
     */
    public Object listarSemPaginacao(InventarioFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Builds the count listing query without running it. It yields one DTO row per count with the
     * summed item quantity, restricted to the filter's establishments or, when the filter gives
     * none, to those visible to the current user.
     */
    public MozaikoRepositorioQuery listarPadrao(InventarioFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        // COALESCE turns the SUM into 0 for a count with no items. The LEFT JOIN still keeps such
        // a count as a row, with null item columns.
        query.append("SELECT new br.com.norterel.modelo.erp.estoque.dto.InventarioContagemDTO")
                .append(" ( ")
                .append("   ic.id, ic.codigo, i.codigo, ic.sequencia, ic.usuario.id, ic.usuario.nome, COALESCE(SUM(ici.quantidade), 0), ")
                .append("   ic.emissao, ic.situacao, d.id, d.nome ").append(" ) ")
                .append("FROM InventarioContagem ic ")
                .append("INNER JOIN ic.inventario i ")
                .append("LEFT JOIN ic.inventarioContagemItens ici ")
                .append("INNER JOIN ic.usuario u ON (u.id = ici.usuario.id OR u.id = ic.usuario.id) ")
                .append("INNER JOIN i.deposito d ")
                .append("WHERE ")
                .append(" (ic.status % 2) = 0 AND ")
                .append(" (i.estabelecimento in ( :estabelecimentos )) ");

        // The code clause and its parameter binding further down sit behind the same test.
        // Changing one without the other leaves either a placeholder unbound or a parameter with
        // no placeholder.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" AND (LOWER(ic.codigo) LIKE LOWER(:codigo)) ");
        }

        query.append("GROUP BY ic.id, ic.codigo, i.codigo, ic.sequencia, ic.usuario.id, ic.usuario.nome, i.emissao, ic.situacao, d.id, d.nome ");
        // A positive registro sorts newest id first. Zero or a negative value keeps ascending id
        // order.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY ic.id DESC");
        } else {
            query.append("ORDER BY ic.id");
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // Parâmetros necessários
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Wrapping the code in % gives a case-insensitive contains match, so a code of 12
            // matches A-123.
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }

        // The establishments clause is unconditional, so one of these two bindings must always
        // run.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        return qry;
    }

    /**
     * Returns distinct pairs of product id and count situation for products counted with differing
     * quantities in this inventory. The correlated subquery keeps an item only when another active
     * item for the same product in the same inventory has a smaller quantity. Counts of 10 and 12
     * keep the product (10 < 12), while two counts of 10 keep nothing. A product appears once per
     * distinct situation of the counts that hold its larger quantities.
     */
    public List<ProdutoContagemDTO> listarProdutosComAsQuantidadesDivergentes(Long inventarioId) {
        QueryTool queryTool = new QueryTool();
        queryTool.selectDistinct("new br.com.norterel.modelo.erp.estoque.dto.encerramento.ProdutoContagemDTO(p.id, c.situacao)")
                .from("InventarioContagem c")
                .innerJoin("c.inventario i")
                .innerJoin("c.inventarioContagemItens ii")
                .innerJoin("ii.produto p")
                .where("i.id =:inventarioId")
                .and("ii.status % 2 = 0")
                .and("ii.produto.id IN".concat(" ( ")
                        .concat("   SELECT sp.id ")
                        .concat("   FROM InventarioContagem sc ")
                        .concat("   INNER JOIN sc.inventario si ")
                        .concat("   INNER JOIN sc.inventarioContagemItens sii ")
                        .concat("   INNER JOIN sii.produto sp ")
                        .concat("   WHERE ")
                        .concat("      si.id =:inventarioId AND ")
                        .concat("      sp.id = p.id AND ")
                        .concat("      sii.quantidade < ii.quantidade AND ")
                        .concat("      sii.status % 2 = 0 ")
                        .concat(" ) "))
                .orderByAsc("p.id");

        return mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("inventarioId", inventarioId)
                .getResultList();
    }

    /**
     * Lists active items of counts in the given situation, one DTO per distinct item with product,
     * unit, factor and user data, ordered by product and then quantity. produtos must not be null,
     * because isEmpty is called on it.
     */
    public List<InventarioContagemItemDiferencaDTO> listarProdutosParaAjusteDeQuantidade(Long inventarioId, List<Long> produtos, SituacaoEnum situacao, boolean diferenca) {
        QueryTool queryTool = new QueryTool();
        QueryAnd queryAnd = queryTool.selectDistinct("new br.com.norterel.modelo.erp.estoque.dto.encerramento.InventarioContagemItemDiferencaDTO"
                .concat(" ( ")
                .concat("   ii.id, p.id, p.nome, m.id, m.nome, f.id, ii.fator, ii.quantidade, u.nome ")
                .concat(" ) "))
                .from("InventarioContagem c")
                .innerJoin("c.inventario i")
                .innerJoin("c.inventarioContagemItens ii")
                .innerJoin("ii.produto p")
                .innerJoin("ii.unidadeMedida m")
                .innerJoin("ii.produtoUnidadeMedidaFator f")
                .innerJoin("ii.usuario u")
                .where("i.id =:inventarioId")
                .and("c.situacao =:situacao")
                .and("ii.status % 2 = 0");

        // With diferenca set, the query is limited to the listed products; otherwise those
        // products are excluded. For example, diferenca=false with [5] returns everything except
        // product 5. An empty list adds no product filter either way.
        if (diferenca && !produtos.isEmpty()) {
            queryAnd.and("p.id IN (:produtos)");
        } else if (!produtos.isEmpty()) {
            queryAnd.and("p.id NOT IN (:produtos)");
        }

        queryAnd.orderByAsc("p.id, ii.quantidade");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("inventarioId", inventarioId)
                .setParameter("situacao", situacao.getValue());

        // Bound under the same non-empty test that added the :produtos clause, so the placeholder
        // and its value always go together.
        if (!produtos.isEmpty()) {
            qry.setParameter("produtos", produtos);
        }

        return qry.getResultList();
    }

    /**
     * Uses the same divergence rule as listarProdutosComAsQuantidadesDivergentes, but returns
     * product code, name, unit symbol and group name instead of the count situation.
     */
    public List<InventarioProdutoDTO> listarProdutosInventarioDiferenca(Long inventarioId) {
        QueryTool queryTool = new QueryTool();
        queryTool.selectDistinct("new br.com.norterel.modelo.erp.estoque.dto.encerramento.InventarioProdutoDTO"
                .concat(" ( ")
                .concat("   p.id, p.codigo, p.nome, um.sigla, pg.nome ")
                .concat(" ) "))
                .from("InventarioContagem c")
                .innerJoin("c.inventario i")
                .innerJoin("c.inventarioContagemItens ii")
                .innerJoin("ii.produto p")
                .innerJoin("p.produtoGrupo pg")
                .innerJoin("ii.unidadeMedida um")
                .where("i.id =:inventarioId")
                .and("ii.status % 2 = 0")
                .and("ii.produto.id IN".concat(" ( ")
                        .concat("   SELECT sp.id ")
                        .concat("   FROM InventarioContagem sc ")
                        .concat("   INNER JOIN sc.inventario si ")
                        .concat("   INNER JOIN sc.inventarioContagemItens sii ")
                        .concat("   INNER JOIN sii.produto sp ")
                        .concat("   WHERE ")
                        .concat("      si.id =:inventarioId AND ")
                        .concat("      sp.id = p.id AND ")
                        .concat("      sii.quantidade < ii.quantidade AND ")
                        .concat("      sii.status % 2 = 0 ")
                        .concat(" ) "))
                .orderByAsc("p.id");

        return mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("inventarioId", inventarioId)
                .getResultList();
    }

    /**
     * Lists every active counted item of the inventory together with its quantity. Because the
     * quantity is selected, a product counted with different quantities yields one row per
     * distinct quantity, ordered by product and then quantity.
     */
    public List<InventarioProdutoDTO> listarProdutosInventarioDigitados(Long inventarioId) {
        QueryTool queryTool = new QueryTool();
        QueryAnd queryAnd = queryTool.selectDistinct("new br.com.norterel.modelo.erp.estoque.dto.encerramento.InventarioProdutoDTO"
                .concat(" ( ")
                .concat("   p.id, p.codigo, p.nome, m.sigla, pg.nome, ii.quantidade ")
                .concat(" ) "))
                .from("InventarioContagem c")
                .innerJoin("c.inventario i")
                .innerJoin("c.inventarioContagemItens ii")
                .innerJoin("ii.produto p")
                .innerJoin("p.produtoGrupo pg")
                .innerJoin("ii.unidadeMedida m")
                .where("i.id =:inventarioId")
                .and("ii.status % 2 = 0");

        queryAnd.orderByAsc("p.id, ii.quantidade");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("inventarioId", inventarioId);

        return qry.getResultList();
    }

    /**
     * Picks the current installation's products for an inventory report: type PRODUTO, active,
     * joined to their base unit of measure, and optionally narrowed by the groups and catalogs in
     * the filter.
     */
    public List<InventarioProdutoDTO> listarProdutosDoInventario(InvetarioRelatorioFiltro filtro) {
        QueryTool queryTool = new QueryTool();
        QueryAnd queryAnd = queryTool.selectDistinct(""
                .concat("new br.com.norterel.modelo.erp.estoque.dto.encerramento.InventarioProdutoDTO")
                .concat(" ( ")
                .concat("   p.id, p.codigo, p.nome, um.sigla, pg.nome ").concat(" ) "))
                .from("ProdutoCtrl c")
                .innerJoin("c.entidade p")
                .innerJoin("p.produtoGrupo pg")
                .innerJoin("p.produtoUnidadeMedidas pu")
                .innerJoin("pu.unidadeMedida um")
                .leftJoin("p.produtoCatalogos pc")
                .where("c.instalacaoId =:instalacaoId")
                .and("p.tipo =:tipo")
                .and("pu.base = true")
                .and("p.status % 2 = 0");

        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            queryAnd.and("pg.id IN( :grupos )");
        }

        if (Objects.nonNull(filtro.getCatalogos()) && !filtro.getCatalogos().isEmpty()) {
            queryAnd.and("pc.id IN( :catalogos )");
        }

        // Keeps a product if it has an active material list whose type is not VENDAS, or if it has
        // no active material list at all. A product whose only active lists are of type VENDAS
        // fails both branches and is left out.
        queryAnd.and("".concat(" ( ")
                .concat("   p.id IN ")
                .concat("   ( ")
                .concat("     SELECT l.produto.id   ")
                .concat("     FROM ListaMaterial l  ")
                .concat("     WHERE ")
                .concat("       l.produto.id = p.id AND ")
                .concat("       l.tipo <> :tipoListaMaterial AND ")
                .concat("       l.status % 2 = 0 ")
                .concat("   ) ")
                .concat("   OR ")
                .concat("   p.id NOT IN ")
                .concat("   ( ")
                .concat("     SELECT l.produto.id   ")
                .concat("     FROM ListaMaterial l  ")
                .concat("     WHERE ")
                .concat("       l.produto.id = p.id AND ")
                .concat("       l.status % 2 = 0 ")
                .concat("   ) ")
                .concat("  ) "));

        // Unless the option is OPCAO_SALDO_NEGATIVO, a filter with an id drops products already
        // counted by an active item in that inventory. The binding test below must stay identical
        // to this one.
        if (filtro.getOpcao() != InvetarioRelatorioFiltro.OPCAO_SALDO_NEGATIVO && Objects.nonNull(filtro.getId())) {
            queryAnd.and("".concat("p.id NOT IN")
                    .concat("   ( ")
                    .concat("       SELECT pp.id ")
                    .concat("       FROM InventarioContagem ic ")
                    .concat("       INNER JOIN ic.inventario i ")
                    .concat("       INNER JOIN ic.inventarioContagemItens ii ")
                    .concat("       INNER JOIN ii.produto pp ")
                    .concat("       WHERE ")
                    .concat("           i.id =:inventarioId AND ")
                    .concat("           ii.status % 2 = 0 ")
                    .concat("   ) "));
        }

        // These three clauses are unconditional, so their parameters are always bound. The
        // installation comes from retornaInstalacao.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("tipo", ProdutoEnum.PRODUTO.getValue())
                .setParameter("tipoListaMaterial", TipoListaMaterialEnum.VENDAS.getValue());

        if (filtro.getOpcao() != InvetarioRelatorioFiltro.OPCAO_SALDO_NEGATIVO && Objects.nonNull(filtro.getId())) {
            qry.setParameter("inventarioId", filtro.getId());
        }

        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            // The filter holds DTOs, so only their ids are passed to the IN clause.
            qry.setParameter("grupos", filtro.getProdutoGrupos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        if (Objects.nonNull(filtro.getCatalogos()) && !filtro.getCatalogos().isEmpty()) {
            qry.setParameter("catalogos", filtro.getCatalogos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        return qry.getResultList();
    }

    /**
     * Reloads the given counts from the database, keeping those that still have an even status,
     * ordered by id.
     */
    public List<InventarioContagem> listar(List<InventarioContagem> inventariosContagem) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT i ")
                .append("FROM InventarioContagem i ")
                .append("WHERE ")
                .append(" (i in( :inventariosContagem ) ) AND ")
                .append(" (i.status % 2) = 0 ")
                .append("ORDER BY i.id");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("inventariosContagem", inventariosContagem);

        return qry.getResultList();
    }

    /**
     * Fetches one count item by id, only while its status is even.
     */
    public InventarioContagemItem buscarInventarioContagemItemPorId(Long id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT i ").append("FROM InventarioContagemItem i ").append("WHERE ")
                .append(" (i.id = :id) AND ").append(" (i.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("id", id);

        return qry.getUniqueResult();
    }

    /**
     * Returns how many active counts belong to the inventory with this id; the count is 0 when
     * none match.
     */
    public Long validaInventario(Long id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT count(inv.id) ").append("FROM InventarioContagem i ")
                .append("INNER JOIN i.inventario inv ").append("WHERE ").append(" (inv.id = :id) AND ")
                .append(" (i.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("id", id);

        return qry.getUniqueResult();
    }

    /**
     * The id is an inventory id. Every count of that inventory, and then every item of those
     * counts, gets the new situation, a fresh UTC edit time and status 0, which makes them pass
     * the even-status filters of the read queries. No status condition is applied, so rows with
     * odd status are updated too.
     */
    public void updateInventarioContagemSituacao(Long id, SituacaoEnum situacao) {
        mozaikoRepositorio.createQuery("UPDATE InventarioContagem i SET i.situacao =:situacao, i.edicao =:edicao, i.status =:status WHERE i.inventario.id =:id")
                .setParameter("id", id)
                .setParameter("status", Long.valueOf(0))
                .setParameter("situacao", situacao.getValue())
                .setParameter("edicao", DataHoraUtilitario.dataUTC())
                .executeUpdate();

        // Items are found through a subquery on the inventory id, not on the columns just updated,
        // so this statement does not depend on the first one's result. dataUTC is called
        // separately for each statement, so the two edit times may differ slightly.
        mozaikoRepositorio.createQuery("UPDATE InventarioContagemItem i SET i.situacao =:situacao, i.edicao =:edicao, i.status =:status WHERE i.inventarioContagem.id IN (SELECT c.id FROM InventarioContagem c WHERE c.inventario.id =:id)")
                .setParameter("id", id)
                .setParameter("status", Long.valueOf(0))
                .setParameter("situacao", situacao.getValue())
                .setParameter("edicao", DataHoraUtilitario.dataUTC())
                .executeUpdate();
    }
}
