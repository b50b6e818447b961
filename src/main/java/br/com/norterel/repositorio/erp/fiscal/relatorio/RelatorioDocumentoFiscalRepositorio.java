/*
 * Builds and runs three JPQL report queries over fiscal documents, each returning rows mapped
 * through a RelatorioDocumentoFiscalDTO constructor expression: a per-document summary, a per-item
 * detail, and a per-item detail extended with tax rates, bases and CFOP data. Every method follows
 * the same path: fixed SELECT, joins and base WHERE; optional clauses taken from
 * RelatorioDocumentoFiscalFiltro; a GROUP BY that repeats the non-aggregated select expressions;
 * then named parameters bound on the query from mozaikoRepositorio. The same conditions guard each
 * optional clause and its parameter binding, so a placeholder is bound only when its clause was
 * appended. Establishment filtering always intersects the requested establishments with those
 * visible to the current user.
 */
package br.com.norterel.repositorio.erp.fiscal.relatorio;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.fiscal.dto.RelatorioDocumentoFiscalDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.StatusDFEnum;
import br.com.norterel.modelo.erp.fiscal.filtro.RelatorioDocumentoFiscalFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

/**
 * Spring repository with no fields of its own; mozaikoRepositorio and retornaVisibilidadeDoUsuario
 * are inherited from RepositorioBase and used by every method here.
 */
@Repository
public class RelatorioDocumentoFiscalRepositorio extends RepositorioBase {

