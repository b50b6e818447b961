/*
 * Reads Tenant rows through the inherited mozaikoRepositorio.
 */
package br.com.galdedex.repositorio.seguranca;

import br.com.galdedex.modelo.sistema.Tenant;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class TenantRepositorio extends RepositorioBase<Tenant> {

    @Override
    public List<Tenant> listar() {
        StringBuilder query = new StringBuilder();
        query.append( "FROM Tenant " );
        return mozaikoRepositorio.createQuery( query.toString() ).getResultList();
    }

    @Override
    public Tenant buscarPorId( Long id ) {
        StringBuilder query = new StringBuilder();
        query.append( "SELECT t " )
             .append( "FROM Tenant t " )
             .append( "WHERE " )
             .append( " (t.id = :id) AND " )
             .append( " (t.status % 2) = 0" );
        return mozaikoRepositorio.createQuery( query.toString() ).setParameter( "id", id ).getUniqueResult();
    }

}
