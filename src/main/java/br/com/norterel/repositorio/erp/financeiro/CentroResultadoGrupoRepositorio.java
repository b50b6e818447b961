/*
 * Runs JPQL queries over result centre groups and the result centres inside them. Most methods
 * reach the group through the CentroResultadoGrupoCtrl row of the current installation. They read
 * the user's Visibilidade once, put its filter fragment into the WHERE clause and bind that
 * fragment's parameters with FiltroQuery.setParamVisibilidade, so the text and the binding come
 * from the same object. The establishment-scoped methods start from the
 * EstabelecimentoCentroResultadoGrupoR link and add no visibility fragment. Each query keeps only
 * rows whose status is even, and listarPadrao builds the query that listar and listarSemPaginacao
 * run.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoGrupo;
import br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoGrupoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoGrupoModeloDTO;
import br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoModeloDTO;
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
public class CentroResultadoGrupoRepositorio extends RepositorioBase<CentroResultadoGrupo> {

    /**
     * Loads one group of the current installation by id, but only if it is active, has even status
     * and owns at least one even-status result centre that is linked to a result dimension. The
     * inner joins yield one row per matching centre and dimension pair, each carrying the same
     * group, and rows are ordered by the centre's nivel before getUniqueResult reads them.
     */
    @Override
    public CentroResultadoGrupo buscarPorId(final Long id) {
        // Read once so that the fragment text, the instalacaoId value and the parameter binding
        // all come from the same visibility.
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();
        query.append("SELECT a ")
                .append("FROM CentroResultadoGrupoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("INNER JOIN a.centroResultados r ")
                .append("INNER JOIN r.centroResultadoResultadoDimensaos cr ")
                .append("INNER JOIN cr.resultadoDimensao rd ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.id = :id) AND ")
                .append(" (a.ativo = true) AND ")
                .append(" (a.status % 2) = 0 AND ")
                .append(" (r.status % 2) = 0 ")
                .append("ORDER BY r.nivel ASC ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("id", id);

        // Must run after createQuery and before the result is read, so that every named parameter
        // in the visibility fragment is bound.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getUniqueResult();
    }

    /**
     * Pages the shared listarPadrao query using the paging data carried by the same filter.
     */
    @Override
    public List<CentroResultadoGrupoDTO> listar(final Filtro filtro) {
        return this.listarPadrao(filtro)
                .getPaginationResultList(filtro);
    }

    /**
     * Runs the same query as listar but returns every matching row, unpaged.
     */
    public List<CentroResultadoGrupoDTO> listarSemPaginacao(Filtro filtro) {
        return this.listarPadrao(filtro).getResultList();
    }

    /**
     * Builds the group listing query without running it, so callers choose paged or full fetching.
     * The query has optional case-insensitive substring filters on code and name, the
     * addStatusQuery condition and the even-status check.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoGrupoDTO")
                .append("(e.id, e.nome, e.codigo, e.ativo)")
                .append("FROM CentroResultadoGrupoCtrl c ")
                .append("INNER JOIN c.entidade e ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        // The same null-or-empty test is repeated when binding below. Both tests must stay
        // identical, or the query text will name a parameter that is never bound, or a parameter
        // will be bound that the text does not contain.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(e.codigo) LIKE LOWER( :filtroCodigo )) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(e.nome) LIKE LOWER( :filtroNome )) AND ");
        }
        // Like the visibility fragment, the status fragment comes before a final condition, so it
        // must be empty or end with AND.
        query.append(FiltroQuery.addStatusQuery(filtro, "e"))
                .append(" (e.status % 2) = 0 ");
        // A registro above zero lists the highest ids first; zero or below lists them ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC");
        } else {
            query.append("ORDER BY e.id ASC");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Wraps the code in % for a contains match. For example, code "ab" binds "%ab%", which
            // matches the code "XAB1" once both sides are lowercased.
            qry.setParameter("filtroCodigo", '%' + filtro.getCodigo() + '%');
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("filtroNome", '%' + filtro.getNome() + '%');
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Lists the id and name of every active, even-status group visible in the installation,
     * ordered by id and not paged.
     */
    @Override
    public List<CentroResultadoGrupoModeloDTO> listarTodos() {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoGrupoModeloDTO(a.id, a.nome) ")
                .append("FROM CentroResultadoGrupoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.ativo = true) AND ")
                .append(" (a.status % 2) = 0 ")
                .append("ORDER BY a.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Returns result centres, not groups, whose name contains nome case-insensitively, taken from
     * groups visible in the installation and limited to active, even-status centres. The WHERE
     * clause tests cr columns, so groups without centres drop out even though the join is a LEFT
     * JOIN.
     */
    public List<CentroResultadoModeloDTO> listarCentroResultadoPorNome(final String nome) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoModeloDTO")
                .append(" (cr.id, cr.nome) ")
                .append("FROM CentroResultadoGrupoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("LEFT JOIN a.centroResultados cr ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (LOWER(cr.nome) LIKE LOWER( :nome )) AND ")
                .append(" (cr.status % 2) = 0 AND ")
                .append(" (cr.ativo = true) ")
                .append("ORDER BY cr.id ASC");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", '%' + nome + '%');

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Despite the group DTO type, the crg alias ranges over a group's result centres, so each row
     * holds a centre's id and name. The single nome pattern is tested against both the centre's
     * name and its code.
     */
    public List<CentroResultadoGrupoModeloDTO> listarPorNome(final String nome) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoGrupoModeloDTO")
                .append("(crg.id, crg.nome) ")
                .append("FROM CentroResultadoGrupoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("LEFT JOIN a.centroResultados crg ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (LOWER(crg.nome) LIKE LOWER( :nome ) OR LOWER(crg.codigo) LIKE LOWER( :nome )) AND ")
                .append(" (crg.status % 2) = 0 AND ")
                .append(" (crg.ativo = true) ")
                .append("ORDER BY crg.id ASC");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", '%' + nome + '%');

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Lists the centres reachable from one establishment, given by id, through its group link
     * rows, filtered by a name substring. There is no installation or visibility condition, only
     * the active and even-status checks on the link row and on the centre.
     */
    public List<CentroResultadoModeloDTO> listarPorNome(final String nome, final Long id) {
        final StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoModeloDTO")
                .append("(cr.id, cr.nome)")
                .append("FROM EstabelecimentoCentroResultadoGrupoR ecrg ")
                .append("INNER JOIN ecrg.centroResultadoGrupo crg ")
                .append("INNER JOIN ecrg.estabelecimento es ")
                .append("INNER JOIN crg.centroResultados cr ")
                .append("WHERE ")
                .append(" (es.id = :id) AND ")
                .append(" (LOWER(cr.nome) LIKE LOWER( :nome )) AND ");
        query.append(" (ecrg.status % 2) = 0 AND ")
                .append(" (ecrg.ativo = true) AND ")
                .append(" (cr.status % 2) = 0 AND ")
                .append(" (cr.ativo = true) ")
                .append("ORDER BY cr.id ASC");

        // Built and run in one chain because the query has no optional parameters.
        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .setParameter("nome", '%' + nome + '%')
                .getResultList();
    }

    /**
     * Same scope as the overload above, without a name filter. It is capped at INIT_GRID rows and
     * ordered by result centre id.
     */
    public List<CentroResultadoModeloDTO> listaReduzidaPorEstabelecimento(final Long id) {
        final StringBuilder query = new StringBuilder();
        // Unlike the overload, this query also projects the code, so it uses the DTO constructor
        // with three arguments.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoModeloDTO")
                .append(" ( ")
                .append("   cr.id, cr.nome, cr.codigo ")
                .append(" ) ")
                .append("FROM EstabelecimentoCentroResultadoGrupoR ecrg ")
                .append("INNER JOIN ecrg.centroResultadoGrupo ecr ")
                .append("INNER JOIN ecrg.estabelecimento es ")
                .append("INNER JOIN ecr.centroResultados cr ")
                .append("WHERE ")
                .append(" (es.id = :id) AND ");
        query.append(" (ecrg.status % 2) = 0 AND ")
                .append(" (ecrg.ativo = true) AND ")
                .append(" (cr.status % 2) = 0 AND ")
                .append(" (cr.ativo = true) ")
                .append("ORDER BY cr.id ASC");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .setMaxResults(INIT_GRID)
                .getResultList();
    }

    /**
     * Paged search of one establishment's centres. The code must equal filtro.getCodigo exactly,
     * with no wildcards or case folding, while the name uses a case-insensitive contains match.
     * There is no DISTINCT, so a centre reached through two link rows of the establishment appears
     * once per link.
     */
    public List<CentroResultadoModeloDTO> consultarPorEstabelecimento(final Filtro filtro, final Long idEstabelecimento) {
        final StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoModeloDTO")
                .append(" ( ")
                .append("\tcr.id, cr.nome, cr.codigo ")
                .append(" ) ")
                .append("FROM EstabelecimentoCentroResultadoGrupoR ecrg ")
                .append("INNER JOIN ecrg.centroResultadoGrupo ecr ")
                .append("INNER JOIN ecrg.estabelecimento es ")
                .append("INNER JOIN ecr.centroResultados cr ")
                .append("WHERE ")
                .append(" (es.id = :id) AND ");
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (cr.codigo = :filtroCodigo) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(cr.nome) LIKE LOWER( :filtroNome )) AND ");
        }
        // String.valueOf of the literal yields the same alias text cr.
        query.append(FiltroQuery.addStatusQuery(filtro, String.valueOf("cr")))
                .append(" (cr.status % 2) = 0 ");
        // Sorting is by group id (ecr), not by centre id, so centres of one group have no defined
        // order among themselves.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY ecr.id DESC");
        } else {
            query.append("ORDER BY ecr.id ASC");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", idEstabelecimento);
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("filtroCodigo", filtro.getCodigo());
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("filtroNome", '%' + filtro.getNome() + '%');
        }

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Searches the installation's centres with an exact code match and a name contains match.
     * Instead of paging with the whole filter, it passes only filtro.getRegistro() to
     * getResultList.
     */
    public List<CentroResultadoModeloDTO> consultarListaCentro(final Filtro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoModeloDTO")
                .append(" ( ")
                .append("  cr.id, concat(cr.codigo, concat(' - ', cr.nome)), cr.codigo ")
                .append(" ) ")
                .append("FROM CentroResultadoGrupoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("LEFT JOIN a.centroResultados cr ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (cr.codigo = :filtroCodigo) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(cr.nome) LIKE LOWER( :filtroNome )) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "cr"))
                .append(" (cr.status % 2) = 0 ");
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY cr.id DESC");
        } else {
            query.append("ORDER BY cr.id ASC");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("filtroCodigo", filtro.getCodigo());
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("filtroNome", '%' + filtro.getNome() + '%');
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList(filtro.getRegistro());
    }

    /**
     * Uses the same conditions as consultarListaCentro, but the DTO gets the plain name and the
     * result is paged with the whole filter.
     */
    public List<CentroResultadoModeloDTO> consultarCentroResultado(final Filtro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoModeloDTO")
                .append(" ( ")
                .append("  cr.id, cr.nome, cr.codigo ")
                .append(" ) ")
                .append("FROM CentroResultadoGrupoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("LEFT JOIN a.centroResultados cr ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (cr.codigo = :filtroCodigo) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(cr.nome) LIKE LOWER( :filtroNome )) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "cr"))
                .append(" (cr.status % 2) = 0 ");
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY cr.id DESC");
        } else {
            query.append("ORDER BY cr.id ASC");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("filtroCodigo", filtro.getCodigo());
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("filtroNome", '%' + filtro.getNome() + '%');
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Unfiltered list of the centres in active, even-status groups visible in the installation,
     * with the code and name label, ordered by centre id. Unlike the filtered searches, the
     * centre's ativo flag is not checked here.
     */
    public List<CentroResultadoModeloDTO> consultarCentroResultadoDistribuicao() {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.CentroResultadoModeloDTO ")
                .append(" ( ")
                .append("   cr.id, concat(cr.codigo, concat(' - ', cr.nome)), cr.codigo ")
                .append(" ) ")
                .append("FROM CentroResultadoGrupoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("LEFT JOIN a.centroResultados cr ")
                .append("WHERE ")
                .append(" (a.ativo = true) AND ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.status % 2) = 0 AND ")
                .append(" (cr.status % 2) = 0 ")
                .append("ORDER BY cr.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Finds the group from the instalacaoId argument instead of the user's visibility. It applies
     * no visibility fragment and no ativo check, only the even-status condition.
     */
    public CentroResultadoGrupo buscarPorInstalacao(final Integer instalacaoId) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM CentroResultadoGrupoCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (p.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", instalacaoId);

        return qry.getUniqueResult();
    }

    /**
     * Supplies the FROM clause for custom reports, aliasing the group as centroResultadoGrupo, the
     * alias both candidate join paths start from. The candidate joins and the report field list go
     * to RelatorioQuery.gerarJoins, and its builder is returned.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // This join's alias is prefixed with ObjetoUtilitario.JOIN_PREFIXO, while the
        // centroResultados join uses the bare name.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN centroResultadoGrupo.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN centroResultadoGrupo.centroResultados", "centroResultados"));
        final StringBuilder query = new StringBuilder();
        query.append(" FROM CentroResultadoGrupoCtrl c ")
                .append("INNER JOIN c.entidade centroResultadoGrupo ");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
