/*
 * Reads stock transfers for the current user, and every query here keeps only rows with an even
 * status. listarPadrao assembles a filtered and grouped projection query and binds its parameters.
 * The paged listar and listarSemPaginacao only choose how that query is run. The other lookups
 * load whole entities by id, by a given list or by source document item, and gerarInnerJoins
 * supplies the FROM and join text for custom reports. All methods but buscarPorId first read the
 * user's Visibilidade, whose establishment list is bound into their queries.
 */
package br.com.norterel.repositorio.erp.estoque;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.estoque.Transferencia;
import br.com.norterel.modelo.erp.estoque.filtro.TransferenciaFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class TransferenciaRepositorio extends RepositorioBase<Transferencia> {

    /**
     * Looks up one transfer by id and skips it when its status is odd; unlike the other lookups
     * here, it applies no establishment visibility.
     */
    @Override
    public Transferencia buscarPorId(Long id) {
        QueryTool queryTool = new QueryTool();
        queryTool.select("t")
                .from("Transferencia t")
                .where("(t.id = :id)")
                .and("(t.status % 2) = 0");
        return retornaPrimeiroOuNulo(queryTool.toSQL(), Collections.singletonList("id"), id);
    }

    /**
     * Runs the shared query with the filter's pagination, while listarSemPaginacao below runs the
     * same query and returns every matching row.
     */
    public Object listar(TransferenciaFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(TransferenciaFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Builds the query clause by clause, and each optional clause ends in AND so that the fixed
     * status test appended last closes the WHERE. It then binds only the parameters whose clauses
     * were added. The origin establishment is checked twice: once against the filter's choice, or
     * the visible list when none is chosen, and once against the visible list. For example, a
     * filter of {A, C} with visible {A, B} returns only A's transfers.
     */
    public MozaikoRepositorioQuery listarPadrao(TransferenciaFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Projects straight into TransferenciaDTO. estabelecimentoDestino is LEFT joined, so a
        // transfer without a destination still appears with a null name, while the inner joins
        // drop transfers missing an origin, either deposit or the operation.
        query.append("SELECT new br.com.norterel.modelo.erp.estoque.dto.TransferenciaDTO")
                .append(" ( ")
                .append("   t.id, t.codigo, t.emissao, ")
                .append("   t.situacao, e.nome, ed.nome, ")
                .append("   o.nome, d.nome, op.nome ")
                .append(" ) ")
                .append("FROM Transferencia t ")
                .append("INNER JOIN t.estabelecimentoOrigem e ")
                .append("LEFT JOIN t.estabelecimentoDestino ed ")
                .append("INNER JOIN t.depositoOrigem o ")
                .append("INNER JOIN t.depositoDestino d ")
                .append("INNER JOIN t.operacao op ")
                .append("WHERE ")
                .append(" (t.estabelecimentoOrigem IN( :estabelecimentosOrigem)) AND ")
                .append(" (t.estabelecimentoOrigem IN( :estabelecimentosVisiveis )) AND ");

        // Each optional filter counts only when present and non-empty, and the same test is
        // repeated when binding below. The two must stay in step, or the query would have an
        // unbound parameter or a bound name it lacks.
        if (Objects.nonNull(filtro.getEstabelecimentosDestino())
                && !filtro.getEstabelecimentosDestino().isEmpty()) {
            query.append(" (t.estabelecimentoDestino IN( :estabelecimentosDestino )) AND ");
        }
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (t.situacao IN( :status )) AND ");
        }
        // This is a case-insensitive substring match because the bound value is wrapped in %
        // below, so codigo "ab" matches "TR-AB-01".
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(t.codigo) LIKE LOWER(:codigo)) AND ");
        }
        if (Objects.nonNull(filtro.getDepositoOrigens()) && !filtro.getDepositoOrigens().isEmpty()) {
            query.append(" (t.depositoOrigem IN( :depositosOrigem )) AND ");
        }
        if (Objects.nonNull(filtro.getDepositoDestinos()) && !filtro.getDepositoDestinos().isEmpty()) {
            query.append(" (t.depositoDestino IN( :depositosDestino )) AND ");
        }
        // The period applies only when both ends are present. The dates are formatted into the
        // query text rather than bound, and BETWEEN includes both end dates.
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query.append(String.format(" (t.emissao BETWEEN '%s' AND '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }
        // Always appended last, this clause ends the chain of AND-terminated clauses.
        query.append(" (t.status % 2) = 0 ");
        // Groups by every projected column, so rows with identical projected values come back
        // once.
        query.append(" GROUP BY t.id, t.codigo, t.emissao, t.situacao, e.nome, ed.nome, o.nome, d.nome, op.nome ");
        // A registro above zero lists the highest ids first; zero or less lists them in ascending
        // order.
        if (filtro.getRegistro() > 0) {
            query.append(" ORDER BY t.id DESC ");
        } else {
            query.append(" ORDER BY t.id ");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        // Situacoes hold StatusDTO objects, so their ids are bound rather than the objects
        // themselves.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            qry.setParameter("status", filtro.getSituacoes().stream().map(StatusDTO::getId).collect(Collectors.toList()));
        }
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        // With no origin chosen, the visible establishments are bound here instead, and the first
        // origin clause then repeats the visibility clause.
        if (Objects.nonNull(filtro.getEstabelecimentosOrigem()) && !filtro.getEstabelecimentosOrigem().isEmpty()) {
            qry.setParameter("estabelecimentosOrigem", filtro.getEstabelecimentosOrigem());
        } else {
            qry.setParameter("estabelecimentosOrigem", visibilidade.getEstabelecimento());
        }
        qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());
        if (Objects.nonNull(filtro.getEstabelecimentosDestino()) && !filtro.getEstabelecimentosDestino().isEmpty()) {
            qry.setParameter("estabelecimentosDestino", filtro.getEstabelecimentosDestino());
        }
        if (Objects.nonNull(filtro.getDepositoOrigens()) && !filtro.getDepositoOrigens().isEmpty()) {
            qry.setParameter("depositosOrigem", filtro.getDepositoOrigens());
        }
        if (Objects.nonNull(filtro.getDepositoDestinos()) && !filtro.getDepositoDestinos().isEmpty()) {
            qry.setParameter("depositosDestino", filtro.getDepositoDestinos());
        }
        return qry;
    }

    /**
     * Reloads the given transfers as entities, keeping only those whose origin or destination is
     * visible to the user; unlike listarPadrao, a visible destination alone is enough. DISTINCT
     * and ORDER BY t.id return each transfer once, in id order.
     */
    public List<Transferencia> listar(List<Transferencia> transferencia) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT t ")
                .append("FROM Transferencia t ")
                .append("WHERE ")
                .append(" (t in( :transferencias ) ) AND ")
                .append(" (t.estabelecimentoOrigem IN( :estabelecimentos ) OR t.estabelecimentoDestino IN( :estabelecimentos )) AND ");
        query.append(" (t.status % 2) = 0 ")
                .append("ORDER BY t.id");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("transferencias", transferencia);
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        return qry.getResultList();
    }

    /**
     * Finds the transfer for a given source document item and item type that is visible through
     * either its origin or its destination establishment. The three parameter names are listed in
     * the same order as the three values passed after them.
     */
    public Transferencia buscarPorDocumentoETipo(Long documentoOrigemItemId, Integer documentoOrigemItemTipo) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT t ")
                .append("FROM Transferencia t ")
                .append("WHERE ")
                .append(" (t.estabelecimentoOrigem IN( :estabelecimentos ) OR t.estabelecimentoDestino IN( :estabelecimentos )) AND ")
                .append(" (t.documentoOrigemItemId = :documentoOrigemItemId) AND ")
                .append(" (t.documentoOrigemItemTipo = :documentoOrigemItemTipo) AND ")
                .append(" (t.status % 2) = 0");
        return retornaPrimeiroOuNulo(query.toString(), Arrays.asList("estabelecimentos", "documentoOrigemItemId", "documentoOrigemItemTipo"),
                visibilidade.getEstabelecimento(), documentoOrigemItemId, documentoOrigemItemTipo);
    }

    /**
     * Supplies the FROM text aliased as transferencia plus LEFT joins to operacao and
     * entidadeSequencia, each tagged with JOIN_PREFIXO and the relation name. RelatorioQuery then
     * combines them with the report filter and the visible establishments. The alias in the FROM
     * clause must match the one used in the join paths.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN transferencia.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("operacao")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN transferencia.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM Transferencia transferencia ");
        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }
}