    /**
     * Returns one row per document with its items' valorTotal summed, ordered by series then
     * number; the filtro must return non-null lists from getDestinatarioEmitente and getOperacoes,
     * since both are checked with isEmpty without a null test.
     */
    public List<RelatorioDocumentoFiscalDTO> buscarDadosDocumentoFiscalSintetico(RelatorioDocumentoFiscalFiltro filtro) {


        // The query text is assembled in this builder and only parsed when createQuery runs, so
        // clause order and spacing between appended fragments matter: each fragment starts or ends
        // with a space to keep tokens apart.
        StringBuilder query = new StringBuilder();
        // Constructor arguments are positional: numero, serie, receipt date text, emission date
        // text, status label, chave and the item sum must match a DTO constructor in that order
        // and type; to_char turns both timestamps into day/month/year strings, so dates reach the
        // DTO as text. The CASE gives cancellation precedence: a row with any cancellation record
        // or matching event is 'Cancelado' even when it also has a receipt after '19000101';
        // otherwise a receipt after that value gives 'Autorizado' and an earlier or null receipt
        // gives 'Não Autorizado'. The WHERE keeps only even df.status values, documents of models
        // '55', '59' or '65', and documents whose dfe has a chave.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.RelatorioDocumentoFiscalDTO")
                .append(" ( ")
                .append("   df.numero, df.serie, to_char(dfe.dataHoraRecebimento,'dd/MM/yyyy'), to_char(df.emissao,'dd/MM/yyyy'), ")
                .append("   case ")
                    .append("     when dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL THEN 'Cancelado'")
                    .append("     when dfe.dataHoraRecebimento > '19000101' THEN 'Autorizado'")
                    .append("     when dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL THEN 'Não Autorizado'")
                .append("   end as status, ")
                .append("   dfe.chave, SUM(dfItem.valorTotal) ")
                .append(" ) ")
                .append("FROM Df df ")
                .append(" INNER JOIN df.dfEmitente em ")
                .append(" LEFT JOIN df.operacao op ")
                .append(" LEFT JOIN NFSaida nf on nf.id = df.documentoOrigemId AND df.documentoOrigemTipo = :documentoOrigemTipo ")
                .append(" INNER JOIN df.modeloDocumentoFiscal moddf")
                .append(" INNER JOIN df.dfDestinatario dfd ")
                .append(" INNER JOIN dfd.destinatario p ")
                .append(" INNER JOIN df.dfe dfe ")
                .append(" INNER JOIN df.dfItens dfItem ")
                .append(" LEFT JOIN dfe.dfCfe dfcfe ")
                .append(" LEFT JOIN DFCFeCancelamento dfcfecanc on dfcfecanc.dfcFe = dfcfe.id ")
                .append(" LEFT JOIN DfeEvento dfeeventocanc on ((dfeeventocanc.dfe.id = dfe.id) ")

                .append(" AND (dfeeventocanc.codigoEvento IN ('110111', '101') OR dfeeventocanc.tipo IN ('110111', '101'))) ")

                .append("WHERE ")
                .append(" (df.status % 2) = 0 ")
                .append(" AND (df.estabelecimento IN( :estabelecimentos )) ")
                .append(" AND (df.estabelecimento IN( :estabelecimentosVisiveis )) ")
                .append(" AND dfe.chave is not null ")

                .append(" AND moddf.codigo IN ('55', '59', '65') ");

        // A status clause is added only when exactly one status is selected; a null list, an empty
        // list or several statuses add no status condition, so documents of every status are
        // returned.
        if (Objects.nonNull(filtro.getStatusDF()) && filtro.getStatusDF().size() == 1) {
            // The list has one element here, so this loop runs once and appends at most one
            // primary status clause.
            filtro.getStatusDF().forEach(f -> {
                // fromValue receives the id narrowed to int; CANCELADA and any value not matched
                // by the first two cases share the default branch.
                switch (StatusDFEnum.fromValue(f.getId().intValue())) {
                    // Mirrors the CASE for 'Não Autorizado': receipt at or before '19000101' or
                    // null, and no cancellation row or event, because the CASE would label a
                    // cancelled document 'Cancelado' first.
                    case NAO_AUTORIZADO:
                        query.append(" AND (dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL) AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL) ");

                        // Appends an OR alternative for authorized documents only when the list
                        // also carries the AUTORIZADO id; the comparison is against getValue of
                        // the enum.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.AUTORIZADO.getValue()))
                            query.append(" OR ((dfe.dataHoraRecebimento > '19000101') AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL)) ");

                        // Same pattern, adding the cancelled alternative when the CANCELADA id is
                        // also present.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.CANCELADA.getValue()))
                            query.append(" OR (dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL) ");

                        break;

                    // Mirrors the CASE for 'Autorizado': receipt after '19000101' and neither
                    // cancellation source present.
                    case AUTORIZADO:

                        query.append(" AND (dfe.dataHoraRecebimento > '19000101') AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL) ");

                        // Adds the not-authorized alternative when NAO_AUTORIZADO is also in the
                        // list.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.NAO_AUTORIZADO.getValue()))
                            query.append(" OR (dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL) ");

                        // Adds the cancelled alternative when CANCELADA is also in the list.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.CANCELADA.getValue()))
                            query.append(" OR (dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL) ");

                        break;
                    // Any cancellation row from DFCFeCancelamento or any matching DfeEvento makes
                    // a document cancelled, matching the first branch of the CASE.
                    case CANCELADA:
                    default:
                        query.append(" AND (dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL) ");

                        // Adds the not-authorized alternative when NAO_AUTORIZADO is also in the
                        // list.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.NAO_AUTORIZADO.getValue()))
                            query.append(" OR (dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL) ");

                        // Adds the authorized alternative, again excluding cancelled rows, when
                        // AUTORIZADO is also in the list.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.AUTORIZADO.getValue()))
                            query.append(" OR ((dfe.dataHoraRecebimento > '19000101') AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL)) ");

                        break;
                }
            });
        }

        // The same list feeds both placeholders, so a person in it matches documents where they
        // are the recipient or where they are the issuer.
        if (!filtro.getDestinatarioEmitente().isEmpty())
            query
                    .append(" AND ((df.destinatario IN( :destinatarios )) ")
                    .append(" OR (em.emitente IN( :emitentes ))) ");

        // Compares the left-joined operacao entity itself against the list, so documents without
        // an operation drop out when this filter is active.
        if (!filtro.getOperacoes().isEmpty())
            query.append(" AND (op IN( :operacoes )) ");

        // A null tipoOperacao or the value -1 leaves operation type unfiltered.
        if (Objects.nonNull(filtro.getTipoOperacao()) && filtro.getTipoOperacao() != -1)
            query.append(" AND (df.tipoOperacao = :tipoOperacao) ");


        // The emission range applies only when both bounds are set; a range with only a start or
        // only an end adds nothing. The bounds are formatted by
        // DataHoraUtilitario.formataDataPerfil and placed as quoted literals, and BETWEEN includes
        // both ends.
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query
                    .append(
                            String.format(
                                    " AND (df.emissao BETWEEN '%s' AND '%s') ",
                                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }

        // Same rule for the inclusion date range: both bounds are required, and each is formatted
        // into a quoted literal.
        if (Objects.nonNull(filtro.getInclusao()) && Objects.nonNull(filtro.getInclusao().getStartDate()) && Objects.nonNull(filtro.getInclusao().getEndDate())) {
            query
                    .append(
                            String.format(
                                    " AND (df.inclusao BETWEEN '%s' AND '%s') ",
                                    DataHoraUtilitario.formataDataPerfil(filtro.getInclusao().getStartDate()),
                                    DataHoraUtilitario.formataDataPerfil(filtro.getInclusao().getEndDate())));
        }

        // GROUP BY must repeat every non-aggregated select expression exactly, including the whole
        // CASE text, so that SUM(dfItem.valorTotal) totals per document; for a document whose
        // three items total 10, 20 and 5, one row comes back with 35. Editing the CASE or a
        // to_char in the SELECT without the same edit here would break grouping.
        query
                .append("GROUP BY df.numero, df.serie, to_char(dfe.dataHoraRecebimento,'dd/MM/yyyy'), to_char(df.emissao,'dd/MM/yyyy'), ")
                    .append(" case ")
                        .append("  when dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL THEN 'Cancelado'")
                        .append("  when dfe.dataHoraRecebimento > '19000101' THEN 'Autorizado'")
                        .append("  when dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL THEN 'Não Autorizado'")
                    .append(" end, ")
                .append("dfe.chave ")
                .append("ORDER BY df.serie, df.numero ");

        // documentoOrigemTipo is bound unconditionally because the NFSaida join that uses it is
        // always part of the query text.
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("documentoOrigemTipo", EntidadeEnum.TRANSPORTADOR.getValue());
        
        // Bound under the same condition that appended the destinatarios and emitentes clause.
        if (!filtro.getDestinatarioEmitente().isEmpty())
            qry
                    .setParameter("destinatarios", filtro.getDestinatarioEmitente())
                    .setParameter("emitentes", filtro.getDestinatarioEmitente());
        
        if (!filtro.getOperacoes().isEmpty())
            qry.setParameter("operacoes", filtro.getOperacoes());
        
        if (Objects.nonNull(filtro.getTipoOperacao()) && filtro.getTipoOperacao() != -1)
            qry.setParameter("tipoOperacao", filtro.getTipoOperacao());

        // The user's visible establishments always bound estabelecimentosVisiveis, so any
        // establishment the filter requests is still cut down to the visible ones.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());

        // When the filter names no establishments, the visible list fills both IN lists and the
        // two conditions become the same restriction.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty())
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        return qry.getResultList();
    }


    /**
     * Returns item-level rows (document number, key, recipient name, product name, dates, status,
     * quantity, value and selected tax values) ordered by document number; the same non-null list
     * precondition as the summary applies.
     */
    public List<RelatorioDocumentoFiscalDTO> buscarDadosDocumentoFiscalAnalitico(RelatorioDocumentoFiscalFiltro filtro) {

        // Read before the query is built because both establishment parameters use it later.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Selection has no aggregate; GROUP BY over every selected column plus DISTINCT collapses
        // rows that repeat once the tax tables are left-joined. The tax tables join by dfItem.id,
        // so an item lacking a tax row still appears with nulls in those columns, whereas the
        // INNER JOINs on unit, product, origin and CFOP drop items missing any of them.
        // Constructor argument order must match a DTO constructor taking these fourteen values.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.RelatorioDocumentoFiscalDTO")
                .append(" ( ")
                .append("   df.numero, dfe.chave, pes.nome, prd.nome, to_char(dfe.dataHoraRecebimento,'dd/MM/yyyy'), to_char(df.emissao,'dd/MM/yyyy'), ")
                .append("   case ")
                .append("     when dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL THEN 'Cancelado'")
                .append("     when dfe.dataHoraRecebimento > '19000101' THEN 'Autorizado'")
                .append("     when dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL THEN 'Não Autorizado'")
                .append("   end as status, ")
                .append("   dfi.quantidade, dfi.valorTotal, dfitribicms.aliquota, dfitribicms.valor, dfitribiipi.valor, dfitribpis.valor, dfitribcofins.valor ")
                .append(" ) ")
                .append("FROM Df df ")
                .append(" INNER JOIN df.dfEmitente em ")
                .append(" LEFT JOIN df.operacao op ")
                .append(" LEFT JOIN NFSaida nf on nf.id = df.documentoOrigemId AND df.documentoOrigemTipo = :documentoOrigemTipo ")
                .append(" INNER JOIN df.modeloDocumentoFiscal moddf")
                .append(" INNER JOIN df.dfDestinatario dfd ")
                .append(" INNER JOIN dfd.destinatario pes ")
                .append(" INNER JOIN df.dfe dfe ")
                .append(" LEFT  JOIN dfe.dfCfe dfcfe ")
                .append(" LEFT JOIN DFCFeCancelamento dfcfecanc on dfcfecanc.dfcFe = dfcfe.id ")
                .append(" LEFT JOIN DfeEvento dfeeventocanc on ((dfeeventocanc.dfe.id = dfe.id) ")
                .append(" AND (dfeeventocanc.codigoEvento IN ('110111', '101') OR dfeeventocanc.tipo IN ('110111', '101'))) ")
                .append(" INNER JOIN df.dfItens dfi ")
                .append(" INNER JOIN dfi.unidadeMedida um ")
                .append(" INNER JOIN dfi.produto prd ")
                .append(" INNER JOIN dfi.origemMercadoria om ")
                .append(" LEFT  JOIN dfi.cstIcms csticms ")
                .append(" LEFT  JOIN dfi.cstIpi cstipi ")
                .append(" LEFT  JOIN dfi.cstPis cstpis ")
                .append(" LEFT  JOIN dfi.cstCofins cstcofins ")
                .append(" INNER JOIN dfi.cfop cfop ")
                .append(" LEFT JOIN DfItemTributoICMS dfitribicms on dfitribicms.dfItem.id = dfi.id ")
                .append(" LEFT JOIN DfItemTributoICMSST dfitribicmsst on dfitribicmsst.dfItem.id = dfi.id ")
                .append(" LEFT JOIN DfItemTributoIPI dfitribiipi on dfitribiipi.dfItem.id = dfi.id ")
                .append(" LEFT JOIN DfItemTributoPIS dfitribpis on dfitribpis.dfItem.id = dfi.id ")
                .append(" LEFT JOIN DfItemTributoCOFINS dfitribcofins on dfitribcofins.dfItem.id = dfi.id ")
                .append(" LEFT JOIN DfItemTributoCOFINSST dfitribcofinsst on dfitribcofinsst.dfItem.id = dfi.id ")
                .append("WHERE ")
                .append(" (df.status % 2) = 0 ")
                .append(" AND (df.estabelecimento IN( :estabelecimentos )) ")
                .append(" AND (df.estabelecimento IN( :estabelecimentosVisiveis )) ")
                .append(" AND moddf.codigo IN ('55', '59', '65') ");

        // Same single-status rule as the summary: the clause is added only when exactly one status
        // is selected.
        if (Objects.nonNull(filtro.getStatusDF()) && filtro.getStatusDF().size() == 1) {
            filtro.getStatusDF().forEach(f -> {
                // CANCELADA and unmatched ids share the default branch.
                switch (StatusDFEnum.fromValue(f.getId().intValue())) {
                    // Not authorized: receipt at or before '19000101' or null, with neither
                    // cancellation source present.
                    case NAO_AUTORIZADO:
                        query.append(" AND (dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL) AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL) ");

                        // OR alternative added only when the list also holds the AUTORIZADO id.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.AUTORIZADO.getValue()))
                            query.append(" OR ((dfe.dataHoraRecebimento > '19000101') AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL)) ");

                        // OR alternative added only when the list also holds the CANCELADA id.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.CANCELADA.getValue()))
                            query.append(" OR (dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL) ");

                        break;

                    // Authorized: receipt after '19000101' and no cancellation row or event.
                    case AUTORIZADO:

                        query.append(" AND (dfe.dataHoraRecebimento > '19000101') AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL) ");

                        // OR alternative for not authorized when that id is also present.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.NAO_AUTORIZADO.getValue()))
                            query.append(" OR (dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL) ");

                        // OR alternative for cancelled when that id is also present.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.CANCELADA.getValue()))
                            query.append(" OR (dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL) ");

                        break;
                    // Cancelled when either DFCFeCancelamento or a matching DfeEvento row is
                    // present.
                    case CANCELADA:
                    default:
                        query.append(" AND (dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL) ");

                        // OR alternative for not authorized when that id is also present.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.NAO_AUTORIZADO.getValue()))
                            query.append(" OR (dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL) ");

                        // OR alternative for authorized when that id is also present.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.AUTORIZADO.getValue()))
                            query.append(" OR ((dfe.dataHoraRecebimento > '19000101') AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL)) ");

                        break;
                }
            });
        }

        // One list is matched against both recipient and issuer.
        if (!filtro.getDestinatarioEmitente().isEmpty())
            query
                    .append(" AND ((df.destinatario IN( :destinatarios )) ")
                    .append(" OR (em.emitente IN( :emitentes ))) ");

        // Filters on the left-joined operation entity; documents without one are excluded when
        // this applies.
        if (!filtro.getOperacoes().isEmpty())
            query.append(" AND (op IN( :operacoes )) ");

        // Null or -1 means no operation-type restriction.
        if (Objects.nonNull(filtro.getTipoOperacao()) && filtro.getTipoOperacao() != -1)
            query.append(" AND (df.tipoOperacao = :tipoOperacao) ");


        // Applied only when both emission bounds exist; bounds are formatted and quoted inline,
        // inclusive at both ends.
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query
                    .append(
                            String.format(
                                    " AND (df.emissao BETWEEN '%s' AND '%s') ",
                                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }

        // Inclusion range follows the same both-bounds rule.
        if (Objects.nonNull(filtro.getInclusao()) && Objects.nonNull(filtro.getInclusao().getStartDate()) && Objects.nonNull(filtro.getInclusao().getEndDate())) {
            query
                    .append(
                            String.format(
                                    " AND (df.inclusao BETWEEN '%s' AND '%s') ",
                                    DataHoraUtilitario.formataDataPerfil(filtro.getInclusao().getStartDate()),
                                    DataHoraUtilitario.formataDataPerfil(filtro.getInclusao().getEndDate())));
        }

        // Unlike the summary, the non-null key condition is appended here after the optional
        // filters rather than in the base WHERE.
        query.append(" AND dfe.chave is not null ");

        // Grouping columns must match the selected expressions one for one, with the CASE repeated
        // word for word.
        query
                .append("GROUP BY df.numero, dfe.chave, pes.nome, prd.nome, to_char(dfe.dataHoraRecebimento,'dd/MM/yyyy'), to_char(df.emissao,'dd/MM/yyyy'), ");

        // Must stay identical to the CASE in the SELECT, or the labelled status would not be a
        // grouped expression.
        query.append(" case ")
                .append("  when dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL THEN 'Cancelado'")
                .append("  when dfe.dataHoraRecebimento > '19000101' THEN 'Autorizado'")
                .append("  when dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL THEN 'Não Autorizado'")
                .append(" end, ");

        // Item and tax columns close the grouping list, so two items differing only in quantity or
        // value stay as separate rows.
        query.append("dfi.quantidade, dfi.valorTotal, dfitribicms.aliquota, dfitribicms.valor, dfitribiipi.valor, dfitribpis.valor, dfitribcofins.valor ");

        // Only the document number orders the rows, so items within one document come back in no
        // set order.
        query
                .append("ORDER BY df.numero ");

        // The parameter is set in a separate statement here, with the same effect as the chained
        // form in the other methods.
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString());
                qry.setParameter("documentoOrigemTipo", EntidadeEnum.TRANSPORTADOR.getValue());

        // Binding follows the same condition that appended the recipient and issuer clause.
        if (!filtro.getDestinatarioEmitente().isEmpty())
            qry
                    .setParameter("destinatarios", filtro.getDestinatarioEmitente())
                    .setParameter("emitentes", filtro.getDestinatarioEmitente());

        if (!filtro.getOperacoes().isEmpty())
            qry.setParameter("operacoes", filtro.getOperacoes());

        if (Objects.nonNull(filtro.getTipoOperacao()) && filtro.getTipoOperacao() != -1)
            qry.setParameter("tipoOperacao", filtro.getTipoOperacao());

        // Requested establishments when present; otherwise the user's visible ones.
        if(Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        // Bound after estabelecimentos here; the binding order of named parameters does not affect
        // the query.
        qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }


    /**
     * Returns per-item rows like the detail report, widened with ICMS, IPI, PIS and COFINS rates,
     * values and bases, the tax regime, origin code, CST codes, and the CFOP code and name,
     * ordered by document number; it totals nothing itself, and the same non-null list
     * precondition holds.
     */
    public List<RelatorioDocumentoFiscalDTO> buscarDadosDocumentoFiscalAnaliticoTotalizadorPorCFOP(RelatorioDocumentoFiscalFiltro filtro) {

        // Visibility is fetched once and reused for both establishment parameters.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The constructor expression passes twenty-six values, and their order and types must
        // match a DTO constructor. ICMS and IPI bases come from valorBC, whereas PIS and COFINS
        // use valorBaseCalculo. CST joins are LEFT so items without a CST keep their row with a
        // null code, while the CFOP join is INNER so an item without a CFOP is dropped.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.RelatorioDocumentoFiscalDTO")
                .append(" ( ")
                .append("   df.numero, dfe.chave, pes.nome, prd.nome, to_char(dfe.dataHoraRecebimento,'dd/MM/yyyy'), to_char(df.emissao,'dd/MM/yyyy'), ")
                .append("   case ")
                .append("     when dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL THEN 'Cancelado'")
                .append("     when dfe.dataHoraRecebimento > '19000101' THEN 'Autorizado'")
                .append("     when dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL THEN 'Não Autorizado'")
                .append("   end as status, ")
                .append("   dfi.quantidade, dfi.valorTotal, dfitribicms.aliquota, dfitribiipi.aliquota, dfitribpis.aliquota, dfitribcofins.aliquota, ")
                .append("   dfitribicms.valor, dfitribiipi.valor, dfitribpis.valor, dfitribcofins.valor, ")
                .append("   dfe.regimeTributario, om.codigo, csticms.codigo, cfop.codigo, cfop.nome, cstipi.codigo, cstpis.codigo, cstcofins.codigo, ")
                .append("   dfitribicms.valorBC, dfitribiipi.valorBC, dfitribpis.valorBaseCalculo, dfitribcofins.valorBaseCalculo")
                .append(" ) ")
                .append("FROM Df df ")
                .append(" INNER JOIN df.dfEmitente em ")
                .append(" LEFT JOIN df.operacao op ")
                .append(" LEFT JOIN NFSaida nf on nf.id = df.documentoOrigemId AND df.documentoOrigemTipo = :documentoOrigemTipo ")
                .append(" INNER JOIN df.modeloDocumentoFiscal moddf")
                .append(" INNER JOIN df.dfDestinatario dfd ")
                .append(" INNER JOIN dfd.destinatario pes ")
                .append(" INNER JOIN df.dfe dfe ")
                .append(" LEFT  JOIN dfe.dfCfe dfcfe ")
                .append(" LEFT JOIN DFCFeCancelamento dfcfecanc on dfcfecanc.dfcFe = dfcfe.id ")
                .append(" LEFT JOIN DfeEvento dfeeventocanc on ((dfeeventocanc.dfe.id = dfe.id) ")
                .append(" AND (dfeeventocanc.codigoEvento IN ('110111', '101') OR dfeeventocanc.tipo IN ('110111', '101'))) ")
                .append(" INNER JOIN df.dfItens dfi ")
                .append(" INNER JOIN dfi.unidadeMedida um ")
                .append(" INNER JOIN dfi.produto prd ")
                .append(" INNER JOIN dfi.origemMercadoria om ")
                .append(" LEFT  JOIN dfi.cstIcms csticms ")
                .append(" LEFT  JOIN dfi.cstIpi cstipi ")
                .append(" LEFT  JOIN dfi.cstPis cstpis ")
                .append(" LEFT  JOIN dfi.cstCofins cstcofins ")
                .append(" INNER JOIN dfi.cfop cfop ")
                .append(" LEFT JOIN DfItemTributoICMS dfitribicms on dfitribicms.dfItem.id = dfi.id ")
                .append(" LEFT JOIN DfItemTributoICMSST dfitribicmsst on dfitribicmsst.dfItem.id = dfi.id ")
                .append(" LEFT JOIN DfItemTributoIPI dfitribiipi on dfitribiipi.dfItem.id = dfi.id ")
                .append(" LEFT JOIN DfItemTributoPIS dfitribpis on dfitribpis.dfItem.id = dfi.id ")
                .append(" LEFT JOIN DfItemTributoCOFINS dfitribcofins on dfitribcofins.dfItem.id = dfi.id ")
                .append(" LEFT JOIN DfItemTributoCOFINSST dfitribcofinsst on dfitribcofinsst.dfItem.id = dfi.id ")
                .append("WHERE ")
                .append(" (df.status % 2) = 0 ")
                .append(" AND (df.estabelecimento IN( :estabelecimentos )) ")
                .append(" AND (df.estabelecimento IN( :estabelecimentosVisiveis )) ")
                .append(" AND moddf.codigo IN ('55', '59', '65') ")
                .append(" AND dfe.chave is not null ");

        // Status clause only for a single selected status, exactly as in the other two methods.
        if (Objects.nonNull(filtro.getStatusDF()) && filtro.getStatusDF().size() == 1) {
            filtro.getStatusDF().forEach(f -> {
                // CANCELADA and any id not matched above fall to the default branch.
                switch (StatusDFEnum.fromValue(f.getId().intValue())) {
                    // Not authorized, excluding cancelled documents to match the CASE precedence.
                    case NAO_AUTORIZADO:
                        query.append(" AND (dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL) AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL) ");

                        // OR alternative when AUTORIZADO is also listed.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.AUTORIZADO.getValue()))
                            query.append(" OR ((dfe.dataHoraRecebimento > '19000101') AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL)) ");

                        // OR alternative when CANCELADA is also listed.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.CANCELADA.getValue()))
                            query.append(" OR (dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL) ");

                        break;

                    // Authorized: receipt after '19000101' and no cancellation source.
                    case AUTORIZADO:

                        query.append(" AND (dfe.dataHoraRecebimento > '19000101') AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL) ");

                        // OR alternative when NAO_AUTORIZADO is also listed.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.NAO_AUTORIZADO.getValue()))
                            query.append(" OR (dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL) ");

                        // OR alternative when CANCELADA is also listed.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.CANCELADA.getValue()))
                            query.append(" OR (dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL) ");

                        break;
                    // Cancelled when either cancellation source is present.
                    case CANCELADA:
                    default:
                        query.append(" AND (dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL) ");

                        // OR alternative when NAO_AUTORIZADO is also listed.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.NAO_AUTORIZADO.getValue()))
                            query.append(" OR (dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL) ");

                        // OR alternative when AUTORIZADO is also listed.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.AUTORIZADO.getValue()))
                            query.append(" OR ((dfe.dataHoraRecebimento > '19000101') AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL)) ");

                        break;
                }
            });
        }

        // Recipient-or-issuer match from one list.
        if (!filtro.getDestinatarioEmitente().isEmpty())
            query
                    .append(" AND ((df.destinatario IN( :destinatarios )) ")
                    .append(" OR (em.emitente IN( :emitentes ))) ");

        // Operation filter on the left-joined entity.
        if (!filtro.getOperacoes().isEmpty())
            query.append(" AND (op IN( :operacoes )) ");

        // Null or -1 skips the operation-type filter.
        if (Objects.nonNull(filtro.getTipoOperacao()) && filtro.getTipoOperacao() != -1)
            query.append(" AND (df.tipoOperacao = :tipoOperacao) ");


        // Emission range only with both bounds, inlined as formatted literals.
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query
                    .append(
                            String.format(
                                    " AND (df.emissao BETWEEN '%s' AND '%s') ",
                                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }

        // Inclusion range only with both bounds.
        if (Objects.nonNull(filtro.getInclusao()) && Objects.nonNull(filtro.getInclusao().getStartDate()) && Objects.nonNull(filtro.getInclusao().getEndDate())) {
            query
                    .append(
                            String.format(
                                    " AND (df.inclusao BETWEEN '%s' AND '%s') ",
                                    DataHoraUtilitario.formataDataPerfil(filtro.getInclusao().getStartDate()),
                                    DataHoraUtilitario.formataDataPerfil(filtro.getInclusao().getEndDate())));
        }

        // Grouping starts with the same leading columns as the SELECT and must keep pace with it.
        query
                .append("GROUP BY df.numero, dfe.chave, pes.nome, prd.nome, to_char(dfe.dataHoraRecebimento,'dd/MM/yyyy'), to_char(df.emissao,'dd/MM/yyyy'), ");

        // Identical copy of the SELECT CASE, required for the grouped status label.
        query.append(" case ")
                .append("  when dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL THEN 'Cancelado'")
                .append("  when dfe.dataHoraRecebimento > '19000101' THEN 'Autorizado'")
                .append("  when dfe.dataHoraRecebimento <= '19000101' OR dfe.dataHoraRecebimento IS NULL THEN 'Não Autorizado'")
                .append(" end, ");

        // The trailing comma has no space after it; the next fragment still parses because a comma
        // separates the tokens.
        query.append("dfi.quantidade, dfi.valorTotal, dfitribicms.aliquota, dfitribiipi.aliquota, dfitribpis.aliquota, dfitribcofins.aliquota,");
        query.append("dfitribicms.valor, dfitribiipi.valor, dfitribpis.valor, dfitribcofins.valor, ");
        // Grouping on the CFOP code and name keeps items with different CFOPs in separate rows.
        query.append("dfe.regimeTributario, om.codigo, csticms.codigo, cfop.codigo, cfop.nome, cstipi.codigo, cstpis.codigo, cstcofins.codigo, ");
        // Base values end the grouping list and must match the last four constructor arguments.
        query.append("dfitribicms.valorBC, dfitribiipi.valorBC, dfitribpis.valorBaseCalculo, dfitribcofins.valorBaseCalculo ");

        // Ordered by document number only; the order of items within a document is not fixed.
        query
                .append("ORDER BY df.numero ");

        // documentoOrigemTipo is always bound since the NFSaida join is always present.
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("documentoOrigemTipo", EntidadeEnum.TRANSPORTADOR.getValue());

        // Bound only when the recipient or issuer clause was appended.
        if (!filtro.getDestinatarioEmitente().isEmpty())
            qry
                    .setParameter("destinatarios", filtro.getDestinatarioEmitente())
                    .setParameter("emitentes", filtro.getDestinatarioEmitente());

        if (!filtro.getOperacoes().isEmpty())
            qry.setParameter("operacoes", filtro.getOperacoes());

        // Bound under the same null and -1 test that added the clause.
        if (Objects.nonNull(filtro.getTipoOperacao()) && filtro.getTipoOperacao() != -1)
            qry.setParameter("tipoOperacao", filtro.getTipoOperacao());

        // Falls back to the visible establishments when the filter names none.
        if(Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty())
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        else
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        // Visible establishments always limit the result, whatever the filter requests.
        qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }
}
