/*
 * Reads financial movements (FinanceiroMovimento), and the payable and receivable titles linked to
 * them, using JPQL strings built in a StringBuilder and run through the inherited
 * mozaikoRepositorio. Every method that returns a list or the PagamentoRecebimento bundle first
 * fetches the current user's visibility and limits rows to its establishments. The single-result
 * lookups skip that step and go through retornaPrimeiroOuNulo with a list of parameter names and
 * matching values. buscarPagamentosRecebimentos runs three queries in order, and the titles found
 * first supply the origin ids that select the movements. Status values for titles and movements
 * alike come from TituloPagarStatusEnum.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.FinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloPagarPagamento;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.financeiro.dto.PagamentoRecebimento;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.filtro.FluxoCaixaFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

/**
 * mozaikoRepositorio, retornaVisibilidadeDoUsuario and retornaPrimeiroOuNulo come from
 * RepositorioBase, typed here to FinanceiroMovimento.
 */
@Repository
public class FinanceiroMovimentacaoRepositorio extends RepositorioBase<FinanceiroMovimento> {

    /**
     * Returns every movement for one origin document and type within the user's establishments; no
     * filter object or date range is involved.
     */
    public List<FinanceiroMovimento> buscarPorDocumentoETipo(Long documentoOrigemId, Integer documentoOrigemTipo) {

        // Read once per call, so the establishment list reflects the user at the moment of the
        // query.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The status % 2 = 0 test keeps only even status codes: a row with status 2 passes, one
        // with status 3 is dropped.
        query.append("SELECT t ")
                .append("FROM FinanceiroMovimento t ")
                .append("WHERE ")
                .append(" (t.documentoOrigemId = :documentoOrigemId) AND ")
                .append(" (t.documentoOrigemTipo = :documentoOrigemTipo) AND ")
                .append(" (t.status % 2) = 0 ")
                .append(" AND (t.estabelecimento in( :estabelecimentos )) ")
        ;

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // This binding is required because the IN clause is always part of the string; the other
        // two parameters are bound in the return chain.
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        return qry
                .setParameter("documentoOrigemId", documentoOrigemId)
                .setParameter("documentoOrigemTipo", documentoOrigemTipo)
                .getResultList();
    }

