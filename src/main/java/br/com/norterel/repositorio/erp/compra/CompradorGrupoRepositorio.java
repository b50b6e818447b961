/*
 * Builds and runs JPQL queries over buyer groups, reached through CompradorGrupoCtrl rows whose
 * entidade is the group, and returns CompradorGrupoDTO projections. Every query is scoped to the
 * current user's installation and the visibility returned by retornaVisibilidadeDoUsuario, and
 * keeps only rows with an even status. listarPadrao assembles the shared listing query that listar
 * pages and listarSemPaginacao returns whole. buscarPorNome serves lookup by name or code.
 * gerarInnerJoins supplies the FROM clause and optional joins for custom reports.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.compra.CompradorGrupo;
import br.com.norterel.modelo.erp.compra.dto.CompradorGrupoDTO;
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
public class CompradorGrupoRepositorio extends RepositorioBase<CompradorGrupo> {
    @Override
    public List<CompradorGrupoDTO> listar(Filtro filtro) {
        // Runs the same query as listarSemPaginacao, but getPaginationResultList uses the filter
        // to pick one page.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<CompradorGrupoDTO> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        // The same visibility object feeds both the query fragment and the parameter binding at
        // the end, so the fragment and the bound parameters stay in step.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.compra.dto.CompradorGrupoDTO ")
                .append(" ( ")
                .append("   a.id, a.nome, a.codigo, a.ativo")
                .append(" ) ")
                .append("FROM CompradorGrupoCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // The flag is kept because the parameter must be bound only when its condition was
        // appended; a bound name missing from the query, or a used name left unbound, makes the
        // query fail. A null or empty code adds no condition.
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        if (filtraCodigo) {
            // The value is wrapped in % when bound, so this is a case-insensitive substring match:
            // "ab" becomes "%ab%" and matches "XAB1".
            query.append(" (LOWER(a.codigo) LIKE LOWER(:filtroCodigo)) AND ");
        }

        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraNome) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:filtroNome)) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "a"))
                .append(" (a.status % 2) = 0 ");

        // A positive registro lists the newest ids first; zero or a negative value lists them in
        // ascending id order.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC ");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (filtraCodigo) {
            qry.setParameter("filtroCodigo", "%" + filtro.getCodigo() + "%");
        }
        if (filtraNome) {
            qry.setParameter("filtroNome", "%" + filtro.getNome() + "%");
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    public List<CompradorGrupoDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.compra.dto.CompradorGrupoDTO")
                .append(" ( ")
                .append("   u.id, coalesce(concat(u.codigo, concat(' - ', u.nome)), u.nome), u.codigo ")
                .append(" ) ")
                .append("FROM CompradorGrupoCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ").append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" ((lower(u.nome) like lower( :nome )) OR (lower(u.codigo) like lower( :nome ))) AND")
                .append(" (u.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The path begins with compradorGrupo, so it depends on the alias given to the group
        // entity in the FROM built below.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN compradorGrupo.entidadeSequencia",
                ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM CompradorGrupoCtrl c ")
                .append("INNER JOIN c.entidade compradorGrupo ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
