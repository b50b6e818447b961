/*
 * Serves FilaMQPrincipal lookups, returning single entities by id or uuid and projections into
 * FilaMQDTO or FilaMQR for lists. The list queries use JPQL constructor expressions (SELECT new
 * ...), so the named classes need constructors that take the selected fields in the order given.
 * Every query keeps only rows whose status is even, and the list queries sort by id ascending.
 */
package br.com.galdedex.repositorio.sistema;

import br.com.galdedex.modelo.sistema.FilaMQPrincipal;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.sistema.dto.FilaMQDTO;
import br.com.norterel.modelo.erp.sistema.reduzido.FilaMQR;
import br.com.norterel.repositorio.base.comum.RepositorioPrincipalBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class FilaMQPrincipalRepositorio extends RepositorioPrincipalBase< FilaMQPrincipal > {

	private static final long serialVersionUID = 3815334225956330010L;
	
	public FilaMQPrincipal buscarPorId( final Long id ) {
		
		final StringBuilder query = new StringBuilder();
		
		query.append( "SELECT f " )
		     .append( "FROM FilaMQPrincipal f " )
		     .append( "WHERE " )
		     .append( " (f.id = :id) AND " )
		     .append( " (f.status % 2) = 0" );
		
		return mozaikoRepositorio
			.createQuery( query.toString(), FilaMQPrincipal.class )
			.setParameter( "id", id )
			.setMaxResults( 1 )
			.getUniqueResult();
	}
	
	public FilaMQPrincipal buscarPorUUID( final String uuid ) {
		
		final StringBuilder query = new StringBuilder();
		
		query.append( "SELECT f " )
			 .append( "FROM FilaMQPrincipal f " )
			 .append( "WHERE " )
			 .append( " (f.uuid = :uuid) AND " )
			 .append( " (f.status % 2) = 0" );
		
		return mozaikoRepositorio
			.createQuery( query.toString(), FilaMQPrincipal.class )
			.setParameter( "uuid", uuid )
			.setMaxResults( 1 )
			.getUniqueResult();
	}
	
	public List< FilaMQDTO > listar( final Filtro filtro ) {
		
		final StringBuilder query = new StringBuilder();
		
		// Projects id, codigo, nome and ativo into FilaMQDTO. Ordering by id gives each page from
		// getPaginationResultList(filtro) a stable place in the sequence.
		query.append( "SELECT new br.com.norterel.modelo.erp.sistema.dto.FilaMQDTO " )
		     .append( " ( " )
		     .append( " \tf.id, f.codigo, f.nome, f.ativo " )
		     .append( " ) " )
		     .append( "FROM FilaMQPrincipal f " )
		     .append( "WHERE " )
		     .append( " (f.status % 2) = 0 " )
		     .append( "ORDER BY f.id ASC " );
		
		return mozaikoRepositorio
			.createQuery( query.toString() )
			.getPaginationResultList( filtro );
	}
	
	public List< FilaMQDTO > listarPorNome( final String nome ) {
		
		final StringBuilder query = new StringBuilder();
		
		query.append( "SELECT new br.com.norterel.modelo.erp.sistema.dto.FilaMQDTO " )
		     .append( " ( " )
		     .append( " \tf.id, f.codigo, f.nome, f.ativo " )
		     .append( " ) " )
		     .append( "FROM FilaMQPrincipal f " )
		     .append( "WHERE " )
		     .append( " (LOWER(f.nome) LIKE LOWER( :nome )) AND " )
		     .append( " (f.status % 2) = 0 " )
		     .append( "ORDER BY f.id ASC " );
		
		// Wraps nome in % on both sides and lowers both sides, so nome "fila" matches a stored
		// nome of "Fila Pedidos". A % or _ inside nome also acts as a LIKE wildcard, and a null
		// nome becomes the text "%null%". Unlike listar, the whole match set is returned without
		// paging.
		return mozaikoRepositorio
			.createQuery( query.toString() )
			.setParameter( "nome", '%' + nome + '%' )
			.getResultList();
	}
	
	public List<FilaMQR> listarPorUuid(List<String> uuids ) {
		
		final StringBuilder query = new StringBuilder();
		
		// Fetches only id, uuid and nome into FilaMQR for each uuid in the list. A uuid that has
		// no even-status row is simply absent from the result.
		query.append( "SELECT new br.com.norterel.modelo.erp.sistema.reduzido.FilaMQR " )
		     .append( " ( " )
		     .append( " \tf.id, f.uuid, f.nome " )
		     .append( " ) " )
		     .append( "FROM FilaMQPrincipal f " )
		     .append( "WHERE " )
		     .append( " (f.uuid IN( :uuid )) AND " )
		     .append( " (f.status % 2) = 0 " )
		     .append( "ORDER BY f.id ASC " );
		
		return mozaikoRepositorio
			.createQuery( query.toString())
			.setParameter( "uuid", uuids )
			.getResultList();
		}
	
}
