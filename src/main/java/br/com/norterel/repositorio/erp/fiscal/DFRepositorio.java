/*
 * Builds and runs JPQL queries over fiscal documents (Df) and their electronic records, returning
 * DTO projections or entities through the mozaikoRepositorio query wrapper inherited from
 * RepositorioBase. The two filter-driven queries, listarPadrao and consultar, grow a StringBuilder
 * clause by clause from a DfFiltro, create the query, and then bind the named parameters whose
 * clauses were appended. When the filter names no establishments, they fall back to the current
 * user's visible establishments. The listing entry points all go through listarPadrao and differ
 * only in paging, while the remaining methods are fixed lookups by id, key, origin, name or number
 * range.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.dto.ModeloComUuidDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.dto.PessoaDTO;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.DfeInutilizacao;
import br.com.norterel.modelo.erp.fiscal.dto.DfDTO;
import br.com.norterel.modelo.erp.fiscal.dto.ModeloInutilizacaoDfDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.StatusDFEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperacaoFiscalEnum;
import br.com.norterel.modelo.erp.fiscal.filtro.DfFiltro;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import static java.util.Objects.nonNull;

import static org.apache.commons.lang3.StringUtils.isNotEmpty;
import org.springframework.stereotype.Repository;

/**
 * Spring repository for Df. Each SELECT new projection must list its arguments in the order and
 * types of a matching DTO constructor, or JPQL cannot build the result objects.
 */
@Repository
public class DFRepositorio extends RepositorioBase<Df> {

