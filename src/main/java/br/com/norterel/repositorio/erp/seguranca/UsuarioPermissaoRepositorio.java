/*
 * Stores the permissions granted directly to a user, each identified by permissaoId and the user.
 * The class offers lookup by permission and user, listing by user, deletion that accepts detached
 * objects, and batch insertion followed by one flush.
 */
package br.com.norterel.repositorio.erp.seguranca;

import br.com.norterel.modelo.erp.seguranca.UsuarioPermissao;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public class UsuarioPermissaoRepositorio extends RepositorioBase<UsuarioPermissao> {

    public UsuarioPermissaoRepositorio() {
    }

    /**
     * retornaPrimeiroOuNulo receives the parameter names and values in the same order, permissaoId
     * first and then usuarioId.
     */
    public UsuarioPermissao buscarPorPermissaoEUsuarioId(Long permissaoId, Long usuarioId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM UsuarioPermissao p ")
                .append(" WHERE ")
                .append(" (p.permissaoId = :permissaoId) AND ")
                .append(" ( p.usuario.id = :usuarioId)");

        return retornaPrimeiroOuNulo(query.toString(), Arrays.asList("permissaoId", "usuarioId"), permissaoId, usuarioId);
    }

    /**
     * Returns every permission row of the user with no status filter; the result is empty when
     * there are none.
     */
    public List<UsuarioPermissao> buscarPorUsuarioId(Long usuarioId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM UsuarioPermissao p ")
                .append(" WHERE ")
                .append(" ( p.usuario.id = :usuarioId) ");

        return mozaikoRepositorio.createQuery(query.toString()).setParameter("usuarioId", usuarioId).getResultList();
    }

    @Override
    public UsuarioPermissao deletar(UsuarioPermissao object) {
        // Removes the object directly if it is already held, otherwise the instance returned by
        // merge, and returns the argument unchanged.
        mozaikoRepositorio.remove(mozaikoRepositorio.contains(object) ? object : mozaikoRepositorio.merge(object));
        return object;
    }

    /**
     * Each permission is persisted in iteration order, and one flush at the end sends the batch
     * before the method returns.
     */
    public void inserirPermissoes(Set<UsuarioPermissao> permissoes) {
        permissoes.forEach((p) -> {
            mozaikoRepositorio.persist(p);
        });

        mozaikoRepositorio.flush();
    }
}
