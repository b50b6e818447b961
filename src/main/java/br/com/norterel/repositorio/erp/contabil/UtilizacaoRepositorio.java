/*
 * Runs JPQL queries for Utilizacao entities, reaching each through a UtilizacaoCtrl row whose
 * entidade association points to it. buscarPorId loads one entity by id. listar and
 * listarSemPaginacao both run the query built by listarPadrao, one paged by the filter and one
 * unpaged. listarPadrao limits rows to the user's installation and the visibility conditions, adds
 * optional code and name conditions, and binds each parameter only when its condition was
 * appended.
 */
package br.com.norterel.repositorio.erp.contabil;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.contabil.Utilizacao;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class UtilizacaoRepositorio extends RepositorioBase<Utilizacao> {

    @Override
    public Utilizacao buscarPorId(Long id) {
        StringBuilder query = new StringBuilder();
        // Keeps only even status values and applies no installation condition, unlike
        // listarPadrao.
        query.append("SELECT u ")
                .append("FROM UtilizacaoCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (u.id = :id) AND ")
                .append(" (u.status % 2) = 0");
        return retornaPrimeiroOuNulo(query.toString(), Collections.singletonList("id"), id);
    }

    @Override
    public List<Utilizacao> listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<Utilizacao> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // Every optional fragment, including the visibility and status fragments from FiltroQuery,
        // ends in AND. The fixed even-status condition then closes the chain.
        query.append("SELECT u ")
                .append("FROM UtilizacaoCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        if (filtro.getCodigo() != null && !filtro.getCodigo().isEmpty()) {
            query.append(" (u.codigo = :codigo) AND ");
        }

        if (filtro.getNome() != null && !filtro.getNome().isEmpty()) {
            // Name matching is a case-insensitive substring match, because the bound value is
            // wrapped in % signs further down.
            query.append(" (LOWER(u.nome) LIKE LOWER(:nome)) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "u"))
                .append(" (u.status % 2) = 0 ");
        // A positive registro sorts newest ids first; otherwise ids are ascending.
        if (filtro.getRegistro() > 0) {
            query.append(" ORDER BY u.id DESC ");
        } else {
            query.append("ORDER BY u.id");
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        // These checks repeat the ones that appended :codigo and :nome. Keep them identical so
        // that each placeholder and its binding appear together.
        if (filtro.getCodigo() != null && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }
        if (filtro.getNome() != null && !filtro.getNome().isEmpty()) {
            // Example: a filter name "abc" is bound as "%abc%".
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

}