    /**
     * Lists movements whose situacao is AUTORIZADO or PAGO inside the visible establishments,
     * optionally narrowed to one establishment and a date range taken from the filter.
     */
    public List<FinanceiroMovimento> listaPorFiltro(FluxoCaixaFiltro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The inner join on estabelecimento gives the alias es used by the optional
        // single-establishment clause below; DISTINCT keeps one row per movement.
        query.append("SELECT DISTINCT m ")
                .append("FROM FinanceiroMovimento m ")
                .append("INNER JOIN m.estabelecimento es ")
                .append("WHERE ")
                .append(" (m.status % 2) = 0")
                .append(" AND (m.estabelecimento in( :estabelecimentos )) ")
                .append(" AND (m.situacao in( :statusAutorizado, :statusPago ))")
                .append(" AND (m.situacao <> :statusEstornado) ");


        // The extra es.id clause is added on top of the visibility IN list, so a chosen
        // establishment outside the user's visibility yields no rows.
        if (Objects.nonNull(filtro.getEstabelecimento())) {
            query.append(" AND (es.id = :id) ");
        }

        // The date clause is added only when the filter, its range and both bounds are present;
        // with only a start date there is no date restriction at all.
        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getData()) && Objects.nonNull(filtro.getData().getStartDate()) && Objects.nonNull(filtro.getData().getEndDate())) {
            // The dates are formatted with formataData and written straight into the string,
            // unlike buscarPagamentosRecebimentos, which uses formataDataPerfil.
            query.append(String.format(" AND (m.movimento BETWEEN '%s' AND '%s') ", DataHoraUtilitario.formataData(filtro.getData().getStartDate()), DataHoraUtilitario.formataData(filtro.getData().getEndDate())));
        }

        // All three status parameters appear in the fixed part of the query, so they are bound
        // unconditionally.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("statusAutorizado", TituloPagarStatusEnum.AUTORIZADO.getValue())
                .setParameter("statusPago", TituloPagarStatusEnum.PAGO.getValue())
                .setParameter("statusEstornado", TituloPagarStatusEnum.ESTORNADO.getValue());

        // Bound under the same condition that added :id to the string, so name and clause stay in
        // step.
        if (Objects.nonNull(filtro.getEstabelecimento())) {
            qry.setParameter("id", filtro.getEstabelecimento().getId());
        }

        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());


        List<FinanceiroMovimento> financeiroMovimento = qry.getResultList();
        return financeiroMovimento;
    }

    /**
     * Finds one movement by origin document, origin item and both of their types, keeping only
     * even status codes; no visibility restriction applies here.
     */
    public FinanceiroMovimento buscarPorDocumentoEDocumentoItemETipoETipoItem(Long documentoOrigemId,
                                                                              Integer documentoOrigemTipo,
                                                                              Long documentoOrigemItemId,
                                                                              Integer documentoItemOgiremTipo
    ) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT t ")
                .append("FROM FinanceiroMovimento t ")
                .append("WHERE ")
                .append(" (t.documentoOrigemId = :documentoOrigemId) AND ")
                .append(" (t.documentoOrigemTipo = :documentoOrigemTipo) AND ")
                .append(" (t.documentoOrigemItemId = :documentoOrigemItemId) AND ")
                .append(" (t.documentoOrigemItemTipo = :documentoOrigemItemTipo) AND ")
                .append(" (t.status % 2) = 0")
        ;

        // The name list follows the same order as the values after it, so the fourth parameter,
        // documentoItemOgiremTipo, is bound as documentoOrigemItemTipo.
        return retornaPrimeiroOuNulo(query.toString(),
                Arrays.asList("documentoOrigemId", "documentoOrigemTipo", "documentoOrigemItemId", "documentoOrigemItemTipo"),
                documentoOrigemId,
                documentoOrigemTipo,
                documentoOrigemItemId,
                documentoItemOgiremTipo
        );

    }

    /**
     * Looks up a movement by origin item and item type alone, ignoring the status parity test and
     * excluding only rows whose situacao is ESTORNADO.
     */
    public FinanceiroMovimento buscarPorDocumentoItemETipoItemSemStatusNaoEstornado(Long documentoOrigemItemId,
                                                                                    Integer documentoItemOgiremTipo
    ) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT t ")
                .append("FROM FinanceiroMovimento t ")
                .append("WHERE ")
                .append(" (t.documentoOrigemItemId = :documentoOrigemItemId) AND ")
                .append(" (t.documentoOrigemItemTipo = :documentoOrigemItemTipo) ")
                .append(" AND (t.situacao <> :statusEstornado) ");

        // The ESTORNADO value is passed as a third value to match the third name, statusEstornado.
        return retornaPrimeiroOuNulo(query.toString(),
                Arrays.asList("documentoOrigemItemId", "documentoOrigemItemTipo", "statusEstornado"),
                documentoOrigemItemId,
                documentoItemOgiremTipo,
                TituloPagarStatusEnum.ESTORNADO.getValue()
        );

    }

    /**
     * Same as the lookup above but keyed on the origin document and its type instead of the item.
     */
    public FinanceiroMovimento buscarPorDocumentoETipoSemStatusNaoEstornado(Long documentoOrigemId, Integer documentoOrigemTipo) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT t ")
                .append("FROM FinanceiroMovimento t ")
                .append("WHERE ")
                .append(" (t.documentoOrigemId = :documentoOrigemId) AND ")
                .append(" (t.documentoOrigemTipo = :documentoOrigemTipo) ")
                .append(" AND (t.situacao <> :statusEstornado) ");

        return retornaPrimeiroOuNulo(query.toString(),
                Arrays.asList("documentoOrigemId", "documentoOrigemTipo", "statusEstornado"),
                documentoOrigemId,
                documentoOrigemTipo,
                TituloPagarStatusEnum.ESTORNADO.getValue()
        );

    }

    /**
     * Builds a cash-flow bundle: payable titles, receivable titles, then the movements whose
     * origin ids are the payments and receipts linked to those titles.
     */
    public PagamentoRecebimento buscarPagamentosRecebimentos(FluxoCaixaFiltro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        // True only when the visibility list is non-null and non-empty; it decides, in all three
        // queries, between an IN clause with a bound list and a fixed id of -1 with no parameter.
        boolean comEstabelecimentos = Objects.nonNull(visibilidade.getEstabelecimento()) && !visibilidade.getEstabelecimento().isEmpty();


        StringBuilder query = new StringBuilder();
        // The left-joined payment's situacao is tested in WHERE. A title with no payment has a
        // null there, which is accepted explicitly so the title is kept.
        query.append("SELECT DISTINCT tp ")
                .append("FROM TituloPagar tp ")
                .append("LEFT JOIN tp.tituloPagarPagamento tpp ")
                .append("LEFT JOIN tpp.pagamento p ")
                .append("WHERE ")
                .append(" (tp.situacao in( :statusAutorizado, :statusPago )) ")
                .append(" AND (p.situacao IS NULL OR p.situacao <> :statusEstornado) ");

        // The parameter is bound further down only under the same flag, so the string and the
        // bindings must change together.
        if (comEstabelecimentos) {
            query.append(" AND (tp.estabelecimento in( :estabelecimentos ))");
        } else {
            query.append(" AND (tp.estabelecimento.id = -1 )");
        }

        // A title passes the date filter when either its forecast date (previsao) or a joined
        // payment's movement date lies in the range, so one paid late still appears.
        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getData()) && Objects.nonNull(filtro.getData().getStartDate()) && Objects.nonNull(filtro.getData().getEndDate())) {
            query.append(String.format(" AND ( (tp.previsao BETWEEN '%s' AND '%s') OR ", DataHoraUtilitario.formataDataPerfil(filtro.getData().getStartDate()), DataHoraUtilitario.formataDataPerfil(filtro.getData().getEndDate())));
            query.append(String.format("       (p.dataMovimento BETWEEN '%s' AND '%s') ) ", DataHoraUtilitario.formataDataPerfil(filtro.getData().getStartDate()), DataHoraUtilitario.formataDataPerfil(filtro.getData().getEndDate())));
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("statusAutorizado", TituloPagarStatusEnum.AUTORIZADO.getValue())
                .setParameter("statusPago", TituloPagarStatusEnum.PAGO.getValue())
                .setParameter("statusEstornado", TituloPagarStatusEnum.ESTORNADO.getValue());

        if (comEstabelecimentos) {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }


        // DISTINCT on tp means a title joined to several payments comes back once.
        List<TituloPagar> pagamentos = qry.getResultList();

        //Encontrar Recebimentos.
        query = new StringBuilder();
        // The receivable query mirrors the payable one, with the same situacao, visibility and
        // date rules applied through tr, trr and r.
        query.append("SELECT DISTINCT tr ")
                .append("FROM TituloReceber tr ")
                .append("LEFT JOIN tr.tituloReceberRecebimento trr ")
                .append("LEFT JOIN trr.recebimento r ")
                .append("WHERE ")
                .append(" (tr.situacao in( :statusAutorizado, :statusPago ))")
                .append(" AND (r.situacao IS NULL OR r.situacao <> :statusEstornado) ");

        if (comEstabelecimentos) {
            query.append(" AND (tr.estabelecimento in( :estabelecimentos )) ");
        } else {
            query.append(" AND (tr.estabelecimento.id = -1 ) ");
        }

        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getData()) && Objects.nonNull(filtro.getData().getStartDate()) && Objects.nonNull(filtro.getData().getEndDate())) {
            query.append(String.format("AND ( (tr.previsao BETWEEN '%s' AND '%s') OR ", DataHoraUtilitario.formataDataPerfil(filtro.getData().getStartDate()), DataHoraUtilitario.formataDataPerfil(filtro.getData().getEndDate())));
            query.append(String.format("      (r.dataMovimento BETWEEN '%s' AND '%s') ) ", DataHoraUtilitario.formataDataPerfil(filtro.getData().getStartDate()), DataHoraUtilitario.formataDataPerfil(filtro.getData().getEndDate())));
        }


        qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("statusAutorizado", TituloPagarStatusEnum.AUTORIZADO.getValue())
                .setParameter("statusPago", TituloPagarStatusEnum.PAGO.getValue())
                .setParameter("statusEstornado", TituloPagarStatusEnum.ESTORNADO.getValue());

        if (comEstabelecimentos) {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        // Both title lists are kept as returned and later copied into the result.
        List<TituloReceber> recebimentos = qry.getResultList();

        // The ids are read from each returned title's payment links, and a payment shared by two
        // titles is listed twice; duplicates do no harm inside the IN list.
        List<Long> idsPagamentos = pagamentos.stream().flatMap(p -> p.getTituloPagarPagamentos().stream()).map(p -> p.getPagamento().getId()).collect(Collectors.toList());
        List<Long> idsRecebimentos = recebimentos.stream().flatMap(p -> p.getTituloReceberRecebimentos().stream()).map(p -> p.getRecebimento().getId()).collect(Collectors.toList());


        query = new StringBuilder();
        // Movements are restricted by situacao and visibility just as the titles were, but dates
        // are checked on the movement's own movimento field.
        query.append("SELECT DISTINCT m ")
                .append("FROM FinanceiroMovimento m ")
                .append("WHERE ")
                .append(" (m.situacao in( :statusAutorizado, :statusPago ))")
                .append(" AND (m.situacao <> :statusEstornado) ");

        if (comEstabelecimentos) {
            query.append(" AND (m.estabelecimento in( :estabelecimentos )) ");
        } else {
            query.append(" AND (m.estabelecimento.id = -1 ) ");
        }


        // This date range is formatted with formataDataPerfil, the same helper used for the title
        // queries in this method.
        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getData()) && Objects.nonNull(filtro.getData().getStartDate()) && Objects.nonNull(filtro.getData().getEndDate())) {
            query.append(String.format(" AND (m.movimento BETWEEN '%s' AND '%s') ", DataHoraUtilitario.formataDataPerfil(filtro.getData().getStartDate()), DataHoraUtilitario.formataDataPerfil(filtro.getData().getEndDate())));
        }

        // Payment and receipt ids are matched against the same origin id column, each with its
        // origin type, so another document's movement with an equal id stays out. The parentheses
        // keep the OR inside the AND chain.
        query.append(" AND ((m.documentoOrigemTipo = :tipoPagamento AND m.documentoOrigemId IN ( :idsPagamentos ))")
                .append(" OR (m.documentoOrigemTipo = :tipoRecebimento AND m.documentoOrigemId IN ( :idsRecebimentos ))) ");

        // tipoPagamento and tipoRecebimento come from EntidadeEnum and are bound on every call,
        // since the OR clause is always appended.
        qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("statusAutorizado", TituloPagarStatusEnum.AUTORIZADO.getValue())
                .setParameter("statusPago", TituloPagarStatusEnum.PAGO.getValue())
                .setParameter("statusEstornado", TituloPagarStatusEnum.ESTORNADO.getValue())
                .setParameter("tipoPagamento", EntidadeEnum.PAGAMENTO.getValue())
                .setParameter("tipoRecebimento", EntidadeEnum.RECEBIMENTO.getValue());

        if (comEstabelecimentos) {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }


        // An empty id list is replaced by the single value 0L, so the IN list is never empty.
        // Receipts below are handled the same way.
        if (!idsPagamentos.isEmpty()) {
            qry.setParameter("idsPagamentos", idsPagamentos);
        } else {
            qry.setParameter("idsPagamentos", 0L);
        }

        if (!idsRecebimentos.isEmpty()) {
            qry.setParameter("idsRecebimentos", idsRecebimentos);
        } else {
            qry.setParameter("idsRecebimentos", 0L);
        }

        // This third query must run after both id lists are built, because they are its
        // parameters.
        List<FinanceiroMovimento> financeiroMovimento = qry.getResultList();

        // The bundle's lists are filled with addAll, so PagamentoRecebimento must create them on
        // construction.
        PagamentoRecebimento fluxo = new PagamentoRecebimento();
        fluxo.getTituloPagos().addAll(pagamentos);
        fluxo.getTituloRecebidos().addAll(recebimentos);
        fluxo.getFinanceiroMovimentos().addAll(financeiroMovimento);

        return fluxo;
    }

    /**
     * Pairs each payable payment link with the movement whose origin id is the payment and whose
     * origin item id is the link, by way of a cross join with FinanceiroMovimento.
     */
    public List<TituloPagarPagamento> buscarPagamentosRecebimentos2(FluxoCaixaFiltro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        // Each row selects two aliases, the link and the movement; receivables are not queried.
        query.append("SELECT DISTINCT tpp as tituloPagarPagamento, m as movimentoFinanceiro ")
                .append("FROM TituloPagarPagamento tpp ")
                .append("LEFT JOIN tpp.tituloPagar tp ")
                .append("LEFT JOIN tpp.pagamento p ")
                .append(", FinanceiroMovimento m ")
                .append("WHERE ")
                .append(" (m.documentoOrigemId = p.id AND m.documentoOrigemItemId = tpp.id) ")
                .append(" AND (tp.situacao in( :statusAutorizado, :statusPago )) ")
                .append(" AND (p.situacao <> :statusEstornado) ")
                .append(" AND (tp.estabelecimento in( :estabelecimentos ))");


        // The date rule matches the payable part of buscarPagamentosRecebimentos: forecast date or
        // payment movement date in range.
        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getData()) && Objects.nonNull(filtro.getData().getStartDate()) && Objects.nonNull(filtro.getData().getEndDate())) {
            query.append(String.format(" AND ( (tp.previsao BETWEEN '%s' AND '%s') OR ", DataHoraUtilitario.formataDataPerfil(filtro.getData().getStartDate()), DataHoraUtilitario.formataDataPerfil(filtro.getData().getEndDate())));
            query.append(String.format("       (p.dataMovimento BETWEEN '%s' AND '%s') ) ", DataHoraUtilitario.formataDataPerfil(filtro.getData().getStartDate()), DataHoraUtilitario.formataDataPerfil(filtro.getData().getEndDate())));
        }

        // The visibility list is bound with no emptiness check here, unlike
        // buscarPagamentosRecebimentos.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("statusAutorizado", TituloPagarStatusEnum.AUTORIZADO.getValue())
                .setParameter("statusPago", TituloPagarStatusEnum.PAGO.getValue())
                .setParameter("statusEstornado", TituloPagarStatusEnum.ESTORNADO.getValue())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento());


        return qry.getResultList();
    }

    /**
     * Lists PAGO movements whose origin type is in the given list, within the user's
     * establishments, optionally narrowed by date, payment form, account and establishment from
     * the filter.
     */
    public List<FinanceiroMovimento> buscarPorDocumentoTipo(FluxoCaixaFiltro filtro, List<Integer> documentosOrigemTipo) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Only situacao PAGO is accepted here, with the same even-status test as the single
        // lookups.
        query.append("SELECT DISTINCT t ")
                .append("FROM FinanceiroMovimento t ")
                .append("WHERE ")
                .append(" (t.situacao =:statusPago) AND ")
                .append(" (t.documentoOrigemTipo IN( :documentoOrigemTipo )) AND ")
                .append(" (t.status % 2) = 0 AND ")
                .append(" (t.estabelecimento in( :estabelecimentos )) ");

        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getData()) && Objects.nonNull(filtro.getData().getStartDate()) && Objects.nonNull(filtro.getData().getEndDate())) {
            query.append(String.format(" AND (t.movimento BETWEEN '%s' AND '%s') ", DataHoraUtilitario.formataData(filtro.getData().getStartDate()), DataHoraUtilitario.formataData(filtro.getData().getEndDate())));
        }

        // Each optional clause compares an id column to a parameter bound below under the same
        // null check.
        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getFormaPagamento())) {
            query.append(" AND (t.formaPagamento.id = :formaPagamento ) ");
        }

        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getConta())) {
            query.append(" AND (t.conta.id = :conta ) ");
        }

        // As in listaPorFiltro, this clause narrows inside the visibility IN list and does not
        // replace it.
        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getEstabelecimento())) {
            query.append(" AND (t.estabelecimento.id = :estabelecimento ) ");
        }


        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("statusPago", TituloPagarStatusEnum.PAGO.getValue())
                .setParameter("documentoOrigemTipo", documentosOrigemTipo);

        // Bound unconditionally because the estabelecimentos clause is part of the fixed query
        // text.
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        if (Objects.nonNull(filtro.getEstabelecimento())) {
            qry.setParameter("estabelecimento", filtro.getEstabelecimento().getId());
        }


        if (Objects.nonNull(filtro.getFormaPagamento())) {
            qry.setParameter("formaPagamento", filtro.getFormaPagamento().getId());
        }

        if (Objects.nonNull(filtro.getConta())) {
            qry.setParameter("conta", filtro.getConta().getId());
        }

        // The result may be empty when the filter's establishment, account or payment form matches
        // nothing visible.
        return qry.getResultList();
    }

}
