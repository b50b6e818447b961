/*
 * Reads accountant records through their ContabilistaCtrl control rows, limited to the user's
 * installation and visibility and to rows with an even status. listarPadrao builds the filtered
 * query that listar runs paged and listarSemPaginacao runs in full. buscarPorNome and listarTodos
 * return id, name and code lists for lookups.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.adm.Contabilista;
import br.com.norterel.modelo.erp.adm.dto.ContabilistaModeloDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@SuppressWarnings("Duplicates")
@Repository
public class ContabilistaRepositorio extends RepositorioBase<Contabilista> {
    /**
     * Paged run of listarPadrao, with the paging read from the same Filtro.
     */
    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro)
                .getPaginationResultList(filtro);
    }

    /**
     * Realiza a pesquisa com filtro, mas sem paginação.
     */
    public Object listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returned unexecuted. The LEFT JOIN on pessoa keeps accountants with no linked person, whose
     * person name comes back null. Each optional condition ends in AND ahead of the closing status
     * test, and its guard must match the binding guard below.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.ContabilistaDTO(a.id, a.nome, a.codigo, a.ativo, p.nome) ")
                .append("FROM ContabilistaCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("LEFT JOIN a.pessoa p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(a.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(a.nome) LIKE LOWER(:nome)) AND ");
        }

        query.append(FiltroQuery.addStatusQuery(filtro, "a"));
        // Even status only: status 2 passes and status 5 is dropped.
        query.append(" (a.status % 2) = 0 ");

        // A registro above zero lists ids descending; otherwise they are listed ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY a.id DESC");
        } else {
            query.append("ORDER BY a.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // Os filtros de texto são passados como parâmetros da consulta
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Contains match on the lowered code: "ab" is bound as "%ab%" and matches "XABY".
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        // Binds the parameters of the addQuery fragment, which the query text already contains.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * The single :nome value is tried against name and code, and a null ativo counts as active,
     * unlike listarTodos, which requires ativo = true. A null nome is searched as "%null%".
     */
    public List<ContabilistaModeloDTO> buscarPorNome(String nome) {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.ContabilistaModeloDTO(a.id, a.nome, a.codigo) ")
                .append("FROM ContabilistaCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.ativo = true OR a.ativo is null) AND")
                .append(" ((lower(a.nome) like lower( :nome )) OR (lower(a.codigo) like lower( :nome ))) AND")
                .append(" (a.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Lists active accountants in ascending id order, without DISTINCT or any Filtro conditions.
     */
    @Override
    public List<ContabilistaModeloDTO> listarTodos() {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.ContabilistaModeloDTO(a.id, a.nome, a.codigo) ")
                .append("FROM ContabilistaCtrl c ")
                .append("INNER JOIN c.entidade a ")
                .append("WHERE ")
                .append(" (a.ativo = true) AND ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (a.status % 2) = 0 ")
                .append("ORDER BY a.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }
}
