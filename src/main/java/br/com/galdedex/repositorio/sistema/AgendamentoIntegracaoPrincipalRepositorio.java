/*
 * Reads AgendamentoIntegracaoPrincipal rows by id or uuid, or lists them, always keeping only rows
 * whose status is even through (a.status % 2) = 0. Each query is built as a string and run through
 * the inherited mozaikoRepositorio, with the entity class passed to createQuery.
 */
package br.com.galdedex.repositorio.sistema;

import br.com.galdedex.modelo.sistema.AgendamentoIntegracaoPrincipal;
import br.com.norterel.repositorio.base.comum.RepositorioPrincipalBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AgendamentoIntegracaoPrincipalRepositorio extends RepositorioPrincipalBase<AgendamentoIntegracaoPrincipal> {


	public AgendamentoIntegracaoPrincipal buscarPorId(final Long id) {
        final StringBuilder query = new StringBuilder();

        query.append("SELECT a ")
                .append("FROM AgendamentoIntegracaoPrincipal a ")
                .append("WHERE ")
                .append( " (a.id = :id) AND " )
                .append( " (a.status % 2) = 0 ");

        // setMaxResults(1) caps the fetch at one row before getUniqueResult reads it, and
        // buscarPorUUID does the same.
        return mozaikoRepositorio
                .createQuery( query.toString(), AgendamentoIntegracaoPrincipal.class )
                .setParameter( "id", id )
                .setMaxResults( 1 )
                .getUniqueResult();
    }
	
	public AgendamentoIntegracaoPrincipal buscarPorUUID(String uuid) {
        final StringBuilder query = new StringBuilder();

        query.append("SELECT a ")
                .append("FROM AgendamentoIntegracaoPrincipal a ")
                .append("WHERE ")
                .append( " (a.uuid = :uuid) AND " )
                .append( " (a.status % 2) = 0 ");

        return mozaikoRepositorio
                .createQuery( query.toString(), AgendamentoIntegracaoPrincipal.class )
                .setParameter( "uuid", uuid )
                .setMaxResults( 1 )
                .getUniqueResult();
    }
	
	public List<AgendamentoIntegracaoPrincipal> lista() {
		
		final StringBuilder query = new StringBuilder();
		
		// Only the status filter applies here and there is no ORDER BY, so the list holds every
		// even-status row in whatever order the database returns them.
		query.append("SELECT a ")
			 .append("FROM AgendamentoIntegracaoPrincipal a ")
			 .append("WHERE ")
			 .append( " (a.status % 2) = 0 ");
		
		return mozaikoRepositorio
                .createQuery( query.toString(), AgendamentoIntegracaoPrincipal.class )
                .getResultList();
	}
}
