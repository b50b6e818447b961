/*
 * Serves CstPis lookups as a text search for pickers, as a filtered and paged consulta, and as the
 * bare FROM clause for custom reports. Each query admits rows of the current installation plus
 * rows with no installation, and only even status values. In the consulta, every optional clause
 * is appended and its parameter is bound under the same condition. Changing one test without the
 * other leaves a placeholder unbound or a binding unused.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.CstPis;
import br.com.norterel.modelo.erp.uniao.dto.CstPisDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class CstPisRepositorio extends RepositorioBase<CstPis> {
    /**
     * The term is wrapped as %nome% and compared case-insensitively with both name and code.
     * Entries whose conclusao is before today are left out.
     */
    public List<CstPisDTO> buscarPorNome(String nome) {

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.CstPisDTO ")
                .append("(c.id, coalesce(concat(c.codigo, concat(' - ', c.nome)), c.nome), c.codigo) ")
                .append("FROM CstPis c ")
                .append("WHERE ")
                .append(" (c.instalacaoId is null OR c.instalacaoId = :instalacaoId) AND ")
                .append(" ((lower(c.nome) like lower( :nome )) OR (lower(c.codigo) like lower( :nome ))) AND ")
                .append(String.format(" ((c.conclusao is null) OR (cast(c.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
                .append(" (c.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("nome", "%" + nome + "%")
                .getResultList();
    }

    @Override
    public Object consultar(Filtro filtro) {
        StringBuilder query = new StringBuilder();

        // A null result from dataUTCPerfil stops the method with a NullPointerException through
        // requireNonNull.
        String dataAtual = DataHoraUtilitario.formataData(Objects.requireNonNull(DataHoraUtilitario.dataUTCPerfil(Calendar.getInstance())));
        // COALESCE substitutes today for a missing inicio or conclusao, so open-ended validity
        // always passes. For example, with inicio set to tomorrow and conclusao null, the test
        // "today BETWEEN tomorrow AND today" fails.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.CstPisDTO")
                .append("( cstPis.id, cstPis.nome, cstPis.codigo )")
                .append(" FROM CstPis cstPis")
                .append(" WHERE ")
                .append(" (cstPis.instalacaoId is null OR cstPis.instalacaoId = :instalacaoId) AND ")
                .append(String.format(" ('%s' BETWEEN COALESCE(cstPis.inicio, '%s') AND COALESCE(cstPis.conclusao, '%s')) ", dataAtual, dataAtual, dataAtual));

        if (Objects.nonNull(filtro.getCodigo()) && (!filtro.getCodigo().isEmpty()))
            query.append(" AND (LOWER(cstPis.codigo) = LOWER(:codigo)) ");

        // The code list is used only when codigo is null. A codigo of "" skips both the exact
        // match and the IN list.
        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && (!filtro.getCodigos().isEmpty()))
            query.append(" AND (cstPis.codigo IN( :codigos )) ");

        // Unlike codigo, nome is not checked for emptiness. An empty nome yields "%%", which keeps
        // every row whose name or code is non-null.
        if (Objects.nonNull(filtro.getNome())) {
            query.append(" AND ((LOWER(cstPis.nome) LIKE LOWER(:nome)) OR ")
                    .append(" (LOWER(cstPis.codigo) LIKE LOWER(:nome))) ");
        }

        // Only a positive id narrows the result.
        if (Objects.nonNull(filtro.getId()) && (filtro.getId() > 0))
            query.append(" AND (cstPis.id = :id) ");

        query.append(" AND (cstPis.status % 2) = 0 ");
        // registro greater than zero means descending id order, and otherwise the order is
        // ascending.
        if (filtro.getRegistro() > 0)
            query.append("ORDER BY cstPis.id DESC ");
        else
            query.append("ORDER BY cstPis.id ");

        // The installation clause is always present, so its parameter is always bound.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao());

        if (Objects.nonNull(filtro.getCodigo()) && (!filtro.getCodigo().isEmpty()))
            qry.setParameter("codigo", filtro.getCodigo());

        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && (!filtro.getCodigos().isEmpty()))
            qry.setParameter("codigos", filtro.getCodigos());

        if (Objects.nonNull(filtro.getNome()))
            qry.setParameter("nome", "%" + filtro.getNome() + "%");

        if (Objects.nonNull(filtro.getId()) && (filtro.getId() > 0))
            qry.setParameter("id", filtro.getId());

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Returns only the FROM clause with alias cstPis and leaves the filter list unread.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        StringBuilder query = new StringBuilder();
        query.append(" FROM CstPis cstPis ");
        return query;
    }
}