    /**
     * Uses the query from listarPadrao and lets getPaginationResultList cut out the page described
     * by the filter.
     */
    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the same listarPadrao query with no paging, returning every matching DfDTO in a raw
     * List.
     */
    public List listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Filtro overload used by listar and listarSemPaginacao. The cast requires a DfFiltro at
     * runtime, otherwise a ClassCastException is thrown before any query text is built.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        return listarPadrao((DfFiltro) filtro);
    }

    /**
     * Builds the main listing query without executing it, so callers decide between paged and full
     * results. The WHERE clause starts with two fixed tests, even status values and establishment
     * membership, and each populated filter field then appends one AND clause. The binding section
     * after createQuery repeats each of those conditions, so a change to one side must be made on
     * the other.
     */
    public MozaikoRepositorioQuery listarPadrao(DfFiltro filtro) {
        StringBuilder query = new StringBuilder();
        // DISTINCT collapses rows repeated when several cancellation events join to one document.
        // The origin-code CASE reads whichever of the three origin joins matches
        // documentoOrigemTipo, with COALESCE turning a missing code into an empty string; a type
        // matching no branch leaves the column null. The status label tests cancellation first, so
        // a cancelled document reads Cancelado even if received; otherwise a receipt after
        // 19000101 reads Autorizado, and an earlier or null receipt reads Não Autorizado. The type
        // tests sit in each origin ON clause, so the non-matching joins stay null.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.DfDTO")
                .append(" ( ")
                .append("   p.uuid, p.id, p.emissao, p.numero, p.serie, emi, des, op, ")
                .append("   m.nome, m.id, m.codigo, p.status, p.tipoOperacao, de.protocoloAutorizacao, ")
                .append("   de.recibo, ")
                .append("   case ")
                .append("     when p.documentoOrigemTipo = :nfEntradaTipo THEN COALESCE(ne.codigo, '') ")
                .append("     when p.documentoOrigemTipo = :nfEntradaDevolucaoTipo THEN COALESCE(ned.codigo, '') ")
                .append("     when p.documentoOrigemTipo = :nfSaidaTipo THEN COALESCE(ns.codigo, '') ")
                .append("   end, ")
                .append("   p.documentoOrigemId, p.documentoOrigemTipo, de.chave, ")
                .append("   case ")
                .append("     when dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL THEN 'Cancelado'")
                .append("     when de.dataHoraRecebimento > '19000101' THEN 'Autorizado'")
                .append("     when de.dataHoraRecebimento <= '19000101' OR de.dataHoraRecebimento IS NULL THEN 'Não Autorizado'")
                .append("   end,  ")
                .append("   fat.valorLiquido ")
                .append(" ) ")
                .append("FROM Df p ")
                .append(" INNER JOIN p.modeloDocumentoFiscal m ")
                .append(" INNER JOIN p.dfEmitente me ")
                .append(" INNER JOIN p.dfe de ")
                .append(" LEFT JOIN p.operacao op ")
                .append(" LEFT JOIN p.dfFatura fat ")
                .append(" LEFT JOIN me.emitente emi ")
                .append(" INNER JOIN p.estabelecimento e ")
                .append(" LEFT JOIN p.destinatario des ")
                .append(" LEFT JOIN de.dfCfe dfcfe ")
                .append(" LEFT JOIN DFCFeCancelamento dfcfecanc on dfcfecanc.dfcFe = dfcfe.id ")
                .append(" LEFT JOIN DfeEvento dfeeventocanc on ((dfeeventocanc.dfe.id = de.id) ")
                .append(" AND (dfeeventocanc.codigoEvento IN ('110111', '101') OR dfeeventocanc.tipo IN ('110111', '101'))) ")
                .append(" LEFT JOIN NFEntrada ne on ne.id = p.documentoOrigemId AND p.documentoOrigemTipo = :nfEntradaTipo ")
                .append(" LEFT JOIN NFEntradaDevolucao ned on ned.id = p.documentoOrigemId AND p.documentoOrigemTipo = :nfEntradaDevolucaoTipo ")
                .append(" LEFT JOIN NFSaida ns on ns.id = p.documentoOrigemId AND p.documentoOrigemTipo = :nfSaidaTipo ")
                .append("WHERE ")
                .append(" (p.status % 2) = 0 ")
                .append(" AND (p.estabelecimento IN( :estabelecimentoIds )) ");

        // Null and empty origin codes both skip this clause, and the same test guards the binding
        // below.
        if (nonNull(filtro.getDocumentoOrigem()) && !filtro.getDocumentoOrigem().isEmpty()) {
            query.append(" AND (p.documentoOrigemCodigo = :documentoOrigem )");
        }

        //EMITENTES E DESTINATARIOS
        if (!filtro.getEmitentes().isEmpty()) query.append(" AND (p.dfEmitente.emitente IN( :emitentes )) ");

        // The emitter, recipient and combined lists are dereferenced without null checks, so the
        // filter must supply non-null lists. An empty list simply adds no clause.
        if (!filtro.getDestinatarios().isEmpty()) query.append(" AND (p.destinatario IN( :destinatarios )) ");

        // A document matches when any listed party is its recipient or its emitter, which is why
        // both IN tests share one parenthesised OR group.
        if (!filtro.getDestinatarioEmitente().isEmpty()){
            query.append(" AND ((p.destinatario IN( :destinatarioEmitente )) ");
            query.append(" OR (p.dfEmitente.emitente IN( :destinatarioEmitente ))) ");
        }

        //STATUS
        if (nonNull(filtro.getStatusDF()) && !filtro.getStatusDF().isEmpty()) {
            // Each selected status appends its own AND group. The group's first test matches that
            // status, and its OR branches add whichever other statuses are selected. Because the
            // groups are ANDed, a row must pass all of them. Example: selecting AUTORIZADO and
            // CANCELADA yields two groups, each accepting received-and-uncancelled or cancelled
            // rows, so the net result is either state.
            filtro.getStatusDF().forEach(f -> {
                // fromValue maps the stored id to the enum. Any value other than NAO_AUTORIZADO
                // and AUTORIZADO takes the default branch and filters as a cancelled status.
                switch (StatusDFEnum.fromValue(f.getId().intValue())) {
                    case NAO_AUTORIZADO: {
                        // Not authorised here means no receipt after 19000101 and no row from
                        // either cancellation join.
                        query.append(" AND ((de.dataHoraRecebimento <= '19000101' OR de.dataHoraRecebimento IS NULL) AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL) ");

                        // The anyMatch tests scan the whole selection rather than the current
                        // element, and only widen this group with further OR branches.
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.AUTORIZADO.getValue())) {
                            query.append(" OR ((de.dataHoraRecebimento > '19000101') AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL)) ");
                        }

                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.CANCELADA.getValue()))
                            query.append(" OR (dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL) ");

                        query.append(") ");
                        break;
                    }

                    case AUTORIZADO: {
                        // The not-authorised branch added here has no no-cancellation test. When
                        // NAO_AUTORIZADO is also selected without CANCELADA, that status's own
                        // group is what keeps cancelled rows out.
                        query.append(" AND ((de.dataHoraRecebimento > '19000101') AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL) ");

                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.NAO_AUTORIZADO.getValue())) {
                            query.append(" OR (de.dataHoraRecebimento <= '19000101' OR de.dataHoraRecebimento IS NULL) ");
                        }

                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.CANCELADA.getValue()))
                            query.append(" OR (dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL) ");
                        query.append(") ");
                        break;
                    }

                    default: {
                        // Default group: a cancellation row from either the CF-e cancellation join
                        // or the event join is enough to match.
                        query.append(" AND ((dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL) ");

                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.NAO_AUTORIZADO.getValue()))
                            query.append(" OR (de.dataHoraRecebimento <= '19000101' OR de.dataHoraRecebimento IS NULL) ");

                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.AUTORIZADO.getValue()))
                            query.append(" OR ((de.dataHoraRecebimento > '19000101') AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL)) ");
                        query.append(") ");
                    }
                }
            });
        }

        //DATAS
        if (nonNull(filtro.getEmissao())) {
            // Dates go through DataHoraUtilitario.formataDataPerfil and are written into the text
            // as quoted literals rather than bound parameters. With both ends set, BETWEEN makes
            // the range inclusive; with one end, an open bound is used; with neither, no clause is
            // added.
            if (nonNull(filtro.getEmissao().getStartDate()) && nonNull(filtro.getEmissao().getEndDate())) {
                query.append(String.format(" AND (p.emissao BETWEEN '%s' AND '%s') ",
                        DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                        DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));

            } else if (nonNull(filtro.getEmissao().getStartDate())) {
                query.append(String.format(" AND (p.emissao >= '%s' ) ",
                        DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate())));

            } else if (nonNull(filtro.getEmissao().getEndDate())) {
                query.append(String.format(" AND (p.emissao <= '%s' ) ",
                        DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
            }
        }

        //DATAS
        if (nonNull(filtro.getInclusao())) {
            // Inclusion dates follow the same three cases as emission. consultar has no inclusion
            // filter.
            if (nonNull(filtro.getInclusao().getStartDate()) && nonNull(filtro.getInclusao().getEndDate())) {
                query.append(String.format(" AND (p.inclusao BETWEEN '%s' AND '%s') ",
                        DataHoraUtilitario.formataDataPerfil(filtro.getInclusao().getStartDate()),
                        DataHoraUtilitario.formataDataPerfil(filtro.getInclusao().getEndDate())));

            } else if (nonNull(filtro.getInclusao().getStartDate())) {
                query.append(String.format(" AND (p.inclusao >= '%s' ) ",
                        DataHoraUtilitario.formataDataPerfil(filtro.getInclusao().getStartDate())));

            } else if (nonNull(filtro.getInclusao().getEndDate())) {
                query.append(String.format(" AND (p.inclusao <= '%s' ) ",
                        DataHoraUtilitario.formataDataPerfil(filtro.getInclusao().getEndDate())));
            }
        }

        //OPERACOES
        if (!filtro.getOperacoes().isEmpty()) query.append(" AND (op IN( :operacoes )) ");

        // Only the id of the single selected model is used, bound as one value inside the IN list.
        if (nonNull(filtro.getModeloDF()) && nonNull(filtro.getModeloDF().getId())) {
            query.append(" AND (m.id IN( :modeloDfId)) ");
        }

        if (nonNull(filtro.getNumero())) {
            query.append(" AND (p.numero = :numero) ");
        }

        // A null series skips the clause but an empty string is still compared. consultar instead
        // skips both cases.
        if (nonNull(filtro.getSerie())) {
            query.append(" AND (p.serie = :serie) ");
        }

        if (nonNull(filtro.getChave())) {
            query.append(" AND (de.chave = :chave) ");
        }

        // Both null and -1 mean no operation type was chosen.
        if (nonNull(filtro.getTipoOperacao()) && filtro.getTipoOperacao() != -1) {
            query.append(" AND (p.tipoOperacao = :tipoOperacao) ");
        }

        if (nonNull(filtro.getAmbiente())) {
            query.append(" AND (de.ambiente = :ambiente) ");
        }

        // A positive registro sorts by descending id, so the newest ids come first; zero or a
        // negative value sorts ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC");
        } else {
            query.append("ORDER BY p.id");
        }

        // The text is fixed at this point, so every clause has to be appended before createQuery.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if (nonNull(filtro.getDocumentoOrigem()) && !filtro.getDocumentoOrigem().isEmpty()) {
            qry.setParameter("documentoOrigem", filtro.getDocumentoOrigem());
        }

        //EMITENTES E DESTINATARIOS
        if (!filtro.getEmitentes().isEmpty()) qry.setParameter("emitentes", filtro.getEmitentes());

        if (!filtro.getDestinatarios().isEmpty()) qry.setParameter("destinatarios", filtro.getDestinatarios());

        if (!filtro.getDestinatarioEmitente().isEmpty()){
            qry.setParameter("destinatarioEmitente", filtro.getDestinatarioEmitente());
        }

        // Both branches bind estabelecimentoIds, so the fixed establishment clause gets a value
        // whether or not the filter lists establishments.
        if (nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentoIds", filtro.getEstabelecimentos());
        } else {
            Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
            qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        }

        if (!filtro.getOperacoes().isEmpty()) qry.setParameter("operacoes", filtro.getOperacoes());

        if (nonNull(filtro.getModeloDF()) && nonNull(filtro.getModeloDF().getId())) {
            qry.setParameter("modeloDfId", filtro.getModeloDF().getId());
        }

        if (nonNull(filtro.getNumero())) {
            qry.setParameter("numero", filtro.getNumero());
        }

        if (nonNull(filtro.getSerie())) {
            qry.setParameter("serie", filtro.getSerie());
        }

        if (nonNull(filtro.getChave())) {
            qry.setParameter("chave", filtro.getChave());
        }

        if (nonNull(filtro.getTipoOperacao()) && filtro.getTipoOperacao() != -1) {
            qry.setParameter("tipoOperacao", filtro.getTipoOperacao());
        }

        if (nonNull(filtro.getAmbiente())) {
            qry.setParameter("ambiente", filtro.getAmbiente());
        }

        // The three origin-type values are bound without conditions because the CASE and the
        // origin joins reference them in every query text.
        qry.setParameter("nfEntradaTipo", EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue());
        qry.setParameter("nfEntradaDevolucaoTipo", EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO.getValue());
        qry.setParameter("nfSaidaTipo", EntidadeEnum.NOTA_FISCAL_SAIDA.getValue());
        return qry;
    }

    /**
     * Runs a narrower paged lookup returning id, emission, number, series, model and key. Compared
     * with listarPadrao, it also requires a non-null key and model codes 55, 59 or 65, and it
     * skips empty series and keys. It accepts an operation type only when
     * TipoOperacaoFiscalEnum.thisExist returns non-null, and it has no inclusion-date filter.
     */
    public List<DfDTO> consultar(DfFiltro filtro) {
        StringBuilder query = new StringBuilder();
        // The cancellation joins feed the status groups below. The origin joins still reference
        // the three type parameters, so those are bound at the end just as in listarPadrao.
        query.append("SELECT new br.com.norterel.modelo.erp.fiscal.dto.DfDTO")
                .append(" ( ")
                .append("   p.id, p.emissao, p.numero, p.serie, ")
                .append("   m.nome, m.id, m.codigo, de.chave")
                .append(" ) ")
                .append("FROM Df p ")
                .append(" INNER JOIN p.modeloDocumentoFiscal m ")
                .append(" INNER JOIN p.dfEmitente me ")
                .append(" INNER JOIN p.dfe de ")
                .append(" LEFT JOIN p.operacao op ")
                .append(" LEFT JOIN me.emitente emi ")
                .append(" INNER JOIN p.estabelecimento e ")
                .append(" LEFT JOIN p.destinatario des ")
                .append(" LEFT JOIN de.dfCfe dfcfe ")
                .append(" LEFT JOIN DFCFeCancelamento dfcfecanc on dfcfecanc.dfcFe = dfcfe.id ")
                .append(" LEFT JOIN DfeEvento dfeeventocanc on ((dfeeventocanc.dfe.id = de.id) ")
                .append(" AND (dfeeventocanc.codigoEvento IN ('110111', '101') OR dfeeventocanc.tipo IN ('110111', '101'))) ")
                .append(" LEFT JOIN NFEntrada ne on ne.id = p.documentoOrigemId AND p.documentoOrigemTipo = :nfEntradaTipo ")
                .append(" LEFT JOIN NFEntradaDevolucao ned on ned.id = p.documentoOrigemId AND p.documentoOrigemTipo = :nfEntradaDevolucaoTipo ")
                .append(" LEFT JOIN NFSaida ns on ns.id = p.documentoOrigemId AND p.documentoOrigemTipo = :nfSaidaTipo ")
                .append("WHERE ")
                .append(" (p.status % 2) = 0 ")
                .append(" AND de.chave IS NOT NULL ")
                .append(" AND (p.estabelecimento IN( :estabelecimentos )) ");

        if (nonNull(filtro.getDocumentoOrigem()) && !filtro.getDocumentoOrigem().isEmpty()) {
            query.append(" AND (p.documentoOrigemCodigo = :documentoOrigem )");
        }

        //EMITENTES E DESTINATARIOS
        if (!filtro.getEmitentes().isEmpty()) query.append(" AND (p.dfEmitente.emitente IN( :emitentes )) ");

        if (!filtro.getDestinatarios().isEmpty()) query.append(" AND (p.destinatario IN( :destinatarios )) ");

        if (!filtro.getDestinatarioEmitente().isEmpty()){
            query.append(" AND ((p.destinatario IN( :destinatarioEmitente )) ");
            query.append(" OR (p.dfEmitente.emitente IN( :destinatarioEmitente ))) ");
        }

        //STATUS
        if (nonNull(filtro.getStatusDF()) && !filtro.getStatusDF().isEmpty()) {
            // Only AUTORIZADO has its own group here. Every other status id, NAO_AUTORIZADO
            // included, takes the default branch, which requires a cancellation row unless
            // AUTORIZADO is also selected.
            filtro.getStatusDF().forEach(f -> {
                switch (StatusDFEnum.fromValue(f.getId().intValue())) {
                    case AUTORIZADO: {
                        query.append(" AND ((de.dataHoraRecebimento > '19000101') AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL) ");
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.CANCELADA.getValue()))
                            query.append(" OR (dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL) ");
                        query.append(") ");
                        break;
                    }
                    default: {
                        query.append(" AND ((dfcfecanc.id IS NOT NULL OR dfeeventocanc.id IS NOT NULL) ");
                        if (filtro.getStatusDF().stream().anyMatch(all -> all.getId() == StatusDFEnum.AUTORIZADO.getValue()))
                            query.append(" OR ((de.dataHoraRecebimento > '19000101') AND (dfcfecanc.id IS NULL AND dfeeventocanc.id IS NULL)) ");
                        query.append(") ");
                    }
                }
            });
        }

        //DATAS
        if (nonNull(filtro.getEmissao())) {
            if (nonNull(filtro.getEmissao().getStartDate()) && nonNull(filtro.getEmissao().getEndDate())) {
                query.append(String.format(" AND (p.emissao BETWEEN '%s' AND '%s') ",
                        DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                        DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));

            } else if (nonNull(filtro.getEmissao().getStartDate())) {
                query.append(String.format(" AND (p.emissao >= '%s' ) ",
                        DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate())));

            } else if (nonNull(filtro.getEmissao().getEndDate())) {
                query.append(String.format(" AND (p.emissao <= '%s' ) ",
                        DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
            }
        }

        // This model-code restriction is added whatever modeloDF holds; when a modeloDF id is also
        // set, both tests apply.
        query.append(" AND (m.codigo IN ('55', '59', '65')) ");

        //OPERACOES
        if (!filtro.getOperacoes().isEmpty()) query.append(" AND (op IN( :operacoes )) ");

        if (nonNull(filtro.getModeloDF()) && nonNull(filtro.getModeloDF().getId())) {
            query.append(" AND (m.id IN( :modeloDfId)) ");
        }

        if (nonNull(filtro.getNumero())) {
            query.append(" AND (p.numero = :numero) ");
        }

        // isNotEmpty treats null and empty series alike as absent.
        if (isNotEmpty(filtro.getSerie())) {
            query.append(" AND (p.serie = :serie) ");
        }

        if (nonNull(filtro.getChave()) && isNotEmpty(filtro.getChave())) {
            query.append(" AND (de.chave = :chave) ");
        }

        // An operation type that thisExist does not recognise adds no clause and no binding.
        if (nonNull(filtro.getTipoOperacao()) && nonNull(TipoOperacaoFiscalEnum.thisExist(filtro.getTipoOperacao()))) {
            query.append(" AND (p.tipoOperacao = :tipoOperacao) ");
        }

        if (nonNull(filtro.getAmbiente())) {
            query.append(" AND (de.ambiente = :ambiente) ");
        }

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC");
        } else {
            query.append("ORDER BY p.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if (nonNull(filtro.getDocumentoOrigem()) && !filtro.getDocumentoOrigem().isEmpty()) {
            qry.setParameter("documentoOrigem", filtro.getDocumentoOrigem());
        }

        //EMITENTES E DESTINATARIOS
        if (!filtro.getEmitentes().isEmpty()) qry.setParameter("emitentes", filtro.getEmitentes());

        if (!filtro.getDestinatarios().isEmpty()) qry.setParameter("destinatarios", filtro.getDestinatarios());

        if (!filtro.getDestinatarioEmitente().isEmpty()){
            qry.setParameter("destinatarioEmitente", filtro.getDestinatarioEmitente());
        }

        if (nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            // Same visibility fallback as listarPadrao, under the parameter name estabelecimentos
            // used in this text.
            Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        if (!filtro.getOperacoes().isEmpty()) qry.setParameter("operacoes", filtro.getOperacoes());

        if (nonNull(filtro.getModeloDF()) && nonNull(filtro.getModeloDF().getId())) {
            qry.setParameter("modeloDfId", filtro.getModeloDF().getId());
        }

        if (nonNull(filtro.getNumero())) {
            qry.setParameter("numero", filtro.getNumero());
        }

        if (isNotEmpty(filtro.getSerie())) {
            qry.setParameter("serie", filtro.getSerie());
        }

        if (nonNull(filtro.getChave()) && isNotEmpty(filtro.getChave())) {
            qry.setParameter("chave", filtro.getChave());
        }

        if (nonNull(filtro.getTipoOperacao()) && nonNull(TipoOperacaoFiscalEnum.thisExist(filtro.getTipoOperacao()))) {
            qry.setParameter("tipoOperacao", filtro.getTipoOperacao());
        }

        if (nonNull(filtro.getAmbiente())) {
            qry.setParameter("ambiente", filtro.getAmbiente());
        }

        qry.setParameter("nfEntradaTipo", EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue());
        qry.setParameter("nfEntradaDevolucaoTipo", EntidadeEnum.NOTA_FISCAL_ENTRADA_DEVOLUCAO.getValue());
        qry.setParameter("nfSaidaTipo", EntidadeEnum.NOTA_FISCAL_SAIDA.getValue());
        // Paging comes from the filter, so the returned list holds only one page.
        return qry.getPaginationResultList(filtro);
    }

    /**
     * Searches people of the user's installation by a case-insensitive contains match on name or
     * code. The search also applies the visibility clause from FiltroQuery and accepts only rows
     * with ativo true or null and an even status.
     */
    public List<PessoaDTO> listarPessoaFiscalPorNome(String nome, Integer registro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The label reads code, " - ", name, and COALESCE falls back to the plain name when the
        // concatenation yields null.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.PessoaDTO")
                .append("(p.id, p.codigo, coalesce(concat(p.codigo, concat(' - ', p.nome)), p.nome), p.ativo) ")
                .append("FROM PessoaCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (p.ativo = true OR p.ativo is null) AND")
                .append(" ((LOWER(p.nome) LIKE LOWER(:nome)) OR ")
                .append(" (LOWER(p.codigo) LIKE LOWER(:nome))) AND ")
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");

        // Wrapping nome in % gives a contains match. A null nome becomes the literal pattern
        // %null% through Java string concatenation.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        // The same visibility object feeds both the appended clause and this call, and it must run
        // before getResultList executes the query.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList(registro);
    }

    /**
     * Looks up the listed ids with no status filter and projects id, naturezaDaOperacao and
     * documentoOrigemCodigo in that constructor order.
     */
    public List<ModeloComCodigoEAtivoDTO> listarDocumentoCodigoPorIds(List<Long> ids) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO")
                .append("(df.id, df.naturezaDaOperacao, df.documentoOrigemCodigo) ")
                .append("FROM Df df ")
                .append("WHERE ")
                .append(" (df.id IN (:ids)) ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("ids", ids);
        return qry.getResultList();
    }

    /**
     * Finds keyed documents in the same series whose number lies in the inclusive range of the
     * given DfeInutilizacao. For a range of 10 to 20, the text reads BETWEEN '10' AND '20'. The
     * bounds pass through %d, which accepts only integral types, while the series is bound as a
     * parameter. No status filter applies.
     */
    public List<ModeloInutilizacaoDfDTO> validaNumeroDf(DfeInutilizacao dfeInutilizacao) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.ModeloInutilizacaoDfDTO")
                .append("(df.id, df.numero, df.serie) ")
                .append("FROM Df df ")
                .append("INNER JOIN df.dfe dfee ")
                .append("WHERE ")
                .append(" dfee.chave IS NOT NULL AND")
                .append(" df.serie = :serie AND ")
                .append(String.format(" (df.numero BETWEEN '%d' AND '%d') ",
                        dfeInutilizacao.getNumeroInicial(),
                        dfeInutilizacao.getNumeroFinal()));

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("serie", dfeInutilizacao.getSerie());
        return qry.getResultList();
    }

    public Long getDocumentoOrigemIdPorId(Long id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT df.documentoOrigemId ")
                .append("FROM Df df ")
                .append("WHERE ")
                .append(" (df.id = :id) AND ")
                .append(" (df.status % 2) = 0  ");

        mozaikoRepositorio.createQuery(query.toString()).setParameter("id", id);

        // The single result is cast to Long, so documentoOrigemId must map to a Long. Only
        // documents with an even status are considered.
        return (Long) mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .getUniqueResult();
    }

    /**
     * Loads the document for one origin id and type. Unlike the listing queries, it requires
     * status exactly 0 rather than any even value.
     */
    public Df listaDfEntradaIdTipoOrigem(Long idOrigem, Integer tipoOrigem) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT df ")
                .append("FROM Df df ")
                .append("WHERE ")
                .append(" (df.documentoOrigemId = :idOrigem) AND ")
                .append(" (df.documentoOrigemTipo = :tipoOrigem) AND ")
                .append(" (df.status) = 0  ");

        return (Df) mozaikoRepositorio.createQuery(query.toString()).setParameter("idOrigem", idOrigem)
                .setParameter("tipoOrigem", tipoOrigem).getUniqueResult();
    }

    /**
     * Starts from Dfe and joins its Df, matching the key within one establishment at status 0, and
     * returns only id and uuid.
     */
    public ModeloComUuidDTO getDocumentoFiscalPorChave(String chave, Long estabelecimentoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.comum.dto.ModeloComUuidDTO")
                .append("(df.id, df.uuid) ")
                .append("FROM Dfe dfe ")
                .append("INNER JOIN dfe.df df ")
                .append("WHERE ")
                .append(" (dfe.chave = :chave) AND ")
                .append(" (df.estabelecimento.id = :estabelecimentoId) AND ")
                .append(" (df.status) = 0  ");

        return (ModeloComUuidDTO) mozaikoRepositorio.createQuery(query.toString())
                .setParameter("chave", chave)
                .setParameter("estabelecimentoId", estabelecimentoId)
                .getUniqueResult();
    }
}
