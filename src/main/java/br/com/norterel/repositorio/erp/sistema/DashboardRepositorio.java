/*
 * Builds JPQL queries that start from DashboardCtrl rows and join them to their Dashboard entity.
 * Results are limited to the current user's installation and to the visibility fragment that
 * FiltroQuery supplies. listar and listarSemPaginacao both run the query built by listarPadrao,
 * one paged by the filter and the other in full. getDashboardFavoritoPorUsuario fetches the single
 * favorite DashboardUsuario for a given user name. In each query the named parameters are bound
 * after createQuery, and a parameter must be bound exactly when its clause was appended.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.sistema.Dashboard;
import br.com.norterel.modelo.erp.sistema.DashboardUsuario;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class DashboardRepositorio extends RepositorioBase<Dashboard> {

    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT a ")
            .append("FROM DashboardCtrl c ")
            .append("INNER JOIN c.entidade a ")
            .append("INNER JOIN a.dashboardUsuarios u ")
            .append("WHERE ")
            .append(" (c.instalacaoId = :instalacaoId) AND ")
            .append(FiltroQuery.addQuery(visibilidade));
        // Non-administrators see only dashboards linked to themselves through dashboardUsuarios;
        // administrators skip both this clause and the matching uuid binding further down.
        if (!visibilidade.getAdministrador()) {
            query.append(" (u.usuario.uuid = :uuid ) AND ");
        }
        // A null or empty name means no name filter; otherwise the name is wrapped as %name% and
        // compared lowercased, so "vend" matches "Painel Vendas".
        boolean filtraNome = Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty();
        if (filtraNome) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        }
        // Every earlier condition ends in AND, so the chain closes with this test, which keeps
        // only rows whose status is even.
        query.append(FiltroQuery.addStatusQuery(filtro, "a")).append(" (a.status % 2) = 0 ");
        // A positive registro sorts by id from highest to lowest; zero or a negative value sorts
        // ascending.
        if (filtro.getRegistro().intValue() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id ASC");
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
            .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (!visibilidade.getAdministrador()) {
            qry.setParameter("uuid", retornaUsuarioLogado().getUuid());
        }
        if (filtraNome) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    public DashboardUsuario getDashboardFavoritoPorUsuario(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT du ")
            .append("FROM DashboardCtrl c ")
            .append("INNER JOIN c.entidade a ")
            .append("INNER JOIN a.dashboardUsuarios du ON du.usuario.nome = :nomeUsuario ")
            .append("WHERE ")
            .append(" (c.instalacaoId = :instalacaoId) AND ")
            .append(FiltroQuery.addQuery(visibilidade))
            .append(" (du.favorito = true) AND ")
            .append(" (a.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
            .setParameter("instalacaoId", visibilidade.getInstalacaoId())
            .setParameter("nomeUsuario", nome);
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getUniqueResult();
    }
}
