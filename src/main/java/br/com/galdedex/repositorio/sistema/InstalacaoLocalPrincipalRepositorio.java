/*
 * Reads InstalacaoLocalPrincipal rows by id or uuid, or lists them, and every query admits only
 * rows whose status is even. Queries are plain strings run through the inherited
 * mozaikoRepositorio without a result class.
 */
package br.com.galdedex.repositorio.sistema;

import br.com.galdedex.modelo.sistema.InstalacaoLocalPrincipal;
import br.com.norterel.repositorio.base.comum.RepositorioPrincipalBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class InstalacaoLocalPrincipalRepositorio extends RepositorioPrincipalBase< InstalacaoLocalPrincipal > {
	
	private static final long serialVersionUID = 853744985920396633L;
	
	public InstalacaoLocalPrincipal buscarPorId( final Long id ) {
		
		final StringBuilder query = new StringBuilder();
		
		query.append( "SELECT i " )
		     .append( "FROM InstalacaoLocalPrincipal i " )
		     .append( "WHERE " )
		     .append( " (i.id = :id) AND " )
		     .append( " (i.status % 2) = 0 " );
		
		return mozaikoRepositorio
			.createQuery( query.toString() )
			.setParameter( "id", id )
			.getUniqueResult();
	}
	
	public InstalacaoLocalPrincipal buscarPorUUID( final String uuid ) {
		
		final StringBuilder query = new StringBuilder();
		
		query.append( "SELECT i " )
		     .append( "FROM InstalacaoLocalPrincipal i " )
		     .append( "WHERE " )
		     .append( " (i.uuid = :uuid) AND " )
		     .append( " (i.status % 2) = 0 " );
		
		return mozaikoRepositorio
			.createQuery( query.toString() )
			.setParameter( "uuid", uuid )
			.getUniqueResult();
	}
	
	public List< InstalacaoLocalPrincipal > lista() {
		
		final StringBuilder query = new StringBuilder();
		
		// Beyond the even-status filter, lista keeps only rows whose online is true, so an
		// installation with status 2 and online false is left out. No order is set.
		query.append( "SELECT i " )
		     .append( "FROM InstalacaoLocalPrincipal i " )
		     .append( "WHERE " )
		     .append( " (i.online = true) AND " )
		     .append( " (i.status % 2) = 0 " );
		
		return mozaikoRepositorio
			.createQuery( query.toString() )
			.getResultList();
	}
}
