/*
 * Reads UsuarioPrincipal rows through the inherited mozaikoRepositorio and keeps only rows with
 * even status. Login and name lookups compare in lower case on both sides, while the uuid lookup
 * lowers only the column.
 */
package br.com.galdedex.repositorio.seguranca;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.norterel.repositorio.base.comum.RepositorioPrincipalBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class UsuarioPrincipalRepositorio extends RepositorioPrincipalBase<UsuarioPrincipal> {

    public UsuarioPrincipal buscarPorId( Long id ) {
        StringBuilder query = new StringBuilder();
        query.append( "SELECT u " )
             .append( "FROM UsuarioPrincipal u " )
             .append( "WHERE " )
             .append( " (u.id = :id) AND " )
             .append( " (u.status % 2) = 0" );
        return mozaikoRepositorio.createQuery( query.toString() ).setParameter( "id", id ).getUniqueResult();
    }

    public List<UsuarioPrincipal> listar() {
        StringBuilder query = new StringBuilder();
        query.append( "FROM UsuarioPrincipal c " )
                .append( "WHERE " )
                .append( " (c.status % 2) = 0 " );
        return mozaikoRepositorio.createQuery( query.toString() ).getResultList();
    }

    /**
     * The single name typed by the user is bound to both parameters, so it can match either the
     * stored name or the stored email. A null name becomes "" and matches only a row whose lowered
     * name or email is empty. Inactive users are excluded. The constructor expression fills only
     * id, nome and senha. A list is returned, so the caller sees every match, for example one row
     * matching by name and another by email.
     */
    public List<UsuarioPrincipal> login( UsuarioPrincipal usuario ) {
        StringBuilder query = new StringBuilder();
        query.append( "SELECT " )
             .append( "   new br.com.galdedex.modelo.seguranca.UsuarioPrincipal( c.id, c.nome, c.senha ) " )
             .append( "FROM UsuarioPrincipal c " )
             .append( "WHERE " )
             .append( " (c.status % 2) = 0 AND " )
             .append( " ((LOWER(c.nome) = :nome) OR (LOWER(c.email) = :email) )AND " )
             .append( " (c.ativo = true)" );
        return mozaikoRepositorio.createQuery( query.toString() )
                .setParameter( "nome" , usuario.getNome() == null ? "" : usuario.getNome().toLowerCase() )
                .setParameter( "email" , usuario.getNome() == null ? "" : usuario.getNome().toLowerCase() )
                .getResultList();
    }

    /**
     * Case-insensitive; "Ana" finds a stored "ANA". A null nome throws NullPointerException before
     * any query runs.
     */
    public UsuarioPrincipal buscarPorNome( String nome ) {
        StringBuilder query = new StringBuilder();
        query.append( "FROM UsuarioPrincipal c " )
                .append( "WHERE " )
                .append( " (c.status % 2) = 0 AND " )
                .append( " (LOWER(c.nome) = :nome) " );
        return mozaikoRepositorio.createQuery( query.toString() )
                .setParameter( "nome" , nome.toLowerCase() )
                .getUniqueResult();
    }

    /**
     * Only the column is lowered, so a uuid argument containing uppercase letters, such as "AB12",
     * never matches a stored value.
     */
    public UsuarioPrincipal buscarPorUUID( String uuid ) {
        StringBuilder query = new StringBuilder();
        query.append( "FROM UsuarioPrincipal c " )
                .append( "WHERE " )
                .append( " (c.status % 2) = 0 AND " )
                .append( " (LOWER(c.uuid) = :uuid) " );
        return mozaikoRepositorio.createQuery( query.toString() )
                .setParameter( "uuid" , uuid )
                .getUniqueResult();
    }

}
