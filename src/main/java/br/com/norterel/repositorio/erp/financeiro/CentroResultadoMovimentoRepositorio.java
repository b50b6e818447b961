/*
 * Reads the result centre movement rows attached to a source document, given by its id and type,
 * within the user's visibility. Both overloads build the same JPQL, append the Visibilidade
 * fragment and bind its parameters after the document parameters. One overload matches a single
 * document id, the other any id in a set. Only even-status rows are returned, ordered by document
 * id.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public class CentroResultadoMovimentoRepositorio extends RepositorioBase<CentroResultadoMovimento> {

    /**
     * Single-document form; the type condition excludes rows of other document types that share
     * the same id.
     */
    public List<CentroResultadoMovimento> listar(final Long documentoOrigemId, final Integer documentoOrigemTipo) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();
        query.append("SELECT c ")
                .append("FROM CentroResultadoMovimento c ")
                .append("WHERE ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (c.documentoOrigemId = :documentoOrigemId) AND ")
                .append(" (c.documentoOrigemTipo = :documentoOrigemTipo) AND ")
                .append(" (c.status % 2) = 0 ")
                .append("ORDER BY c.documentoOrigemId");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("documentoOrigemId", documentoOrigemId)
                .setParameter("documentoOrigemTipo", documentoOrigemTipo);

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Batch form of the method above: the set is bound to the IN list, so one query covers many
     * documents of the same type. Ordering by documentoOrigemId places each document's rows next
     * to each other.
     */
    public List<CentroResultadoMovimento> listar(final Set<Long> documentoOrigemId, final Integer documentoOrigemTipo) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();
        query.append("SELECT c ")
                .append("FROM CentroResultadoMovimento c ")
                .append("WHERE ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (c.documentoOrigemId in( :documentoOrigemIds )) AND ")
                .append(" (c.documentoOrigemTipo = :documentoOrigemTipo) AND ")
                .append(" (c.status % 2) = 0 ")
                .append("ORDER BY c.documentoOrigemId");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("documentoOrigemIds", documentoOrigemId)
                .setParameter("documentoOrigemTipo", documentoOrigemTipo);

        // All parameters, including those of the visibility fragment, must be bound before
        // getResultList runs.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }
}
