/*
 * Reads UsuarioInstalacao rows, which link a user to an installation, through the inherited
 * mozaikoRepositorio with HQL and named parameters. Every query keeps only rows whose status is
 * even, so a row with status 4 is returned and one with status 5 is not. Single-row lookups go
 * through getUniqueResult and lists through getResultList.
 */
package br.com.galdedex.repositorio.seguranca;

import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.norterel.repositorio.base.comum.RepositorioPrincipalBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class UsuarioInstalacaoRepositorio extends RepositorioPrincipalBase<UsuarioInstalacao> {

    public UsuarioInstalacao buscarPorId( Long id ) {
        StringBuilder query = new StringBuilder();
        query.append( "SELECT t " )
                .append( "FROM UsuarioInstalacao t " )
                .append( "WHERE " )
                .append( " (t.id = :id) AND " )
                .append( " (t.status % 2) = 0" );
        return mozaikoRepositorio.createQuery( query.toString() ).setParameter( "id", id ).getUniqueResult();
    }
    /**
     * The uuid is compared exactly, with no case change.
     */
    public UsuarioInstalacao buscarPorUUID( String uuid ) {
        StringBuilder query = new StringBuilder();
        query.append( "SELECT t " )
                .append( "FROM UsuarioInstalacao t " )
                .append( "WHERE " )
                .append( " (t.uuid = :uuid) AND " )
                .append( " (t.status % 2) = 0" );
        return mozaikoRepositorio.createQuery( query.toString() ).setParameter( "uuid", uuid ).getUniqueResult();
    }

    /**
     * The inner join on instalacaoPrincipal drops rows that have no principal installation, and
     * the installation is matched by its own id.
     */
    public List<UsuarioInstalacao> buscarPorInstalacaoId( Integer instalacaoId ){
        StringBuilder query = new StringBuilder();
        query.append( "SELECT t " )
             .append( "FROM UsuarioInstalacao t " )
             .append( "INNER JOIN t.instalacaoPrincipal i "  )
             .append( "WHERE " )
             .append( " (i.id = :instalacaoId) AND " )
             .append( " (t.status % 2) = 0" );
        return mozaikoRepositorio.createQuery( query.toString() ).setParameter( "instalacaoId", instalacaoId ).getResultList();
    }

    public List<UsuarioInstalacao> listar() {
        StringBuilder query = new StringBuilder();
        query.append( "FROM UsuarioInstalacao t WHERE (t.status % 2) = 0" );
        return mozaikoRepositorio.createQuery( query.toString() ).getResultList();
    }

    /**
     * Both ids must match, so a UsuarioInstalacao id that belongs to a different user finds no
     * row.
     */
    public UsuarioInstalacao buscarUsuarioInstalacao( Long id, Long usuarioId ) {
        StringBuilder query = new StringBuilder();
        query.append( "FROM UsuarioInstalacao u WHERE u.id = :id AND u.usuario.id = :usuarioId AND (u.status % 2) = 0" );
        return mozaikoRepositorio.createQuery( query.toString() ).setParameter( "id" , id ).setParameter( "usuarioId" , usuarioId ).getUniqueResult();
    }

    /**
     * Matches usuario.nome exactly and case-sensitively, unlike
     * UsuarioPrincipalRepositorio.buscarPorNome, which compares in lower case.
     */
    public UsuarioInstalacao buscarUsuarioInstalacaoPorNome( String nome ) {
        StringBuilder query = new StringBuilder();
        query.append( "FROM UsuarioInstalacao u WHERE u.usuario.nome = :nome AND (u.status % 2) = 0" );
        return mozaikoRepositorio.createQuery( query.toString() ).setParameter( "nome" , nome ).getUniqueResult();
    }

    /**
     * One query covers many users, and each user can contribute several rows, one per linked
     * installation.
     */
    public List<UsuarioInstalacao> buscarUsuarioInstalacoesPorUsuario( List<Long> usuarios ) {
        StringBuilder query = new StringBuilder();
        query.append( "FROM UsuarioInstalacao u WHERE u.usuario.id IN(:usuarios) AND (u.status % 2) = 0" );
        return mozaikoRepositorio.createQuery( query.toString() ).setParameter( "usuarios" , usuarios ).getResultList();
    }

    /**
     * Here id is the user's id, not the UsuarioInstalacao id, and the instalacaoid argument is
     * bound to the :instalacaoId parameter.
     */
    public UsuarioInstalacao buscarUsuarioInstalacoesPorUsuarioEInstalacao( Long id , Integer instalacaoid ) {
        StringBuilder query = new StringBuilder();
        query.append( "FROM UsuarioInstalacao u WHERE u.usuario.id = :id AND u.instalacaoPrincipal.id = :instalacaoId AND (u.status % 2) = 0" );
        return mozaikoRepositorio.createQuery( query.toString() ).setParameter( "id" , id ).setParameter( "instalacaoId" , instalacaoid ).getUniqueResult();
    }
}
