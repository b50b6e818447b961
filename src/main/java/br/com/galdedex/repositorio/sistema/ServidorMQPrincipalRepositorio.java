/*
 * Reads ServidorMQPrincipal rows by id or uuid and lists them as ServidorMQDTO, with each query
 * keeping only rows whose status is even. The lookups return whole entities, while listar builds
 * DTOs through a JPQL constructor expression.
 */
package br.com.galdedex.repositorio.sistema;

import br.com.galdedex.modelo.sistema.ServidorMQPrincipal;
import br.com.norterel.modelo.erp.sistema.dto.ServidorMQDTO;
import br.com.norterel.repositorio.base.comum.RepositorioPrincipalBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ServidorMQPrincipalRepositorio extends RepositorioPrincipalBase< ServidorMQPrincipal > {

	private static final long serialVersionUID = 544237881126767854L;
	
	public ServidorMQPrincipal buscarPorId( final Long id ) {
		
		final StringBuilder query = new StringBuilder();
		
		query.append( "SELECT s " )
		     .append( "FROM ServidorMQPrincipal s " )
		     .append( "WHERE " )
		     .append( " (s.id = :id) AND " )
		     .append( " (s.status % 2) = 0" );
		
		return mozaikoRepositorio
			.createQuery( query.toString() )
			.setParameter( "id", id )
			.getUniqueResult();
	}
	
	public ServidorMQPrincipal buscarPorUUID( final String uuid ) {
		
		final StringBuilder query = new StringBuilder();
		
		query.append( "SELECT s " )
			 .append( "FROM ServidorMQPrincipal s " )
			 .append( "WHERE " )
			 .append( " (s.uuid = :uuid) AND " )
			 .append( " (s.status % 2) = 0" );
		
		return mozaikoRepositorio
			.createQuery( query.toString() )
			.setParameter( "uuid", uuid )
			.getUniqueResult();
	}
	
	public List< ServidorMQDTO > listar() {
		
		final StringBuilder query = new StringBuilder();
		
		// Selects id, codigo, nome and ativo, in that order, for the ServidorMQDTO constructor and
		// sorts by id ascending. No Filtro or paging is applied, so every even-status server is
		// returned.
		query.append( "SELECT new br.com.norterel.modelo.erp.sistema.dto.ServidorMQDTO " )
		     .append( " ( " )
		     .append( "\ts.id, s.codigo, s.nome, s.ativo " )
		     .append( " ) " )
		     .append( "FROM ServidorMQPrincipal s " )
		     .append( "WHERE " )
		     .append( " (s.status % 2) = 0 " )
		     .append( "ORDER BY s.id ASC " );
		
		return mozaikoRepositorio
			.createQuery( query.toString() )
			.getResultList();
	}
	
}
