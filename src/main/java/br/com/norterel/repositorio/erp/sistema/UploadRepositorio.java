/*
 * Looks up Upload rows by the entity they belong to, by entity type or by original file name. Each
 * query is built as a JPQL string and run with named parameters through mozaikoRepositorio, and
 * every query keeps only rows with an even status. The three methods that take an entity type also
 * join through UploadCtrl to restrict results to the current user's installation. Those methods
 * add the user's visibility clause with addQuery and bind its values with setParamVisibilidade,
 * passing the same Visibilidade object to both.
 */
package br.com.norterel.repositorio.erp.sistema;

import static br.com.norterel.repositorio.base.comum.FiltroQuery.addQuery;
import static br.com.norterel.repositorio.base.comum.FiltroQuery.setParamVisibilidade;
import static java.util.Objects.nonNull;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.sistema.Upload;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class UploadRepositorio extends RepositorioBase<Upload> {

    /**
     * Returns every upload linked to the given entity id, of any entity type, with no installation
     * or visibility filter. The inner joins drop uploads that lack an entidadeUpload or an
     * uploadInfo row.
     */
    public List<Upload> buscarPorEntidadeId(Long id) {

        final StringBuilder query = new StringBuilder();

        query.append("SELECT u ");
        query.append("FROM Upload u ");
        query.append("INNER JOIN u.entidadeUpload e ");
        query.append("INNER JOIN u.uploadInfo i ");
        query.append("WHERE ");
        query.append(" e.entidadeId = :entidadeId AND ");
        query.append(" (u.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("entidadeId", id)
                .getResultList();
    }

    /**
     * Works like the one-argument lookup but also requires an exact file-name match that ignores
     * case, because both the column and the argument are lowered: "Nota.PDF" matches a stored
     * "nota.pdf". nomeOriginal must not be null, since toLowerCase is called on it directly.
     */
    public List<Upload> buscarPorEntidadeId(Long id, String nomeOriginal) {

        final StringBuilder query = new StringBuilder();

        query.append("SELECT u ");
        query.append("FROM Upload u ");
        query.append("INNER JOIN u.entidadeUpload e ");
        query.append("INNER JOIN u.uploadInfo i ");
        query.append("WHERE ");
        query.append(" e.entidadeId = :entidadeId AND ");
        query.append(" LOWER(u.nomeOriginal) = :nomeOriginal AND ");
        query.append(" (u.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("entidadeId", id)
                .setParameter("nomeOriginal", nomeOriginal.toLowerCase())
                .getResultList();
    }

    /**
     * Fetches one active upload by its own id, limited to the given entity type, the user's
     * installation and the user's visibility. The entity id is not compared here.
     */
    public Upload buscarPorUploadIdEhEntidade(Long id, Integer entidade) {

        // Read once so that a single object supplies the installation id, the visibility clause
        // and that clause's parameter values.
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        final StringBuilder query = new StringBuilder();

        query.append("SELECT u ");
        query.append("FROM UploadCtrl c ");
        query.append("INNER JOIN c.entidade u ");
        query.append("INNER JOIN u.entidadeUpload e ");
        query.append("WHERE ");
        query.append(" (c.instalacaoId = :instalacaoId) AND ");
        query.append(" (e.entidadeTipo = :entidade) AND ");
        query.append(" (u.id = :id) AND ");
        query.append(addQuery(visibilidade));
        query.append(" (u.ativo = true) AND ");
        query.append(" (u.status % 2) = 0 ");
        query.append("ORDER BY u.id DESC");

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("entidade", entidade)
                .setParameter("id", id);

        // Binds the values for the placeholders that addQuery wrote into the text, so it must
        // receive the same visibilidade that built the clause.
        setParamVisibilidade(visibilidade, qry);
        return qry.getUniqueResult();
    }

    /**
     * Finds one active, visible upload of the given entity type in the user's installation,
     * matching by entity id or else by original file name. Unlike the two-argument
     * buscarPorEntidadeId, this name comparison is case-sensitive.
     */
    public Upload buscarPorEntidadeIdOrEntidadeUuidETipoUpload(Long id, String nomeOriginal, Integer entidade) {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        final StringBuilder query = new StringBuilder();

        query.append("SELECT u ");
        query.append("FROM UploadCtrl c ");
        query.append("INNER JOIN c.entidade u ");
        query.append("INNER JOIN u.entidadeUpload e ");
        query.append("WHERE ");
        query.append(" (c.instalacaoId = :instalacaoId) AND ");
        query.append(" (e.entidadeTipo = :entidade) AND ");

        // A positive id takes priority. A null, zero or negative id falls back to the name, so id
        // 0 with "a.pdf" filters on u.nomeOriginal = 'a.pdf'.
        if (nonNull(id) && (id > 0)) {
            query.append(" (e.entidadeId = :entidadeId) AND ");
        } else {
            query.append(" (u.nomeOriginal = :nomeOriginal) AND ");
        }

        query.append(addQuery(visibilidade));
        query.append(" (u.ativo = true) AND ");
        query.append(" (u.status % 2) = 0 ");
        query.append("ORDER BY u.id DESC");

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("entidade", entidade);

        // Repeats the test above exactly, so the bound parameter is always the one whose
        // placeholder was appended; change both conditions together.
        if (nonNull(id) && (id > 0)) {
            qry.setParameter("entidadeId", id);
        } else {
            qry.setParameter("nomeOriginal", nomeOriginal);
        }

        setParamVisibilidade(visibilidade, qry);
        return qry.getUniqueResult();
    }

    /**
     * List form of the previous lookup that returns only upload names, newest id first. A
     * non-empty ids list filters entity ids with IN; a null or empty ids list uses nomesOriginais
     * instead.
     */
    public List<String> listarPorEntidadeIdOrEntidadeUuidETipoUpload(List<Long> ids, List<String> nomesOriginais, Integer entidade) {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        final StringBuilder query = new StringBuilder();

        query.append("SELECT u.nome ");
        query.append("FROM UploadCtrl c ");
        query.append("INNER JOIN c.entidade u ");
        query.append("INNER JOIN u.entidadeUpload e ");
        query.append("WHERE ");
        query.append(" (c.instalacaoId = :instalacaoId) AND ");
        query.append(" (e.entidadeTipo = :entidade) AND ");

        if (nonNull(ids) && !ids.isEmpty()) {
            query.append(" (e.entidadeId IN ( :entidadeId )) AND ");
        } else {
            query.append(" (u.nomeOriginal IN ( :nomeOriginal )) AND ");
        }

        query.append(addQuery(visibilidade));
        query.append(" (u.ativo = true) AND ");
        query.append(" (u.status % 2) = 0 ");
        query.append("ORDER BY u.id DESC");

        final MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("entidade", entidade);

        if (nonNull(ids) && !ids.isEmpty()) {
            qry.setParameter("entidadeId", ids);
        } else {
            qry.setParameter("nomeOriginal", nomesOriginais);
        }

        setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Returns uploads of the given entity id and type that belong to at least one upload group,
     * since IS NOT EMPTY drops ungrouped ones. DISTINCT removes the duplicate rows the join to
     * uploadUploadGrupo yields when an upload is in several groups.
     */
    public List<Upload> buscarGrupoPorEntidadeIdETipoUpload(Long id, Integer entidadeTipo) {

        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT u  ");
        query.append("FROM Upload u ");
        query.append("LEFT JOIN u.uploadUploadGrupo upg ");
        query.append("INNER JOIN u.entidadeUpload e ");
        query.append("INNER JOIN u.uploadInfo i ");
        query.append("WHERE ");
        query.append(" e.entidadeId = :entidadeId AND ");
        query.append(" e.entidadeTipo = :entidadeTipo AND ");
        query.append(" u.uploadUploadGrupo IS NOT EMPTY AND ");
        query.append(" (u.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("entidadeId", id)
                .setParameter("entidadeTipo", entidadeTipo)
                .getResultList();
    }
}
