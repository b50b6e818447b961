/*
 * Reads and deletes the links between a user permission and an establishment. The entity delete
 * works on an attached or detached object, while deletarEstabelecimento removes a row by id
 * through a query.
 */
package br.com.norterel.repositorio.erp.seguranca;

import br.com.norterel.modelo.erp.seguranca.UsuarioPermissaoEstabelecimento;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Arrays;

import org.springframework.stereotype.Repository;

@Repository
public class UsuarioPermissaoEstabelecimentoRepositorio extends RepositorioBase<UsuarioPermissaoEstabelecimento> {

    public UsuarioPermissaoEstabelecimentoRepositorio() {
    }

    /**
     * Finds the link for one permission and establishment pair; the names given to
     * retornaPrimeiroOuNulo are listed in the same order as the values.
     */
    public UsuarioPermissaoEstabelecimento buscarPorUsuarioPermissaoEEstabelecimentoId(Long usuarioPermissaoId, Long estabelecimentoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT p ")
                .append("FROM UsuarioPermissaoEstabelecimento p ")
                .append(" WHERE ")
                .append(" (p.usuarioPermissao.id = :usuarioPermissaoId) AND ")
                .append(" ( p.estabelecimento.id = :estabelecimentoId)");

        return retornaPrimeiroOuNulo(query.toString(), Arrays.asList("usuarioPermissaoId", "estabelecimentoId"), usuarioPermissaoId, estabelecimentoId);
    }

    @Override
    public UsuarioPermissaoEstabelecimento deletar(UsuarioPermissaoEstabelecimento object) {
        // A detached argument is merged first and its managed copy is removed; the caller gets the
        // original object back.
        mozaikoRepositorio.remove(mozaikoRepositorio.contains(object) ? object : mozaikoRepositorio.merge(object));
        return object;
    }

    public void deletarEstabelecimento(UsuarioPermissaoEstabelecimento object) {
        // Only getId() is read; the delete runs as a query rather than through remove.
        mozaikoRepositorio.createQuery("DELETE FROM UsuarioPermissaoEstabelecimento u WHERE u.id = :id ")
                .setParameter("id", object.getId())
                .executeUpdate();
    }
}
