/*
 * Builds JPQL queries for payments, always limited to the establishments the current user may see.
 * listarPadrao assembles a filtered, grouped and ordered query from a TituloFiltro, binds its
 * named parameters and returns it, and listar and listarSemPaginacao run it with or without
 * pagination. Filters on the linked payable titles go through addCustomQuery as a correlated
 * subquery. Two lookup methods load the titles and title-payment links of one payment, and
 * gerarInnerJoins supplies the FROM clause and joins for custom reports.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.query.QueryWhere;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.Pagamento;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloPagarPagamento;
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
public class PagamentoRepositorio extends RepositorioBase<Pagamento> {
    /**
     * Pagination comes from the filter itself, which is passed to getPaginationResultList.
     */
    public List<Object> listar(TituloFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List<Object> listarSemPaginacao(TituloFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * The placeholders added to the query text and the parameters bound below must stay in step.
     * Each setParameter uses the same condition that added its placeholder, so changing one test
     * without the other leaves a parameter unbound or undeclared.
     */
    public MozaikoRepositorioQuery listarPadrao(TituloFiltro filtro) {
        QueryTool queryTool = new QueryTool();
        // coalesce returns the link's value when it is not null and otherwise the payment's total,
        // so a payment split over several links shows each part.
        QueryWhere queryWhere = queryTool
                .select("" .concat("new br.com.norterel.modelo.erp.financeiro.dto.PagamentoDTO")
                        .concat("(max(p.id), p.codigo, tp.inclusao, coalesce(tp.valor, p.valor), p.situacao, tpp.nome)")
                )
                .from("Pagamento p")
                .innerJoin("p.tituloPagarPagamentos tp")
                .innerJoin("tp.tituloPagar t")
                .leftJoin("tp.formaPagamento tpp")
                .where("(t.estabelecimento in (:estabelecimentos))");

        // With a filter list, a title must be both in the requested establishments and in the
        // visible ones, so asking for an establishment the user can't see returns nothing.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            queryWhere.and("(t.estabelecimento in (:estabelecimentosVisiveis))");
        }

        // A range is applied only when both ends are set; a range with one open end is ignored.
        if (Objects.nonNull(filtro.getMovimentoData()) &&
                Objects.nonNull(filtro.getMovimentoData().getStartDate()) &&
                Objects.nonNull(filtro.getMovimentoData().getEndDate())) {
            queryWhere.and(
                    String.format("(p.dataMovimento BETWEEN '%s' AND '%s') ",
                            DataHoraUtilitario.formataDataPerfil(filtro.getMovimentoData().getStartDate()),
                            DataHoraUtilitario.formataDataPerfil(filtro.getMovimentoData().getEndDate())
                    )
            );
        }

        if (Objects.nonNull(filtro.getFormasDePagamento()) && !filtro.getFormasDePagamento().isEmpty()) {
            queryWhere.and("tpp.id IN ( :formasDePagamento )");
        }

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            queryWhere.and(" (p.situacao in ( :status ))");
        }

        // The code is bound later wrapped in percent signs, giving a case-insensitive "contains"
        // match.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            queryWhere.and(" (LOWER(p.codigo) LIKE LOWER(:codigo)) ");
        }
        // Only payments whose status is even are listed.
        queryWhere.and("p.status % 2 = 0");
        // The subquery has to be added before groupBy, because it becomes part of the WHERE
        // clause.
        addCustomQuery(queryWhere, filtro);

        // Grouping includes tp.id, so a payment yields one row per title-payment link, not one row
        // per payment.
        queryWhere.groupBy("p.id, p.codigo, p.dataMovimento, tpp.id, tp.id");

        // Any positive registro sorts newest first; zero or negative sorts oldest first.
        if (filtro.getRegistro() > 0) {
            queryWhere.orderByDesc("tp.inclusao");
        } else {
            queryWhere.orderByAsc("tp.inclusao");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL());
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        // Without a filter list, the single placeholder is bound to the user's visible
        // establishments.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
            qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            qry.setParameter("status", filtro.getSituacoes().stream().map(StatusDTO::getId).collect(Collectors.toList()));
        }
        // The favorecidos placeholder lives in the subquery built by addCustomQuery, which uses
        // this same condition.
        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", filtro.getFavorecidos());
        }
        if (Objects.nonNull(filtro.getFormasDePagamento()) && !filtro.getFormasDePagamento().isEmpty()) {
            qry.setParameter("formasDePagamento", filtro.getFormasDePagamento().stream().map(ModeloDTO::getId).collect(
                    Collectors.toList())
            );
        }
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        return qry;
    }

    /**
     * DISTINCT removes the repeats that the join to movements produces when one title has several
     * movements for the payment. Results are limited to visible establishments and titles with
     * even status.
     */
    public List<TituloPagar> listarTituloPorPagamento(Pagamento pagamento) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT t ")
                .append("FROM TituloPagar t ")
                .append("INNER JOIN t.financeiroMovimentacao m ")
                .append("WHERE ")
                .append(" (t.estabelecimento in ( :estabelecimentos )) AND ")
                .append(" (m.pagamento = :pagamento) AND ")
                .append(" (t.status % 2) = 0 ")
                .append("ORDER BY t.id ASC");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento())
                .setParameter("pagamento", pagamento)
                .getResultList();
    }

    /**
     * Unlike the title lookup above, this query does not restrict by establishment visibility.
     */
    public List<TituloPagarPagamento> listarTituloPagarPagamentoPorPagamento(Pagamento pagamento) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT t ")
                .append("FROM TituloPagarPagamento t ")
                .append("WHERE ")
                .append(" (t.pagamento = :pagamento) AND ")
                .append(" (t.status % 2) = 0 ")
                .append("ORDER BY t.id ASC");

        return mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("pagamento", pagamento)
                .getResultList();
    }

    /**
     * Only the FROM clause and the two joins are built here; RelatorioQuery adds the report's
     * filter joins and the establishment restriction.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("INNER JOIN pagamento.tituloPagarPagamentos", "tituloPagarPagamentos"));
        // This join is keyed to the tituloPagarPagamentos alias from the previous join, so it must
        // come after it.
        joins.add(new RelatorioQuery.MozaikoJoin(
                "LEFT JOIN tituloPagarPagamentos.pagamento",
                ObjetoUtilitario.JOIN_PREFIXO.concat("pagamento_tituloPagarPagamentos_pagamento"),
                "tituloPagarPagamentos")
        );

        StringBuilder query = new StringBuilder();
        query.append(" FROM Pagamento pagamento ");

        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }

    // Filters on the linked titles are applied through a subquery on the payment id
    private void addCustomQuery(QueryWhere queryWhere, TituloFiltro filtro) {
        // Each fragment starts with AND so that it can follow the fixed "spg.id = p.id" condition
        // in the subquery.
        String where = "";
        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            where += " AND (stp.pessoa in ( :favorecidos )) ";
        }

        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            where += String.format(" AND (stp.emissao BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())
            );
        }
        if (Objects.nonNull(filtro.getPrevisao()) && Objects.nonNull(filtro.getPrevisao().getStartDate()) && Objects.nonNull(filtro.getPrevisao().getEndDate())) {
            where += String.format(" AND (stp.previsao BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getEndDate())
            );
        }

        if (Objects.nonNull(filtro.getVencimento()) && Objects.nonNull(filtro.getVencimento().getStartDate()) && Objects.nonNull(filtro.getVencimento().getEndDate())) {
            where += String.format(" AND (stp.vencimento BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getVencimento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getVencimento().getEndDate())
            );
        }
        // A bound of zero or less counts as unset. The value's text has any comma turned into a
        // dot before it is placed in the query.
        if (Objects.nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0) {
            where += String.format(" AND (stp.valorLiquido >= %s) ", filtro.getValorInicial().toString().replace(",", "."));
        }

        if (Objects.nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0) {
            where += String.format(" AND (stp.valorLiquido <= %s) ", filtro.getValorFinal().toString().replace(",", "."));
        }

        // The %d conversion needs an integer type; String.format throws
        // IllegalFormatConversionException for any other type.
        if (Objects.nonNull(filtro.getNatureza())) {
            where += String.format(" AND (stp.natureza = %d) ", filtro.getNatureza());
        }

        // With no title filters, no subquery is added and the main query is left unchanged.
        if (where.isEmpty()) {
            return;
        }

        // The subquery is correlated on spg.id = p.id, so it can only return p.id itself. For
        // payment 7 with titles emitted on the 3rd and the 20th, and an emission range from the
        // 1st to the 10th, the first title matches, the subquery returns 7 and the payment is
        // kept.
        queryWhere.and("" .concat("p.id IN")
                .concat(" ( ")
                .concat("   SELECT spg.id ")
                .concat("   FROM TituloPagar stp ")
                .concat("   INNER JOIN stp.tituloPagarPagamentos stpp ")
                .concat("   INNER JOIN stpp.pagamento spg ")
                .concat("   WHERE spg.id = p.id ".concat(where))
                .concat("  ) "));
    }
}
