/*
 * Reads bill-of-materials records (ListaMaterial) for the current user through JPQL text, built
 * either by hand or with QueryTool. Each query starts from ListaMaterialCtrl joined to its entity
 * and is mostly narrowed to the user's installation. Every method follows the same order: fetch
 * the user's Visibilidade, put FiltroQuery.addQuery(visibilidade) into the WHERE clause, create
 * the query, bind its own named parameters, then call FiltroQuery.setParamVisibilidade before
 * execution. Each parameter bound must match a placeholder appended under the same condition,
 * which is why each optional filter is tested twice. Most queries keep only rows with even status,
 * and gerarInnerJoins supplies the FROM and join base for custom reports.
 */
package br.com.norterel.repositorio.erp.manufatura;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.StatusEnum;
import br.com.norterel.modelo.comum.query.QueryAnd;
import br.com.norterel.modelo.comum.query.QueryFrom;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.manufatura.ListaMaterial;
import br.com.norterel.modelo.erp.manufatura.dto.ListaMaterialDTO;
import br.com.norterel.modelo.erp.manufatura.dto.composicao.ListaMaterialQueryDTO;
import br.com.norterel.modelo.erp.manufatura.filtro.FiltroManufatura;
import br.com.norterel.modelo.erp.manufatura.filtro.ListaMaterialFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class ListaMaterialRepositorio extends RepositorioBase<ListaMaterial> {

    /**
     * Returns lists whose name or code contains nome, ignoring case, and which are active and have
     * even status; one :nome binding serves both LIKE tests. Example: nome "base" is bound as
     * "%base%" and matches code "BASE-01" or name "Mesa base". A null ativo counts as active.
     */
    public List<ListaMaterialDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // The visibility fragment sits after the installation test's AND and before the ATIVO
        // test, so whatever it emits is followed by another condition.
        query.append("SELECT DISTINCT u ")
                .append("FROM ListaMaterialCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                /*ATIVO*/.append(" (u.ativo = true OR u.ativo is null) AND")
                /*BUSCA*/.append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND ")
                /*STATUS*/.append(" (u.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        // Called after createQuery because it binds whatever parameters the visibility fragment
        // added to the built query; without it those placeholders would stay unbound.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Same search as buscarPorNome, narrowed to lists whose product id equals idProduto. The ATIVO
     * test is appended last here, but since every term is joined with AND the result is the same
     * kind of filter.
     */
    public List<ListaMaterialDTO> buscarPorNomeEProduto(String nome, Long idProduto) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT u ")
                .append("FROM ListaMaterialCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                /*PRODUTO*/.append(" (u.produto.id = :idProduto) AND ")
                /*BUSCA*/.append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND ")
                /*STATUS*/.append(" (u.status % 2) = 0 AND ")
                /*ATIVO*/.append(" (u.ativo = true OR u.ativo is null)");
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("idProduto", idProduto)
                .setParameter("nome", "%" + nome + "%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Runs the shared query from listarPadrao with pagination driven by filtro; listarSemPaginacao
     * runs the same query and returns every row.
     */
    public Object listar(FiltroManufatura filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(FiltroManufatura filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Builds the listing query but does not run it, so listar and listarSemPaginacao can share it.
     * Optional filters are appended only when present: produto when non-null, codigo and nome when
     * non-null and non-empty. Each ends in AND, so the mandatory status test can always close the
     * clause. The placeholders are then bound under identical conditions; a mismatch would leave a
     * placeholder unbound or bind one the query lacks.
     */
    public MozaikoRepositorioQuery listarPadrao(FiltroManufatura filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT a ")
                .append("FROM ListaMaterialCtrl c ")
                .append(" INNER JOIN c.entidade a ")
                .append(" INNER JOIN a.produto p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        if (Objects.nonNull(filtro.getProduto()))
            query.append(" (p.id = :produtoId) AND ");
        /*CODIGO*/if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty())
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        /*NOME*/if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty())
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        // Keeps even status only: status 4 passes and status 5 is excluded. This test has no
        // trailing AND, so the optional ativo test below starts with its own AND.
        query.append(" (a.status % 2) = 0 ");
        // When getAtivo() is false, no ativo test is added and inactive lists are returned too.
        if (filtro.getAtivo()) query.append(" AND (a.ativo = true OR a.ativo is null)");
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        // The product is matched by id, so only its getId() is bound.
        if (Objects.nonNull(filtro.getProduto()))
            qry.setParameter("produtoId", filtro.getProduto().getId());
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty())
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty())
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * Returns the lists of one product, ordered by list id. When mozaikoPos() is true, the
     * installation test is left out and the entity is reached by a right join. Otherwise an inner
     * join and :instalacaoId are used, and the bind below follows the same condition. Both
     * branches also require the product itself to have even status.
     */
    public List<ListaMaterial> listarPorProduto(Long produtoId) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        QueryTool queryTool = new QueryTool();
        QueryFrom queryFrom = queryTool
                .selectDistinct("a")
                .from("ListaMaterialCtrl c");
        QueryAnd queryAnd;
        if (mozaikoPos())
            queryAnd = queryFrom
                    .rightJoin("c.entidade a")
                    .innerJoin("a.produto p")
                    .where("p.id = :produtoId")
                    .and("(a.status % 2) = 0");
        else
            queryAnd = queryFrom
                    .innerJoin("c.entidade a")
                    .innerJoin("a.produto p")
                    .where("p.id = :produtoId")
                    .and("c.instalacaoId = :instalacaoId")
                    .and("(a.status % 2) = 0");
        // The visibility fragment is concatenated with the product status test so that both go in
        // as a single AND term.
        queryAnd
                .and(FiltroQuery.addQuery(visibilidade).concat(" (p.status % 2) = 0 "))
                .orderByAsc("a.id");
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(queryTool.toSQL())
                .setParameter("produtoId", produtoId);
        // Bound only in the branch whose query contains :instalacaoId, so mozaikoPos() must give
        // the same answer both times it is called in this method.
        if (!mozaikoPos())
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Returns lists whose product id is in produtos, ordered by list id and restricted to ativo =
     * true. Unlike buscarPorNome, a null ativo is excluded here. The two branches differ only in
     * the installation test, which is present when mozaikoPos() is false.
     */
    public List<ListaMaterial> listarPorProdutoIds(List<Long> produtos) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        QueryTool queryTool = new QueryTool();
        if (!mozaikoPos()) {
            queryTool
                    .selectDistinct("a")
                    .from("ListaMaterialCtrl c")
                    .innerJoin("c.entidade a")
                    .innerJoin("a.produto p")
                    .where("(c.instalacaoId = :instalacaoId)")
                    .and("(p.id IN( :produtos ))")
                    .and("(a.ativo = true)")
                    .and(FiltroQuery.addQuery(visibilidade).concat(" (a.status % 2) = 0"))
                    .orderByAsc("a.id");
        }else{
            queryTool
                    .selectDistinct("a")
                    .from("ListaMaterialCtrl c")
                    .innerJoin("c.entidade a")
                    .innerJoin("a.produto p")
                    .where("(p.id IN( :produtos ))")
                    .and("(a.ativo = true)")
                    .and(FiltroQuery.addQuery(visibilidade).concat(" (a.status % 2) = 0"))
                    .orderByAsc("a.id");
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(queryTool.toSQL())
                .setParameter("produtos", produtos);
        if (!mozaikoPos())
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Fetches lists by id within the user's installation, ordered by id. No status test is applied
     * here, so lists with odd status are returned too.
     */
    public List<ListaMaterial> listarPorIds(List<Long> ids) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        QueryTool queryTool = new QueryTool();
        queryTool
                .selectDistinct("a")
                .from("ListaMaterialCtrl c")
                .innerJoin("c.entidade a")
                .where("(c.instalacaoId = :instalacaoId)")
                .and(FiltroQuery.addQuery(visibilidade).concat(" (a.id IN( :ids ))"))
                .orderByAsc("a.id");
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(queryTool.toSQL())
                .setParameter("ids", ids)
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Checks a code for duplicates within one product: it looks for a list under produtoId whose
     * code is exactly this one (equality, not LIKE) and reads at most one id. When id is given,
     * that list is excluded so a record being edited does not match itself. Example: id 7 with
     * code "A1" finds only other lists coded "A1".
     */
    public Long seCodigoJaCadastrado(String codigo, Long id, Long produtoId) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT a.id ")
                .append("FROM ListaMaterialCtrl c ")
                .append(" INNER JOIN c.entidade a ")
                .append(" INNER JOIN a.produto p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                /*PRODUTO-ID*/.append(" (p.id = :produtoId) AND ")
                /*CODIGO*/.append(" (a.codigo = :codigo) AND ");
        /*ID*/if (Objects.nonNull(id))
            query.append(" (a.id NOT IN (:id)) AND ");
        /*STATUS*/query.append(" (a.status % 2) = 0");

        // The installation bound here comes from retornaInstalacao(), not from visibilidade.
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("codigo", codigo)
                .setParameter("produtoId", produtoId);
        if (Objects.nonNull(id))
            qry.setParameter("id", id);
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        // setMaxResults(1) means getUniqueResult sees at most one row even when several duplicates
        // exist.
        return (Long) qry
                .setMaxResults(1)
                .getUniqueResult();
    }

    /**
     * Same check as seCodigoJaCadastrado, but on an exactly equal nome under the same product.
     */
    public Long seNomeJaCadastro(String nome, Long id, Long produtoId) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT a.id ")
                .append("FROM ListaMaterialCtrl c ")
                .append(" INNER JOIN c.entidade a ")
                .append(" INNER JOIN a.produto p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                /*PRODUTO-ID*/.append(" (p.id = :produtoId) AND ")
                /*NOME*/.append(" (a.nome = :nome) AND ");
        if (Objects.nonNull(id))
            query.append(" (a.id NOT IN (:id)) AND ");
        /*STATUS*/query.append(" (a.status % 2) = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("nome", nome)
                .setParameter("produtoId", produtoId);
        if (Objects.nonNull(id))
            qry.setParameter("id", id);
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return (Long) qry
                .setMaxResults(1)
                .getUniqueResult();
    }

    /**
     * Builds flat report rows: one ListaMaterialQueryDTO per item of each list, created through
     * the JPQL constructor expression. Because of that, the selected columns must keep the order
     * and count of the DTO constructor. getListaMaterial() and getListaMaterialItemProduto() must
     * be non-null, since equals is called on them.
     */
    public List<ListaMaterialQueryDTO> listarListaMateriais(ListaMaterialFiltro listaMaterialFiltro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.composicao.ListaMaterialQueryDTO ");
        query
                .append(" ( ")
                .append(" a.id, a.codigo, a.nome, a.tipo, a.quantidadeBase, pp.id, ");
        // When the flag is off, two empty strings fill the slots for the main product's code and
        // name, so the constructor arity stays the same.
        if (listaMaterialFiltro.isExibirCodigoEhNomeDoProdutoPrincipal()){
            query.append(" pp.codigo, pp.nome, ");
        } else {
            query.append(" '', '', ");
        }
        query.append(" p.codigo, p.id, p.nome, i.id, i.quantidade, i.valorUnitario ")
                .append(" ) ");
        query.append("FROM ListaMaterialCtrl c ")
                .append(" INNER JOIN c.entidade a ")
                .append(" INNER JOIN a.listaMaterialItens i ")
                .append(" INNER JOIN i.produto p ")
                .append(" INNER JOIN a.produto pp ")
        .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                /*STATUS*/.append(" ((a.status % 2) = 0) AND ")
                /*STATUS ITEM*/.append(" ((i.status % 2) = 0) ");

        // The tipo value is written into the text with %d rather than bound; for example,
        // getValue() 2 adds " AND (a.tipo = 2) ".
        if (Objects.nonNull(listaMaterialFiltro.getTipo()))
            /*TIPO*/query.append(String.format(" AND (a.tipo = %d) ", listaMaterialFiltro.getTipo().getValue()));
        if (Objects.nonNull(listaMaterialFiltro.getProdutos()) && !listaMaterialFiltro.getProdutos().isEmpty())
            /*PRODUTOS*/query.append(" AND (pp.id IN(:produtoPrincipal)) ");
        if (Objects.nonNull(listaMaterialFiltro.getGrupos()) && !listaMaterialFiltro.getGrupos().isEmpty())
            /*GRUPOS*/query.append(" AND (pp.produtoGrupo.id IN(:grupos)) ");
        // ATIVO and INATIVO each add an ativo test; any other StatusEnum value adds none, so both
        // kinds are returned. The item products below follow the same rule.
        if (listaMaterialFiltro.getListaMaterial().equals(StatusEnum.ATIVO))
            /*ATIVO*/query.append(" AND (a.ativo = true) ");
        else if (listaMaterialFiltro.getListaMaterial().equals(StatusEnum.INATIVO))
            /*INATIVO*/query.append(" AND (a.ativo = false) ");
        /*ATIVO*/if (listaMaterialFiltro.getListaMaterialItemProduto().equals(StatusEnum.ATIVO))
            query.append(" AND (p.ativo = true) ");
        else if (listaMaterialFiltro.getListaMaterialItemProduto().equals(StatusEnum.INATIVO))
            /*INATIVO*/query.append(" AND (p.ativo = false) ");

        // Ordering by list, then main product, then item product keeps the items of each list
        // together.
        query.append("ORDER BY a.id, pp.id, p.id asc");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (Objects.nonNull(listaMaterialFiltro.getProdutos()) && !listaMaterialFiltro.getProdutos().isEmpty())
            qry.setParameter("produtoPrincipal", listaMaterialFiltro.getProdutos());
        if (Objects.nonNull(listaMaterialFiltro.getGrupos()) && !listaMaterialFiltro.getGrupos().isEmpty())
            qry.setParameter("grupos", listaMaterialFiltro.getGrupos());
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Returns the distinct ids of the products in produtosId that have at least one even-status
     * list, ordered by product id. The branches and the installation bind follow the same rules as
     * listarPorProduto.
     */
    public List<Long> listarListasDeMateriaisPorProduto(List<Long> produtosId) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        QueryTool queryTool = new QueryTool();
        QueryFrom queryFrom = queryTool
                .selectDistinct("p.id")
                .from("ListaMaterialCtrl c");
        QueryAnd queryAnd;
        if (mozaikoPos())
            queryAnd = queryFrom
                    .rightJoin("c.entidade a")
                    .innerJoin("a.produto p")
                    .where("p.id IN(:produtoId)")
                    .and("(a.status % 2) = 0");
        else
            queryAnd = queryFrom
                    .innerJoin("c.entidade a")
                    .innerJoin("a.produto p")
                    .where("p.id IN(:produtoId)")
                    .and("c.instalacaoId = :instalacaoId")
                    .and("(a.status % 2) = 0");
        queryAnd
                .and(FiltroQuery.addQuery(visibilidade).concat(" (p.status % 2) = 0 "))
                .orderByAsc("p.id");
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(queryTool.toSQL())
                .setParameter("produtoId", produtosId);
        if (!mozaikoPos())
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Report base: FROM ListaMaterialCtrl joined to its entity under the alias listaMaterial, plus
     * the candidate joins, which are passed to RelatorioQuery.gerarJoins together with the report
     * fields in filtro.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN listaMaterial.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN listaMaterial.listaMaterialItens", "listaMaterialItens"));
        // The third argument names listaMaterialItens, the alias of the item join above, because
        // the deposit is reached through that join.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN listaMaterialItens.deposito", ObjetoUtilitario.JOIN_PREFIXO.concat("listaMaterial_listaMaterialItens_deposito"), "listaMaterialItens"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM ListaMaterialCtrl c ")
                .append(" INNER JOIN c.entidade listaMaterial ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
