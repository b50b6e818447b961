/*
 * Queries Ncm rows in two ways: a name-or-code search that returns labelled DTOs, and a paginated
 * consultation driven by Filtro that can filter by code, a code list, name or id. Both queries
 * pass the registros limit to setMaxResults. The file also supplies the bare FROM clause used by
 * custom reports. Only rows with even status are returned.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.Ncm;
import br.com.norterel.modelo.erp.uniao.dto.NcmDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class NcmRepositorio extends RepositorioBase<Ncm> {


    /**
     * Row limit handed to setMaxResults by both queries below.
     */
    private int registros = 600;

    public List<NcmDTO> buscarPorNome(String nome) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.NcmDTO")
                .append("(n.id, coalesce(concat(n.codigo, concat(' - ', n.nome)), n.nome), n.codigo) ")
                .append("FROM Ncm n ")
                .append("WHERE ")
                .append(" (n.instalacaoId is null OR n.instalacaoId = :instalacaoId) AND ")
                .append(" ((lower(n.nome) like lower( :nome )) OR (lower(n.codigo) like lower( :nome ))) AND ")
                .append(String.format(" ((n.conclusao is null) OR (cast(n.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
                .append(" (n.nome is not null) AND ")
                .append(" (n.status % 2) = 0 ");

        // The one :nome pattern is tested against both name and code, so "84" bound as "%84%"
        // matches either field. Rows with no installation also match.
        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("nome", '%' + nome + '%')
                .setMaxResults(registros)
                .getResultList();
    }

    @Override
    public List<NcmDTO> consultar(Filtro filtro) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.NcmDTO ")
                .append("(c.id, c.nome, c.codigo)")
                .append("FROM Ncm c ")
                .append("WHERE ");

        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        if (filtraCodigo) {
            query.append(" (LOWER(c.codigo) = LOWER( :codigo )) AND ");
        }

        // The code list applies only when getCodigo() is null, so a single code takes precedence
        // over the list. An empty code string disables both the exact match and the list.
        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            query.append(" (c.codigo IN( :codigos )) AND ");
        }

        // Any non-null name adds the clause, even an empty one; that binds "%%", which matches
        // every row with a non-null name or code.
        if (Objects.nonNull(filtro.getNome())) {
            query.append(" ((LOWER(c.nome) LIKE LOWER( :nome )) OR ")
                .append(" (LOWER(c.codigo) LIKE LOWER( :nome ))) AND ");
        }

        // Ids of zero or below are treated as no filter.
        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            query.append(" (c.id = :id) AND ");
        }

        query.append(" (c.status % 2) = 0 ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY c.id DESC ");
        } else {
            query.append("ORDER BY c.id ");
        }

        // Unlike buscarPorNome, this query has no installation restriction and no conclusao date
        // check.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setMaxResults(registros);

        // Each binding repeats the test that added its clause, which keeps the query text and the
        // bound parameters in step.
        if (filtraCodigo) {
            qry.setParameter("codigo", filtro.getCodigo());
        }
        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            qry.setParameter("codigos", filtro.getCodigos());
        }
        if (Objects.nonNull(filtro.getNome())) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }
        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            qry.setParameter("id", filtro.getId());
        }

        return qry.getPaginationResultList(filtro);
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        StringBuilder query = new StringBuilder();
        query.append(" FROM Ncm ncm ");
        return query;
    }
}
