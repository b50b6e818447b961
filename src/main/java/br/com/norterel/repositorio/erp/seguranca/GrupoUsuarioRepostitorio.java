/*
 * Data access for user groups and their permissions. Group lookups reach a group through its
 * GrupoUsuarioCtrl control row, filtered by the current installation id, and keep only groups
 * whose status is even. listarPadrao builds the shared filtered listing that listar pages and
 * listarSemPaginacao returns whole. The permission methods persist, merge or delete
 * GrupoUsuarioPermissao rows and their establishment links. inserirPermissoes flushes after the
 * batch so the rows reach the database before it returns.
 */
package br.com.norterel.repositorio.erp.seguranca;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.seguranca.GrupoPermissaoEstabelecimento;
import br.com.norterel.modelo.erp.seguranca.GrupoUsuario;
import br.com.norterel.modelo.erp.seguranca.GrupoUsuarioPermissao;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public class GrupoUsuarioRepostitorio extends RepositorioBase<GrupoUsuario> {

    public GrupoUsuarioRepostitorio() {
    }

    @Override
    protected String campoEntidadeControle() {
        // Matches the association path c.grupoUsuario that this class's control-table joins use.
        return "grupoUsuario";
    }

    @Override
    public GrupoUsuario buscarPorId(Long id) {
        StringBuilder query = new StringBuilder();

        // An id whose group has an odd status yields no row, so the result is null just as for an
        // unknown id.
        query.append("SELECT g ")
                .append("FROM GrupoUsuario g ")
                .append("WHERE ")
                .append(" (g.id = :id) AND ")
                .append(" (g.status % 2) = 0 ");

        return retornaPrimeiroOuNulo(query.toString(), Collections.singletonList("id"), id);
    }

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

        // DISTINCT collapses duplicate DTOs when several control rows join to the same group.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.seguranca.dto.GrupoUsuarioDTO ")
                .append(" ( ")
                .append("\tg.id, g.codigo, g.nome, g.ativo ")
                .append(" ) ")
                .append("FROM GrupoUsuarioCtrl c ")
                .append("INNER JOIN c.grupoUsuario g ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // Each optional clause ends in AND, and the status clause appended later closes the chain,
        // so a blank or null code simply adds nothing.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(g.codigo) LIKE LOWER(:filtroCodigo)) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(g.nome) LIKE LOWER(:filtroNome)) AND ");
        }

        // The even-status test has no trailing AND and ends the WHERE clause before ORDER BY.
        query.append(FiltroQuery.addStatusQuery(filtro, "g"))
                .append(" (g.status % 2) = 0 ");

        // A positive registro lists the newest ids first, so registro 1 gives DESC while 0 gives
        // ascending order.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY g.id DESC ");
        } else {
            query.append("ORDER BY g.id ");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // These checks must match the ones that appended the clauses, so that every named
        // parameter in the text is bound and no extra one is.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Wrapped for a substring match, so a code "ab" becomes "%ab%" and, being lower-cased
            // on both sides, also matches "XABY".
            qry.setParameter("filtroCodigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("filtroNome", "%" + filtro.getNome() + "%");
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Returns full entities whose name contains nome, case-insensitively, treating a null ativo as
     * active.
     */
    public List<GrupoUsuario> listarPorNome(String nome) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT g ")
                .append("FROM GrupoUsuarioCtrl c ")
                .append("INNER JOIN c.grupoUsuario g ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (lower(g.nome) like lower( :nome )) AND ")
                .append(" (g.status % 2) = 0 AND ")
                .append(" (g.ativo = true OR g.ativo is null) ")
                .append("ORDER BY g.id");

        return mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", retornaInstalacao()).setParameter("nome", "%" + nome + "%").getResultList();
    }

    /**
     * Returns the id of another group in this installation whose code equals codigo, ignoring
     * case. Passing the edited group's id excludes it, so a group keeping its own code is not
     * reported as a duplicate.
     */
    public Long seCodigoJaCadastrado(String codigo, Long id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT g.id ")
                .append("FROM GrupoUsuarioCtrl c ")
                .append("INNER JOIN c.grupoUsuario g ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (LOWER(g.codigo) = LOWER(:codigo)) AND ")
                .append(" (g.id NOT IN (:id)) AND ")
                .append(" (g.status % 2) = 0");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", retornaInstalacao());
        qry.setParameter("codigo", codigo);
        qry.setParameter("id", id);

        return qry.getUniqueResult();
    }

    /**
     * Same check as seCodigoJaCadastrado, comparing the name instead of the code.
     */
    public Long seNomeJaCadastro(String nome, Long id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT g.id ")
                .append("FROM GrupoUsuarioCtrl c ")
                .append("INNER JOIN c.grupoUsuario g ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (LOWER(g.nome) = LOWER(:nome)) AND ")
                .append(" (g.id NOT IN (:id)) AND ")
                .append(" (g.status % 2) = 0");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("instalacaoId", retornaInstalacao());
        qry.setParameter("nome", nome);
        qry.setParameter("id", id);

        return qry.getUniqueResult();
    }

    /**
     * Collects the permission ids granted to an active, even-status group for one establishment;
     * the result is empty when nothing matches.
     */
    public Set<Long> listaPermissoesGrupoUsuario(Long estabelecimentoId, Long grupoUsuarioId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT up.permissaoId ")
                .append("FROM GrupoUsuarioPermissao up ")
                .append("INNER JOIN up.estabelecimentos upe ")
                .append("WHERE ")
                .append(" (up.grupoUsuario.id = :grupoUsuarioId AND ")
                .append(" (up.grupoUsuario.ativo = true)) AND ")
                .append(" ((up.grupoUsuario.status % 2) = 0) AND ")
                .append(" (upe.estabelecimento.id = :estabelecimentoId)");

        MozaikoRepositorioQuery q = mozaikoRepositorio.createQuery(query.toString());
        q.setParameter("grupoUsuarioId", grupoUsuarioId);
        q.setParameter("estabelecimentoId", estabelecimentoId);

        Set<Long> lista = new HashSet<Long>();
        lista.addAll(q.getResultList());

        return lista;
    }

    public GrupoUsuarioPermissao deletarGrupoUsuarioPermissao(GrupoUsuarioPermissao object) {
        // Removes the object itself when the repository already holds it, otherwise the copy
        // returned by merge; the argument is returned as it was passed in.
        mozaikoRepositorio.remove(mozaikoRepositorio.contains(object) ? object : mozaikoRepositorio.merge(object));
        return object;
    }

    public void inserirPermissoes(Set<GrupoUsuarioPermissao> permissoes) {
        permissoes.stream().forEach((p) -> {
            mozaikoRepositorio.persist(p);
        });

        // One flush after all persists sends the whole batch together; an empty set still triggers
        // the flush.
        mozaikoRepositorio.flush();
    }

    /**
     * Applies no status or active filter, so it returns every permission row of the group.
     */
    public List<GrupoUsuarioPermissao> buscarPorGrupoUsuarioId(Long grupoUsuarioId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT p ")
                .append("FROM GrupoUsuarioPermissao p ")
                .append(" WHERE ")
                .append(" ( p.grupoUsuario.id = :grupoUsuarioId) ");

        return mozaikoRepositorio.createQuery(query.toString()).setParameter("grupoUsuarioId", grupoUsuarioId).getResultList();
    }

    public void atualizarPermissoes(GrupoUsuarioPermissao permissao) {
        mozaikoRepositorio.merge(permissao);
    }

    public void deletarEstabelecimento(GrupoPermissaoEstabelecimento grupoPermissaoEstabelecimento) {
        // Deletes by id through a query, so only getId() of the argument is read.
        mozaikoRepositorio.createQuery("DELETE FROM GrupoPermissaoEstabelecimento u WHERE u.id = :id ")
                .setParameter("id", grupoPermissaoEstabelecimento.getId())
                .executeUpdate();
    }

}
