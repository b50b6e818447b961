/*
 * Queries receipts (Recebimento) for listings and custom reports, always through the links that
 * tie them to receivable titles. listarPadrao builds a QueryTool query that returns one row per
 * title-receipt link and adds optional filters. It then hands the title-level filters to
 * addCustomQuery, which adds them as a correlated subquery, and listar and listarSemPaginacao run
 * the result with or without paging. Placeholders are added while the text is built but bound only
 * after createQuery, so each filter's condition test and its binding test must stay alike.
 * listarTituloReceberRecebimentoPorRecebimento loads the links of one receipt, and gerarInnerJoins
 * supplies report joins limited to the user's visible establishments.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.query.QueryWhere;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.Recebimento;
import br.com.norterel.modelo.erp.financeiro.TituloReceberRecebimento;
import br.com.norterel.modelo.erp.financeiro.filtro.TituloFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class RecebimentoRepositorio extends RepositorioBase<Recebimento> {


    /**
     * Paged run of listarPadrao; the page comes from the same TituloFiltro.
     */
    public List<Object> listar(TituloFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<Object> listarSemPaginacao(TituloFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    public MozaikoRepositorioQuery listarPadrao(TituloFiltro filtro) {
        QueryTool queryTool = new QueryTool();
        // The amount is the link's own value, falling back to the receipt's value when the link
        // has none. The payment form columns come from a left join, so they may be null.
        QueryWhere queryWhere = queryTool
            .selectDistinct("" +
                "new br.com.norterel.modelo.erp.financeiro.dto.RecebimentoDTO(" +
                "r.id, " +
                "r.codigo, " +
                "tr.inclusao, " +
                "coalesce(tr.valor, r.valor), " +
                "r.situacao, " +
                "rfpp.id, " +
                "rfpp.nome, " +
                "rfpp.codigo, " +
                "rfpp.especie" +
                ")"
            )
            .from("Recebimento r")
            .innerJoin("r.tituloReceberRecebimentos tr")
            .innerJoin("tr.tituloReceber t")
            .leftJoin("tr.formaPagamento rfpp")
            .where("(t.estabelecimento in (:estabelecimentos))");

        // Decides which establishment list fills :estabelecimentos in the binding further down.
        boolean filtraEstabelecimentos = Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty();

        if(filtraEstabelecimentos) {
            // With a filter list, a title must be in both that list and the user's visible
            // establishments, e.g. filter {1, 2} and visible {2, 3} leave only establishment 2.
            queryWhere.and("(t.estabelecimento in (:estabelecimentosVisiveis))");
        }

        // Applies only when both ends are set, so a range with one end missing adds nothing. Dates
        // are written into the text in the form formataDataPerfil returns, and BETWEEN includes
        // both ends.
        if(Objects.nonNull(filtro.getMovimentoData()) && Objects.nonNull(filtro.getMovimentoData().getStartDate()) && Objects.nonNull(filtro.getMovimentoData().getEndDate())) {
            queryWhere.and(String.format("(r.dataMovimento BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getMovimentoData().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getMovimentoData().getEndDate()))
            );
        }

        // The filter holds ModeloDTO objects; only their ids are bound below.
        if(Objects.nonNull(filtro.getFormasDePagamento()) && !filtro.getFormasDePagamento().isEmpty()) {
            queryWhere.and("rfpp.id IN ( :formasDePagamento )");
        }

        // The :status placeholder takes the StatusDTO ids of the chosen situations.
        if(Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            queryWhere.and(" (r.situacao in ( :status ))");
        }

        if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            queryWhere.and(" (LOWER(r.codigo) LIKE LOWER( :codigo )) ");
        }

        // Keeps only receipts whose status is even.
        queryWhere.and("r.status % 2 = 0");

        // Adds the title-level filters, including the :favorecidos placeholder that is bound
        // further down.
        addCustomQuery(queryWhere, filtro);

        // Including tr.id in the grouping keeps each title-receipt link in its own row.
        queryWhere.groupBy("r.id, r.codigo, r.dataMovimento, rfpp.id, tr.id");

        // A positive registro puts the newest inclusion dates first; otherwise the oldest come
        // first.
        if (filtro.getRegistro() > 0) {
            queryWhere.orderByDesc("tr.inclusao");
        } else {
            queryWhere.orderByAsc("tr.inclusao");
        }

        // Parameters can only be bound now, after the text exists; each binding below mirrors a
        // test above.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL());

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        // Without a filter list, the user's visible establishments fill :estabelecimentos
        // directly, so the base condition always restricts rows to visible establishments.
        if(filtraEstabelecimentos){
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
            qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        if(Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            qry.setParameter("status", filtro.getSituacoes().stream().map(StatusDTO::getId).collect(Collectors.toList()));
        }

        // This placeholder lives in the subquery from addCustomQuery, which adds it under the same
        // test.
        if(Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", filtro.getFavorecidos());
        }

        if(Objects.nonNull(filtro.getFormasDePagamento()) && !filtro.getFormasDePagamento().isEmpty()) {
            qry.setParameter("formasDePagamento", filtro.getFormasDePagamento().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        return qry;
    }

    /**
     * Returns the links of one receipt that have an even status, ordered by ascending id.
     */
    public List<TituloReceberRecebimento> listarTituloReceberRecebimentoPorRecebimento(Recebimento recebimento) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT t ")
             .append("FROM TituloReceberRecebimento t ")
             .append("WHERE ")
             .append(" (t.recebimento = :recebimento) AND ")
             .append(" (t.status % 2) = 0 ")
             .append("ORDER BY t.id ASC");
        return mozaikoRepositorio.createQuery(query.toString()).setParameter("recebimento", recebimento).getResultList();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        // The visible establishments are passed along so that the report query is limited to them.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The second join starts from tituloReceberRecebimentos, named by its third argument, and
        // reaches back to the receipt under a prefixed alias.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN recebimento.tituloReceberRecebimentos", "tituloReceberRecebimentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tituloReceberRecebimentos.recebimento", ObjetoUtilitario.JOIN_PREFIXO.concat("recebimento_tituloReceberRecebimentos_recebimento"), "tituloReceberRecebimentos" ));

        StringBuilder query = new StringBuilder();
        // Receipts are read directly here, with no control-record join.
        query.append(" FROM Recebimento recebimento ");

        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }

    /**
     * Collects conditions on receivable titles (alias str) into one text. Each condition starts
     * with AND so it can follow the subquery's correlation test.
     */
    private void addCustomQuery(QueryWhere queryWhere, TituloFiltro filtro) {
        String where = "";

        // A receipt matches when one of its titles belongs to any listed payee; the value is bound
        // in listarPadrao.
        if(Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            where += " AND (str.pessoa in ( :favorecidos )) ";
        }

        // Uses the same both-ends rule as the movement date, here applied to the title's emission
        // date; the forecast and due dates below follow it too.
        if(Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            where += String.format(" AND (str.emissao BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())
            );
        }

        if(Objects.nonNull(filtro.getPrevisao()) && Objects.nonNull(filtro.getPrevisao().getStartDate()) && Objects.nonNull(filtro.getPrevisao().getEndDate())) {
            where += String.format(" AND (str.previsao BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getEndDate())
            );
        }

        if(Objects.nonNull(filtro.getVencimento()) && Objects.nonNull(filtro.getVencimento().getStartDate()) && Objects.nonNull(filtro.getVencimento().getEndDate())) {
            where += String.format(" AND (str.vencimento BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getVencimento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getVencimento().getEndDate())
            );
        }

        // Zero or a negative value means no lower bound. The number is written into the query text
        // with a decimal point, e.g. 1500.5 gives "str.valorLiquido >= 1500.5".
        if(Objects.nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0.) {
            where += String.format(" AND (str.valorLiquido >= %s) ", filtro.getValorInicial().toString().replace(",", "."));
        }

        // Upper bound on net value, inclusive. Together with a lower bound, e.g. 100 and 500, only
        // net values from 100 to 500 pass.
        if(Objects.nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0.) {
            where += String.format(" AND (str.valorLiquido <= %s) ", filtro.getValorFinal().toString().replace(",", "."));
        }

        // Written as an integer literal, e.g. 2 gives str.natureza = 2.
        if(Objects.nonNull(filtro.getNatureza())) {
            where += String.format(" AND (str.natureza = %d) ", filtro.getNatureza());
        }

        // With no title filter, no subquery is added at all.
        if (where.isEmpty()) {
            return;
        }

        // The subquery is correlated on r.id, so a receipt stays when at least one of its titles
        // meets every collected condition, even if that title differs from t in the outer row.
        queryWhere
            .and(""
                .concat("r.id IN")
                .concat(" ( ")
                .concat("   SELECT src.id ")
                .concat("   FROM TituloReceber str ")
                .concat("   INNER JOIN str.tituloReceberRecebimentos strr ")
                .concat("   INNER JOIN strr.recebimento src ")
                .concat("   WHERE src.id = r.id ".concat(where))
                .concat("  ) "));
    }
}
