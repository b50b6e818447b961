/*
 * Reads UsuarioSessao rows; a session counts as open while conclusao is null and status is even.
 * The lookups by user UUID are restricted to one installation, and the lookup by token applies no
 * filter.
 */
package br.com.galdedex.repositorio.seguranca;

import br.com.galdedex.modelo.sistema.UsuarioSessao;
import br.com.norterel.repositorio.base.comum.RepositorioPrincipalBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class UsuarioSessaoRepositorio extends RepositorioPrincipalBase<UsuarioSessao> {
    private static final long serialVersionUID = 28377369989853814L;
    /**
     * Returns every open session of the user in that installation; there may be several.
     */
    public List<UsuarioSessao> buscarPorUUID( String uuid , Integer instalacaoId ) {
        StringBuilder query = new StringBuilder();
        query.append( "SELECT s " ).append( "FROM UsuarioSessao s " )
                .append( "WHERE " )
                .append( " (s.instalacaoId = :instalacaoId) AND " )
                .append( " (s.usuarioUUID = :uuid) AND " )
                .append( " (s.conclusao IS NULL) AND " )
                .append( " (s.status % 2) = 0" );
        return mozaikoRepositorio.createQuery( query.toString() ).setParameter( "instalacaoId", instalacaoId ).setParameter("uuid", uuid).getResultList();
    }
    /**
     * Only the token is checked, so finished sessions and sessions with odd status are found as
     * well.
     */
    public UsuarioSessao buscarPorToken( String token ) {
        StringBuilder query = new StringBuilder();
        query.append( "SELECT s ").append( "FROM UsuarioSessao s ").append("WHERE ").append( "s.token = :token" );
        return mozaikoRepositorio.createQuery( query.toString() ).setParameter("token", token ).getUniqueResult();
    }
    /**
     * This overload differs by arity and returns just the token of an open session.
     * setMaxResults(1) keeps a single row when several sessions are open, and since there is no
     * ORDER BY, which token comes back is not fixed.
     */
    public String buscarPorToken( String uuid , Integer instalacaoId ) {
        StringBuilder query = new StringBuilder();
        query.append( "SELECT s.token " ).append( "FROM UsuarioSessao s " )
                .append( "WHERE " )
                .append( " (s.instalacaoId = :instalacaoId) AND " )
                .append( " (s.usuarioUUID = :uuid) AND " )
                .append( " (s.conclusao IS NULL) AND " )
                .append( " (s.status % 2) = 0" );
        return mozaikoRepositorio.createQuery( query.toString() ).setParameter( "instalacaoId", instalacaoId ).setParameter("uuid", uuid).setMaxResults( 1 ).getUniqueResult();
    }
}
