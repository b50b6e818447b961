/*
 * Looks up UsuarioInstalacaoR rows by id, by uuid, by the owning user's id or by the owning user's
 * nome, or lists them all. Each query is built as a string and run through the inherited
 * mozaikoRepositorio. Every query carries the same filter (status % 2) = 0, so only rows whose
 * status is even are returned: a row with status 4 is found, one with status 3 is not. The methods
 * share no state beyond that inherited repository and can be called in any order.
 */
package br.com.galdedex.repositorio.seguranca.reduzido;

import br.com.galdedex.modelo.sistema.reduzido.UsuarioInstalacaoR;
import br.com.norterel.repositorio.base.comum.RepositorioPrincipalBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class UsuarioInstalacaoRepositorioR extends RepositorioPrincipalBase<UsuarioInstalacaoR> {
	
	/**
	 * The id match and the even-status filter are joined with AND, so an id whose row has an odd
	 * status finds nothing, just as an unknown id would.
	 */
	public UsuarioInstalacaoR buscarPorId(final Long id) {
        final StringBuilder query = new StringBuilder();

        query.append("SELECT t ")
                .append("FROM UsuarioInstalacaoR t ")
                .append("WHERE ")
                .append( " (t.id = :id) AND " )
                .append( " (t.status % 2) = 0" );

        return mozaikoRepositorio
                .createQuery( query.toString() )
                .setParameter( "id", id )
                .getUniqueResult();
    }
	
	public UsuarioInstalacaoR buscarPorUUID(String uuid) {
        final StringBuilder query = new StringBuilder();

        query.append("SELECT t ")
                .append("FROM UsuarioInstalacaoR t ")
                .append("WHERE ")
                .append( " (t.uuid = :uuid) AND " )
                .append( " (t.status % 2) = 0" );

        return mozaikoRepositorio
                .createQuery( query.toString() )
                .setParameter( "uuid", uuid )
                .getUniqueResult();
    }
	
	public List<UsuarioInstalacaoR> listar() {
        final StringBuilder query = new StringBuilder();

        // The query begins at FROM with no SELECT, so each result is the UsuarioInstalacaoR entity
        // itself. Nothing narrows the list besides the status filter, and no order is set.
        query.append( "FROM UsuarioInstalacaoR t " +
		               "WHERE (t.status % 2) = 0" );
        
        return mozaikoRepositorio
                .createQuery( query.toString() )
                .getResultList();
    }
	
	public UsuarioInstalacaoR buscarUsuarioInstalacao( Long id, Long usuarioId ) {
        final StringBuilder query = new StringBuilder();

        // Both ids must match the same row, so an installation-link id that belongs to a different
        // user finds nothing.
        query.append("FROM UsuarioInstalacaoR u WHERE u.id = :id AND u.usuario.id = :usuarioId AND (u.status % 2) = 0");

        return mozaikoRepositorio
                .createQuery( query.toString() )
                .setParameter( "id", id )
                .setParameter( "usuarioId", usuarioId )
                .getUniqueResult();
    }

    public UsuarioInstalacaoR buscarUsuarioInstalacaoPorNome( final String nome ) {
        final StringBuilder query = new StringBuilder();

        // The match on the user's nome is exact and case-sensitive as written, with no LIKE or
        // LOWER.
        query.append("FROM UsuarioInstalacaoR u WHERE u.usuario.nome = :nome AND (u.status % 2) = 0");

        return mozaikoRepositorio
                .createQuery( query.toString() )
                .setParameter( "nome", nome )
                .getUniqueResult();
    }

    public List<UsuarioInstalacaoR> buscarUsuarioInstalacoesPorUsuario( final Long usuarioId ) {
        final StringBuilder query = new StringBuilder();

        query.append("FROM UsuarioInstalacaoR u WHERE u.usuario.id = :usuarioId AND (u.status % 2) = 0");

        return mozaikoRepositorio
                .createQuery( query.toString() )
                .setParameter( "usuarioId", usuarioId )
                .getResultList();
    }
	
}
