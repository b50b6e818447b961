/*
 * Queries production routes through the RoteiroProducaoCtrl control row, so every search, listing
 * and duplicate check is limited to the user's installation and visibility, and to rows with an
 * even status. Each method reads the visibility with retornaVisibilidadeDoUsuario, appends
 * FiltroQuery.addQuery to its WHERE clause and binds the visibility values with
 * FiltroQuery.setParamVisibilidade after createQuery. The paged and unpaged listings share
 * listarPadrao. The lookups narrow by name, product or both. seCodigoJaCadastrado and
 * seNomeJaCadastro report whether a code or name is already taken within the same product, and
 * gerarInnerJoins supplies the joins for custom reports.
 */
package br.com.norterel.repositorio.erp.manufatura;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.manufatura.RoteiroProducao;
import br.com.norterel.modelo.erp.manufatura.dto.RoteiroProducaoModeloDTO;
import br.com.norterel.modelo.erp.manufatura.filtro.FiltroManufatura;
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
public class RoteiroProducaoRepositorio extends RepositorioBase<RoteiroProducao> {

    /**
     * Returns one page of the listarPadrao query, paged as filtro directs.
     */
    public Object listar(FiltroManufatura filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(FiltroManufatura filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Builds the shared route listing and returns it unexecuted so each caller chooses paged or
     * full results. It selects whole RoteiroProducao entities. The INNER JOIN on produto drops
     * routes without a product even when no product filter is given.
     */
    public MozaikoRepositorioQuery listarPadrao(FiltroManufatura filtro) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT a ")
                .append("FROM RoteiroProducaoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("INNER JOIN a.produto p ")
                .append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        // The code must match exactly, unlike the name, which is a case-insensitive substring
        // match. Each optional clause ends with AND so that the fixed status test closes the
        // chain.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (a.codigo = :filtroCodigo) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:filtroNome)) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "a"));
        // The filter keys on the product id alone. A product whose getId() is null binds null,
        // which the equality test never matches, so the listing comes back empty.
        if (Objects.nonNull(filtro.getProduto())) {
            query.append(" (p.id = :produtoId) AND ");
        }
        query.append(" (a.status % 2) = 0 ");
        // A positive registro puts the newest ids first. Zero or a negative value keeps ascending
        // id order.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        // These bindings repeat the exact checks used to add each clause. If the two drift apart,
        // a named parameter is either left unbound or set on a query that does not declare it.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("filtroCodigo", filtro.getCodigo());
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("filtroNome", "%" + filtro.getNome() + "%");
        }
        if (Objects.nonNull(filtro.getProduto())) {
            qry.setParameter("produtoId", filtro.getProduto().getId());
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * Finds routes whose ativo is true or null and whose name or code contains nome, ignoring
     * case. Each result pairs the id with a code - name label, so code R7 and name Corte give "R7
     * - Corte". The label falls back to the bare name whenever the concatenation is null. An empty
     * nome becomes %%, which matches every row with a non-null name or code.
     */
    public List<RoteiroProducaoModeloDTO> buscarPorNome(String nome) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.RoteiroProducaoModeloDTO")
                .append(" ( ")
                .append("\tu.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome) ")
                .append(" ) ")
                .append("FROM RoteiroProducaoCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND ")
                .append(" (u.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", '%' + nome + '%');
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Runs the same search as buscarPorNome but keeps only routes of product idProduto. A null
     * idProduto makes the equality test match nothing.
     */
    public List<RoteiroProducaoModeloDTO> buscarPorNomeEProduto(String nome, Long idProduto) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.manufatura.dto.RoteiroProducaoModeloDTO")
                .append(" ( ")
                .append("\tu.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome) ")
                .append(" ) ")
                .append("FROM RoteiroProducaoCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.produto.id =  :idProduto) AND ")
                .append(" ((u.ativo = true OR u.ativo is null)) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND ")
                .append(" (u.status % 2) = 0 ");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("idProduto", idProduto)
                .setParameter("nome", '%' + nome + '%');
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Returns every route of the product with an even status, whatever its ativo value, in
     * ascending id order.
     */
    public List<RoteiroProducao> listarPorProduto(Long produtoId) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT a ")
                .append("FROM RoteiroProducaoCtrl c ")
                .append(" INNER JOIN c.entidade a ")
                .append(" INNER JOIN a.produto p ")
                .append("WHERE ")
                .append(" (p.id = :produtoId) AND (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.status % 2) = 0 ")
                .append("ORDER BY a.id");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("produtoId", produtoId)
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Works like listarPorProduto but keeps only routes whose ativo is true or null. It reaches
     * the product id through the path a.produto.id rather than an explicit join.
     */
    public List<RoteiroProducao> listarRoteirosAtivosPorProduto(Long produtoId) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT a ")
                .append("FROM RoteiroProducaoCtrl c ")
                .append(" INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (a.produto.id = :produtoId) AND (c.instalacaoId = :instalacaoId) AND ")
                .append(" (a.ativo = true OR a.ativo is null) AND")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.status % 2) = 0 ")
                .append("ORDER BY a.id");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("produtoId", produtoId)
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Looks for another route of the same product that already uses codigo, and returns what
     * getUniqueResult yields for the id column. Passing the id of the route being edited excludes
     * that route, so a route never clashes with itself. For example, when route 7 is edited with
     * code R-01 under product 3, route 7 is skipped, and a route 9 with R-01 makes the result 9.
     */
    public Long seCodigoJaCadastrado(String codigo, Long id, Long produtoId) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT a.id ")
                .append("FROM RoteiroProducaoCtrl c ")
                .append(" INNER JOIN c.entidade a ")
                .append(" INNER JOIN a.produto p ")
                .append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (p.id = :produtoId) AND ")
                .append(" (a.codigo = :codigo) AND ")
                .append(Objects.nonNull(id) ? " (a.id NOT IN (:id)) AND " : "")
                .append(" (a.status % 2) = 0");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("codigo", codigo)
                .setParameter("produtoId", produtoId);
        if (Objects.nonNull(id)) {
            qry.setParameter("id", id);
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        // setMaxResults(1) keeps getUniqueResult to a single row even when several routes share
        // the code.
        return (Long) qry
                .setMaxResults(1)
                .getUniqueResult();
    }

    /**
     * Runs the same duplicate check as seCodigoJaCadastrado, but on the name. The name is compared
     * with plain equality, not lowercased as in the searches, and a non-null id again excludes the
     * route being edited.
     */
    public Long seNomeJaCadastro(String nome, Long id, Long produtoId) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT a.id ")
                .append("FROM RoteiroProducaoCtrl c ")
                .append(" INNER JOIN c.entidade a ")
                .append(" INNER JOIN a.produto p ")
                .append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (p.id = :produtoId) AND ")
                .append(" (a.nome = :nome) AND ")
                .append(Objects.nonNull(id) ? " (a.id NOT IN (:id)) AND " : "")
                .append(" (a.status % 2) = 0");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("nome", nome)
                .setParameter("produtoId", produtoId);
        if (Objects.nonNull(id)) {
            qry.setParameter("id", id);
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        // setMaxResults(1) keeps getUniqueResult to a single row even when several routes share
        // the name.
        return (Long) qry
                .setMaxResults(1)
                .getUniqueResult();
    }

    /**
     * Lists the optional LEFT JOINs a custom report may need, each with its alias. It passes them,
     * the report fields and the base FROM clause to RelatorioQuery.gerarJoins. The root alias
     * roteiroProducao must match the start of the first three join paths.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN roteiroProducao.entidadeSequencia",
                ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN roteiroProducao.roteiroProducaoCatalogos",
                "roteiroProducaoCatalogos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN roteiroProducao.roteiroProducaoOperacoes",
                "roteiroProducaoOperacoes"));
        // This join starts from the roteiroProducaoOperacoes alias, which its third argument
        // names, so its path depends on the operations join declared just above.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN roteiroProducaoOperacoes.roteiroProducaoOperacaoRecursoProdutivos",
                "roteiroProducaoOperacaoRecursoProdutivos", "roteiroProducaoOperacoes"));
        StringBuilder query = new StringBuilder();
        query.append(" FROM RoteiroProducaoCtrl c ")
                .append(" INNER JOIN c.entidade roteiroProducao ");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
