/*
 * Finds an InstalacaoPrincipal by id, or finds the UsuarioInstalacao that links a given user to a
 * given installation. Both queries keep only rows whose status is even.
 */
package br.com.galdedex.repositorio.sistema;

import br.com.galdedex.modelo.sistema.InstalacaoPrincipal;
import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioPrincipalBase;

import org.springframework.stereotype.Repository;

@Repository
public class InstalacaoPrincipalRepositorio extends RepositorioPrincipalBase<InstalacaoPrincipal> {
	
	/**
	 * The id here is an Integer, whereas the user id in the method below is a Long.
	 */
	public InstalacaoPrincipal buscarPorId( final Integer id ) {
		
		final StringBuilder query = new StringBuilder();
		
		query.append( "SELECT i " )
		     .append( "FROM InstalacaoPrincipal i " )
		     .append( "WHERE " )
		     .append( " (i.id = :id) AND " )
		     .append( " (i.status % 2) = 0" );
		
		return mozaikoRepositorio.createQuery( query.toString() )
			.setParameter( "id", id )
			.getUniqueResult();
	}
	
	public UsuarioInstalacao buscarUsuarioInstalacaoPorInstalacaoId( final Integer instalacaoId, final Long usuarioId ) {
		final StringBuilder query = new StringBuilder();

        // Joins each installation to its usuarioInstalacoes collection and selects the link u,
        // matching it on u.instalacaoPrincipal.id and u.usuario.id. The status filter is applied
        // to u only, so the installation row i is not checked for an even status.
        query.append( "SELECT u " )
        		.append( "FROM InstalacaoPrincipal i " )
                .append( "INNER JOIN i.usuarioInstalacoes u " )
                .append( "WHERE " )
                .append( " (u.instalacaoPrincipal.id = :instalacaoId) AND " )
                .append( " (u.usuario.id = :usuarioId) AND " )
                .append( " (u.status % 2) = 0" );
        
        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery( query.toString() )
        	.setParameter( "instalacaoId", instalacaoId )
        	.setParameter( "usuarioId", usuarioId );
        
        return qry.getUniqueResult();
	}
}
