/*
 * Serves CstCofins lookups as a free-text search, as a filtered and paged consulta, and as the
 * bare FROM clause for custom reports. Both queries limit rows to the current installation or to
 * rows with no installation, and both keep only even status values. The consulta builds its WHERE
 * clause from whichever Filtro fields are set, and it binds each parameter under the identical
 * test. Clauses and bindings must therefore be edited together.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.CstCofins;
import br.com.norterel.modelo.erp.uniao.dto.CstCofinsDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class CstCofinsRepositorio extends RepositorioBase<CstCofins> {

    /**
     * Matches nome case-insensitively against name or code. An empty nome becomes "%%" and matches
     * any non-null name or code.
     */
    public List<CstCofinsDTO> buscarPorNome(String nome) {

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.CstCofinsDTO ")
                .append("(c.id, coalesce(concat(c.codigo, concat(' - ', c.nome)), c.nome), c.codigo) ")
                .append("FROM CstCofins c ")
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

        // requireNonNull turns a null result from dataUTCPerfil into a NullPointerException before
        // any query is built.
        String dataAtual = DataHoraUtilitario.formataData(Objects.requireNonNull(DataHoraUtilitario.dataUTCPerfil(Calendar.getInstance())));
        // A null inicio or conclusao is replaced by today, so an open bound never excludes a row.
        // With inicio null and conclusao yesterday, the test "today BETWEEN today AND yesterday"
        // is false, and the row drops out.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.CstCofinsDTO")
                .append("( cstCofins.id, cstCofins.nome, cstCofins.codigo )")
                .append(" FROM CstCofins cstCofins")
                .append(" WHERE ")
                .append(" (cstCofins.instalacaoId is null OR cstCofins.instalacaoId = :instalacaoId) AND ")
                .append(String.format(" ('%s' BETWEEN COALESCE(cstCofins.inicio, '%s') AND COALESCE(cstCofins.conclusao, '%s')) ", dataAtual, dataAtual, dataAtual));

        if (Objects.nonNull(filtro.getCodigo()) && (!filtro.getCodigo().isEmpty()))
            query.append(" AND (LOWER(cstCofins.codigo) = LOWER(:codigo)) ");

        // The codigos list applies only when codigo is null. An empty-string codigo adds neither
        // the exact-code clause nor the IN list.
        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && (!filtro.getCodigos().isEmpty()))
            query.append(" AND (cstCofins.codigo IN( :codigos )) ");

        // Only null is checked here, so an empty nome adds a clause that matches every row with a
        // non-null name or code.
        if (Objects.nonNull(filtro.getNome())) {
            query.append(" AND ((LOWER(cstCofins.nome) LIKE LOWER(:nome)) OR ")
                    .append(" (LOWER(cstCofins.codigo) LIKE LOWER(:nome))) ");
        }

        // Ids of zero or below are treated as absent.
        if (Objects.nonNull(filtro.getId()) && (filtro.getId() > 0))
            query.append(" AND (cstCofins.id = :id) ");

        query.append(" AND (cstCofins.status % 2) = 0 ");
        // A positive registro sorts by id descending, and otherwise the sort is ascending.
        if (filtro.getRegistro() > 0)
            query.append("ORDER BY cstCofins.id DESC ");
        else
            query.append("ORDER BY cstCofins.id ");

        // instalacaoId is bound unconditionally because its clause is always in the query.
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
     * Returns only the FROM clause with alias cstCofins. The filter list is not read.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        StringBuilder query = new StringBuilder();
        query.append(" FROM CstCofins cstCofins ");
        return query;
    }
}
