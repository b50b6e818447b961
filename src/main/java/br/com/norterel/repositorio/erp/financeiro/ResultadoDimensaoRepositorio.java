/*
 * Reads result dimensions for the current user by joining each ResultadoDimensaoCtrl row to its
 * entity. Every query method keeps only rows of one installation whose entity status is even.
 * listarPadrao assembles the filterable list query that listar pages and listarSemPaginacao runs
 * whole, and the other lookups build fixed queries returning DTOs or entities. Establishment
 * scope, where applied, comes from the user's Visibilidade. gerarInnerJoins instead hands a FROM
 * clause and optional joins to RelatorioQuery for custom reports.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;
import br.com.norterel.modelo.erp.financeiro.dto.ResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.ResultadoDimensaoModeloDTO;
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
public class ResultadoDimensaoRepositorio extends RepositorioBase<ResultadoDimensao> {

    @Override
    public List<ResultadoDimensaoDTO> listar(final Filtro filtro) {
        // Pages the shared query using the same filtro that shaped its WHERE clause.
        return this.listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<ResultadoDimensaoDTO> listarSemPaginacao(final Filtro filtro) {
        return this.listarPadrao(filtro).getResultList();
    }

    /**
     * Builds the query in two passes that must agree. Optional clauses are appended to the text
     * first, and the same null-or-empty checks then decide which named parameters get bound.
     * Editing one check without the other leaves a placeholder unbound or binds a name that has no
     * placeholder.
     */
    public MozaikoRepositorioQuery listarPadrao(final Filtro filtro) {

        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        // Rows whose control has no establishment pass for any user; otherwise the establishment
        // must be in the user's visible list. Each optional clause appended afterwards ends in AND
        // because the even-status test always closes the WHERE.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.ResultadoDimensaoDTO ").append(" ( ").
                append("   a.id, a.nome, a.codigo, a.ativo ").append(" ) ").append("FROM ResultadoDimensaoCtrl c ").
                append("INNER JOIN c.entidade a ").append("WHERE ").
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(" ((c.estabelecimento IN( :estabelecimentos )) OR (c.estabelecimento IS NULL)) AND ");

        // A code of "ab" is bound below as "%ab%", so it matches any code containing ab in any
        // letter case, such as "XAB1". A null or empty code adds no clause.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }

        // Whatever fragment FiltroQuery returns for the filter's status lands directly before the
        // closing even-status test.
        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");

        // A positive registro sorts the highest id first; zero or negative sorts ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC ");
        } else {
            query.append("ORDER BY a.id");
        }

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // Bound unconditionally because the establishment clause is always in the text.
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        return qry;
    }

    /**
     * Returns entities rather than DTOs for the installation from retornaInstalacao, with no
     * establishment or active filter, so every even-status dimension of that installation is
     * included.
     */
    public List<ResultadoDimensao> listarParaRateio() {

        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT o ").append("FROM ResultadoDimensaoCtrl c ").
                append("INNER JOIN c.entidade o ").append("WHERE ").
                append(" (c.instalacaoId = :instalacaoId) AND ").append(" (o.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", this.retornaInstalacao())
                .getResultList();
    }

    public List<ResultadoDimensaoDTO> buscarPorNome(final String nome) {

        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        // The label joins code and name, so "10" and "Vendas" give "10 - Vendas"; where concat
        // yields null for a missing code, coalesce falls back to the bare name. The single :nome
        // parameter is matched against both name and code, and an ativo of null counts as active.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.ResultadoDimensaoDTO ").append(" ( ").
                append("   o.id, coalesce(concat(o.codigo, concat(' - ', o.nome)), o.nome), o.codigo, o.ativo ").append(" ) ").
                append("FROM ResultadoDimensaoCtrl c ").append("INNER JOIN c.entidade o ").append("WHERE ").
                append(" (c.instalacaoId = :instalacaoId) AND ").append(" ((c.estabelecimento IN( :estabelecimentos )) OR (c.estabelecimento IS NULL)) AND ").
                append(" (o.ativo = true OR o.ativo is null) AND").append(" ((lower(o.nome) like lower( :nome )) OR (lower(o.codigo) like lower( :nome ))) AND").
                append(" (o.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", this.retornaInstalacao())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento())
                .setParameter("nome", "%" + nome + "%")
                .getResultList();
    }

    /**
     * Grid rows carry id, the code-name label and code, with no active filter and no ordering.
     */
    @Override
    public List<ResultadoDimensaoDTO> listarGrid() {

        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.ResultadoDimensaoDTO ").append(" ( ").
                append("   o.id, concat(o.codigo, concat(' - ', o.nome)), o.codigo ").append(" ) ").append("FROM ResultadoDimensaoCtrl c ").
                append("INNER JOIN c.entidade o ").append("WHERE ").
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(" ((c.estabelecimento IN( :estabelecimentos )) OR (c.estabelecimento IS NULL)) AND ").
                append(" (o.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", this.retornaInstalacao())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento())
                .getResultList();
    }

    /**
     * Lists only entities whose ativo is exactly true, as id-name pairs ordered by id.
     */
    @Override
    public List<ResultadoDimensaoModeloDTO> listarTodos() {

        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.ResultadoDimensaoModeloDTO(e.id, e.nome) ").
                append("FROM ResultadoDimensaoCtrl c ").append("INNER JOIN c.entidade e ").append("WHERE ").
                append(" (c.instalacaoId = :instalacaoId) AND ").
                append(" ((c.estabelecimento IN( :estabelecimentos )) OR (c.estabelecimento IS NULL)) AND ").
                append(" (e.ativo = true) AND ").append(" (e.status % 2) = 0 ").append("ORDER BY e.id");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", this.retornaInstalacao())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento())
                .getResultList();
    }

    /**
     * Takes the installation as an argument instead of reading it from the user. It returns one
     * entity through getUniqueResult, so the installation and even-status filter are expected to
     * match a single dimension.
     */
    public ResultadoDimensao buscarPorInstalacao(final Integer instalacaoId) {

        final StringBuilder query = new StringBuilder();

        query.append("SELECT p ").append("FROM ResultadoDimensaoCtrl c ").append("INNER JOIN c.entidade p ").
                append("WHERE ").append(" (c.instalacaoId = :instalacaoId) AND ").append(" (p.status % 2) = 0 ");

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    /**
     * The join strings refer to the alias resultadoDimensao declared in the FROM clause below, so
     * renaming that alias means renaming it in every join. RelatorioQuery.gerarJoins receives the
     * joins, the requested report fields and the base clause, and returns the combined clause.
     */
    @Override
    public StringBuilder gerarInnerJoins(final List<RelatorioPersonalizadoRetornoDTO> filtro) {
        final List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN resultadoDimensao.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        final StringBuilder query = new StringBuilder();
        query.append(" FROM ResultadoDimensaoCtrl c ").append("INNER JOIN c.entidade resultadoDimensao ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
