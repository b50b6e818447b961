/*
 * Builds and runs JPQL queries over receivable titles and their recebimento lines, for grids,
 * cash-flow views, paid totals and custom reports. Many queries are limited to the establishments
 * visible to the logged-in user and keep only rows whose status is even. listarPadrao is the
 * central filter query. It appends one clause per filled filter field and then binds the named
 * parameters under the same tests, and both buscarComFiltros methods run it with or without
 * paging. The pending and imported cash-flow methods share getQueryFluxoCaixa, which adds the
 * common filters and returns an unexecuted query. One method writes: it stamps a title with the
 * logged-in user and the current UTC time.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.query.QueryWhere;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.financeiro.TituloReceberRecebimento;
import br.com.norterel.modelo.erp.financeiro.dto.TituloReceberGridDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.filtro.FluxoCaixaFiltro;
import br.com.norterel.modelo.erp.financeiro.filtro.TituloFiltro;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

/**
 * Relies on the inherited query factory, the user and visibility lookups and the INIT_GRID cap
 * from RepositorioBase.
 */
@Repository
public class TituloReceberRepositorio extends RepositorioBase<TituloReceber> {

    /**
     * The filter object also supplies the paging settings, so one argument carries both the
     * criteria and the page to fetch.
     */
    public List<TituloReceberGridDTO> buscarComFiltros(TituloFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the same query without a row limit, so every matching row is loaded.
     */
    public List<TituloReceberGridDTO> buscarComFiltrosSemPaginacao(TituloFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the built query without executing it, so each caller decides whether to page it.
     */
    public MozaikoRepositorioQuery listarPadrao(TituloFiltro filtro) {

        StringBuilder query = new StringBuilder();
        // DISTINCT is needed because the left joins to recebimentos and contas gerenciais repeat a
        // title once per joined row. Since cg.nome is part of the projection, a title linked to
        // two contas gerenciais still yields two grid rows.
        query.append("SELECT DISTINCT ")
                .append(" new br.com.norterel.modelo.erp.financeiro.dto.TituloReceberGridDTO ")
                .append(" ( ")
                .append("   tr.id, tr.codigo, p.nome, ep.nome, e.nome, cg.nome, tr.previsao, ")
                .append("   tr.valorLiquido, tr.situacao, tr.status, tr.vencimento, tr.competencia, tr.saldo, tr.observacao ")
                .append(" ) ")
                .append("FROM TituloReceber tr ")
                .append("INNER JOIN tr.pessoa p ")
                .append("INNER JOIN tr.estabelecimento e ")
                .append("INNER JOIN e.empresa ep ")
                .append("LEFT JOIN tr.tituloReceberRecebimentos trr ")
                .append("LEFT JOIN trr.formaPagamento fp ")
                .append("LEFT JOIN tr.tituloReceberContaGerenciais trg ")
                .append("LEFT JOIN trg.contaGerencial cg ")
                .append("WHERE ")
                .append(" (e in ( :estabelecimentos)) AND ");

        // Each optional clause ends with " AND " so that the fixed status test appended last
        // closes the chain. The test that adds a clause must match the test that binds its
        // parameter, or the query has an unbound or unknown name.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (tr.situacao in ( :status )) AND ");
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(tr.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            query.append(" (p in ( :favorecidos )) AND ");
        }

        // Dates are inlined as quoted text from formataDataPerfil rather than bound. A range
        // applies only when both ends are set, so a single missing end drops the whole range.
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate())
                && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query.append(String.format(" (tr.emissao BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }

        if (Objects.nonNull(filtro.getMovimentoData()) && Objects.nonNull(filtro.getMovimentoData().getStartDate())
                && Objects.nonNull(filtro.getMovimentoData().getEndDate())) {
            // movimento lives on the left-joined recebimento. A title matches when any of its
            // recebimentos falls in the range, and a title with no recebimento cannot match while
            // this filter is set.
            query.append(String.format("(trr.movimento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getMovimentoData().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getMovimentoData().getEndDate())));
        }

        if (Objects.nonNull(filtro.getPrevisao()) && Objects.nonNull(filtro.getPrevisao().getStartDate())
                && Objects.nonNull(filtro.getPrevisao().getEndDate())) {
            query.append(String.format(" (tr.previsao BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getEndDate())));
        }

        if (Objects.nonNull(filtro.getVencimento()) && Objects.nonNull(filtro.getVencimento().getStartDate())
                && Objects.nonNull(filtro.getVencimento().getEndDate())) {
            query.append(String.format(" (tr.vencimento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getVencimento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getVencimento().getEndDate())));
        }

        // Zero or negative amounts are treated as "no bound". Any comma in the value's text
        // becomes a dot before it is inlined as a number.
        if (Objects.nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0) {
            query.append(String.format(" (tr.valorLiquido >= %s) AND ",
                    filtro.getValorInicial().toString().replace(",", ".")));
        }

        if (Objects.nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0) {
            query.append(String.format(" (tr.valorLiquido <= %s) AND ",
                    filtro.getValorFinal().toString().replace(",", ".")));
        }

        // The value is written with %d, so it must be an integral type, or String.format throws
        // IllegalFormatConversionException.
        if (Objects.nonNull(filtro.getNatureza())) {
            query.append(String.format(" (tr.natureza = %d) AND ", filtro.getNatureza()));
        }

        // Compares ids, which the binding below extracts from the selected DTOs.
        if (Objects.nonNull(filtro.getContasGerenciais()) && !filtro.getContasGerenciais().isEmpty()) {
            query.append(" (cg.id IN( :contasGerenciais )) AND ");
        }

        if (Objects.nonNull(filtro.getFormasDePagamento()) && !filtro.getFormasDePagamento().isEmpty()) {
            query.append(" fp.id IN ( :formasDePagamento ) AND ");
        }

        // The number's text must have at least three characters. For example, 45 is ignored, while
        // 4512 becomes the pattern %4512%, matched case-insensitively anywhere in the observacao.
        if (Objects.nonNull(filtro.getNumeroNf()) && filtro.getNumeroNf().toString().length() > 2) {
            query.append(" (LOWER(tr.observacao) like LOWER(:numeroNfObservacao)) AND ");
        }

        if (Objects.nonNull(filtro.getObservacao()) && !filtro.getObservacao().isEmpty()) {
            query.append(" (LOWER(tr.observacao) like LOWER(:observacao)) AND ");
        }

        // With both months set, the formatted competencia is compared as a range. With only one
        // month set, a LIKE with wildcards on both sides matches that single month.
        if (Objects.nonNull(filtro.getCompetenciaInicial())&& Objects.nonNull(filtro.getCompetenciaFinal())) {
            query.append(String.format(" (to_char(tr.competencia, '%s') BETWEEN '%s' AND '%s') AND ",
                    "yyyy-MM",
                    DataHoraUtilitario.formataDataAnoMes(filtro.getCompetenciaInicial()),
                    DataHoraUtilitario.formataDataAnoMes(filtro.getCompetenciaFinal())));
        } else if (Objects.nonNull(filtro.getCompetenciaInicial())) {
            query.append(String.format(" (to_char(tr.competencia, '%s') like '%s') AND ",
                    "yyyy-MM",
                    "%".concat(DataHoraUtilitario.formataDataAnoMes(filtro.getCompetenciaInicial())).concat("%")));
        } else if (Objects.nonNull(filtro.getCompetenciaFinal())) {
            query.append(String.format(" (to_char(tr.competencia, '%s') like '%s') AND ",
                    "yyyy-MM",
                    "%".concat(DataHoraUtilitario.formataDataAnoMes(filtro.getCompetenciaFinal())).concat("%")));
        }

        // Closes the chain of ANDs and keeps only titles with an even status value.
        query.append(" (tr.status % 2) = 0 ");

        // A positive registro lists the newest ids first; otherwise rows come in ascending id
        // order.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY tr.id DESC");
        } else {
            query.append("ORDER BY tr.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // The situation enums are reduced to their integer ids, because tr.situacao is compared
        // against plain values.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            List<Integer> status = new ArrayList<>();
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));
            qry.setParameter("status", status);
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        // When the filter names no establishment, the query falls back to every establishment the
        // logged-in user can see.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", filtro.getFavorecidos());
        }

        if (Objects.nonNull(filtro.getContasGerenciais()) && !filtro.getContasGerenciais().isEmpty()) {
            qry.setParameter("contasGerenciais", filtro.getContasGerenciais().stream()
                    .map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        if (Objects.nonNull(filtro.getFormasDePagamento()) && !filtro.getFormasDePagamento().isEmpty()) {
            qry.setParameter("formasDePagamento", filtro.getFormasDePagamento().stream()
                    .map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        if (Objects.nonNull(filtro.getNumeroNf()) && filtro.getNumeroNf().toString().length() > 2) {
            qry.setParameter("numeroNfObservacao", "%".concat(filtro.getNumeroNf().toString()).concat("%"));
        }

        if (Objects.nonNull(filtro.getObservacao()) && !filtro.getObservacao().isEmpty()) {
            qry.setParameter("observacao", "%".concat(filtro.getObservacao()).concat("%"));
        }

        return qry;
    }

    /**
     * Lists one row per recebimento of the given titles, newest first, with the payment form name.
     * The inner join on formaPagamento leaves out recebimentos that have no payment form.
     */
    public List<TituloReceberGridDTO> listarTituloReceberRecebimento(List<Long> ids) {
        QueryTool queryTool = new QueryTool();
        QueryWhere queryWhere = queryTool
                .selectDistinct("" +
                        " new br.com.norterel.modelo.erp.financeiro.dto.TituloReceberGridDTO "
                        +" ( "
                        +"   trr.id, trr.movimento, trr.valor, trr.situacao, tr.id, tr.situacao, fp.nome "
                        +"  ) ")
                .from("TituloReceberRecebimento trr ")
                .innerJoin("trr.tituloReceber tr ")
                .innerJoin("trr.formaPagamento fp ")
                .where("(tr.id in (:ids))");

        // The even-status test on recebimentos is added only when ids is not empty.
        if (!ids.isEmpty()) {
            queryWhere.and("(trr.status % 2) = 0");
        }

        queryWhere.orderByDesc("trr.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL());
        // ids is bound in every case, because the IN clause is always part of the query.
        qry.setParameter("ids", ids);
        return qry.getResultList();
    }


    @Override
    public List<TituloReceberGridDTO> listar() {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.financeiro.dto.TituloReceberGridDTO")
                .append("(t.id, t.codigo, p.nome, r.nome, e.nome, t.dataPrevisao, t.valorLiquido, t.situacao)")
                .append("FROM TituloReceber t ")
                .append("INNER JOIN t.pessoa p ")
                .append("INNER JOIN t.estabelecimento e ")
                .append("INNER JOIN e.empresa r ")
                .append("WHERE ")
                .append(" (t.estabelecimento IN( :estabelecimentos )) AND ")
                .append(" (t.status % 2) = 0 ")
                .append("ORDER BY t.id DESC");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        return qry.setMaxResults(INIT_GRID).getResultList();
    }

    /**
     * Reloads the given titles as entities, keeping only those that are in the user's visible
     * establishments and have an even status, ordered by id.
     */
    public List<TituloReceber> listar(List<TituloReceber> titulos) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT t ")
                .append("FROM TituloReceber t ")
                .append("WHERE ")
                .append(" (t in( :titulos ) ) AND ")
                .append(" (t.estabelecimento IN( :estabelecimentos )) AND ")
                .append(" (t.status % 2) = 0 ")
                .append("ORDER BY t.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("titulos", !Objects.isNull(titulos) && !titulos.isEmpty() ? titulos : null)
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }

    /**
     * Finds the titles generated from one source document, identified by its id together with its
     * type, within the user's visible establishments.
     */
    public List<TituloReceber> buscarPorDocumentoETipo(Long documentoOrigemId, Integer documentoOrigemTipo) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT t ")
                 .append("FROM TituloReceber t ")
                 .append("WHERE ")
                 .append(" (t.estabelecimento IN( :estabelecimentos )) AND ")
                 .append(" (t.documentoOrigemId = :documentoOrigemId) AND ")
                 .append(" (t.documentoOrigemTipo = :documentoOrigemTipo) AND ")
                .append(" (t.status % 2) = 0");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento())
                .setParameter("documentoOrigemId", documentoOrigemId)
                .setParameter("documentoOrigemTipo", documentoOrigemTipo)
             .getResultList();
    }

    /**
     * Cash-flow pending titles: those whose situacao equals the AUTORIZADO value.
     * getQueryFluxoCaixa then adds the shared filters.
     */
    public List<TituloReceber> listarPorFiltroFluxoCaixaPendente(FluxoCaixaFiltro filtro) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT tp ")
                .append("FROM TituloReceber tp ")
                .append("INNER JOIN tp.estabelecimento e ")
                .append("LEFT JOIN tp.tituloReceberRecebimentos trr ")
                .append("INNER JOIN trr.formaPagamento fp ")
                .append("INNER JOIN trr.conta co ")
                .append("INNER JOIN tp.tituloReceberContaGerenciais cc ")
                .append("WHERE ")
                .append(" (tp.status % 2) = 0")
                .append(" AND (tp.situacao in( :statusTitulo ))");

        List<TituloReceber> lista = getQueryFluxoCaixa(query, filtro,
                TituloPagarStatusEnum.AUTORIZADO).getResultList();

        return lista;
    }

    /**
     * Cash-flow titles in the PAGO situation that have no conta gerencial linked, as required by
     * the cc IS NULL test.
     */
    public List<TituloReceber> listarPorFiltroFluxoCaixaEfetivadoImportado(FluxoCaixaFiltro filtro) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT tp ")
                .append("FROM TituloReceber tp ")
                .append("INNER JOIN tp.estabelecimento e ")
                .append("LEFT JOIN tp.tituloReceberRecebimentos trr ")
                .append("INNER JOIN trr.formaPagamento fp ")
                .append("INNER JOIN trr.conta co ")
                .append("LEFT JOIN tp.tituloReceberContaGerenciais cc ")
                .append("WHERE ")
                .append(" (tp.status % 2) = 0")
                .append(" AND (tp.situacao in( :statusTitulo )) ")
                .append(" AND cc is NULL ");

        List<TituloReceber> lista = getQueryFluxoCaixa(query, filtro,
                TituloPagarStatusEnum.PAGO).getResultList();

        return lista;
    }

    /**
     * Appends the shared cash-flow filters to a query that already ends in a WHERE condition, so
     * each addition starts with AND. It then binds statusTitulo to the single given enum value,
     * plus the optional ids. The caller executes the result.
     */
    private MozaikoRepositorioQuery getQueryFluxoCaixa(StringBuilder query, FluxoCaixaFiltro filtro,
                                                 TituloPagarStatusEnum tituloPagarStatusEnum) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        // A chosen establishment narrows the results further but is still intersected with the
        // visible set bound below.
        if (Objects.nonNull(filtro.getEstabelecimento())) {
            query.append(" AND (e.id = :id) ");
        }

        query.append(" AND (tp.estabelecimento in( :estabelecimentos )) ");

        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getData())
                && Objects.nonNull(filtro.getData().getStartDate()) && Objects.nonNull(filtro.getData().getEndDate())) {

            // These dates use formataData, not the formataDataPerfil used by listarPadrao, and are
            // also inlined as quoted text.
            query.append(String.format(" AND (tp.previsao BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataData(filtro.getData().getStartDate()),
                    DataHoraUtilitario.formataData(filtro.getData().getEndDate())));
        }

        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getFormaPagamento())) {
            query.append(" AND (fp.id = :idFormaPagamento ) ");
        }

        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getConta())) {
            query.append(" AND (co.id = :idConta ) ");
        }

        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getVencimentoReal())
                && Objects.nonNull(filtro.getVencimentoReal().getStartDate())
                && Objects.nonNull(filtro.getVencimentoReal().getEndDate())) {

            query.append(String.format(" AND (tp.vencimentoReal BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataData(filtro.getVencimentoReal().getStartDate()),
                    DataHoraUtilitario.formataData(filtro.getVencimentoReal().getEndDate())));
        }

        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getCompetencia())) {

            // Both month bounds come from the one competencia value, turned into that month's
            // first and last day by the two helpers.
            query.append(String.format(" AND (tp.competencia BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataDataPrimeiroDiaMes(filtro.getCompetencia()),
                    DataHoraUtilitario.formataDataUltimoDiaMes(filtro.getCompetencia())));
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.
                createQuery(query.toString())
                .setParameter("statusTitulo", tituloPagarStatusEnum.getValue());

        // Bindings mirror the appends above under the same tests, so every named parameter in the
        // text gets a value.
        if (Objects.nonNull(filtro.getEstabelecimento())) {
            qry.setParameter("id", filtro.getEstabelecimento().getId());
        }
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getFormaPagamento())) {
            qry.setParameter("idFormaPagamento", filtro.getFormaPagamento().getId());
        }

        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getConta())) {
            qry.setParameter("idConta",  filtro.getConta().getId());
        }

        return qry;
    }

    /**
     * Returns recebimento lines, not titles: lines in the PAGO situation whose title belongs to a
     * visible establishment. The inner join on contas gerenciais requires the title to have at
     * least one.
     */
    public List<TituloReceberRecebimento> listarPorFiltroFluxoCaixaEfetivado(FluxoCaixaFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT p ")
                .append("FROM TituloReceberRecebimento p ")
                .append("INNER JOIN p.tituloReceber tp ")
                .append("INNER JOIN tp.tituloReceberContaGerenciais cg ")
                .append("INNER JOIN tp.estabelecimento e ")
                .append("INNER JOIN p.recebimento r ")
                .append("WHERE ")
                .append(" (p.status % 2) = 0")
                .append(" AND (p.situacao in( :statusPago ))")
                .append(" AND (tp.estabelecimento in( :estabelecimentos )) ");

        if (Objects.nonNull(filtro.getEstabelecimento())) {
            query.append(" AND (e.id = :id) ");
        }

        if (Objects.nonNull(filtro) && Objects.nonNull(filtro.getData())
                && Objects.nonNull(filtro.getData().getStartDate()) && Objects.nonNull(filtro.getData().getEndDate())) {

            // The period is tested on the movement date of the linked recebimento, not on the
            // title's dates.
            query.append(String.format(" AND (r.dataMovimento BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataData(filtro.getData().getStartDate()),
                    DataHoraUtilitario.formataData(filtro.getData().getEndDate())));
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.
                createQuery(query.toString())
                .setParameter("statusPago", TituloPagarStatusEnum.PAGO.getValue());

        if (Objects.nonNull(filtro.getEstabelecimento())) {
            qry.setParameter("id", filtro.getEstabelecimento().getId());
        }
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        List<TituloReceberRecebimento> lista = qry.getResultList();
        return lista;
    }

    /**
     * Sums the values of a title's recebimento lines whose linked recebimento is in the PAGO
     * situation, counting only even-status titles and lines. For example, two such lines of 100
     * and 50 return 150. coalesce makes the result 0 when no line qualifies.
     */
    public BigDecimal getValorPago(Long id) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        QueryTool queryTool = new QueryTool();
        queryTool
                .select("coalesce(sum(trr.valor),0)")
                .from("TituloReceber t")
                .innerJoin("t.tituloReceberRecebimentos trr")
                .innerJoin("trr.recebimento r")
                .where("t.id = :id")
                .and("r.situacao =:situacao")
                .and("t.estabelecimento IN(:estabelecimentos)")
                .and("t.status % 2 = 0")
                .and("trr.status % 2 = 0")
                .and("trr.recebimento is not null");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("id", id)
                .setParameter("situacao", TituloPagarStatusEnum.PAGO.getValue())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        return qry.getUniqueResult();
    }

    /**
     * Returns the name of a conta gerencial linked to the title, without any visibility or status
     * filter.
     */
    public String buscarContaGerencialPorTituloId(Long id) {
        QueryTool queryTool = new QueryTool();
        queryTool.selectDistinct("cg.nome")
                .from("TituloReceber tr")
                .innerJoin("tr.tituloReceberContaGerenciais tcg")
                .innerJoin("tcg.contaGerencial cg")
                .where("tr.id =:id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("id", id);
        // With several linked accounts, only one name is returned. There is no ORDER BY, so which
        // one is not fixed.
        return qry.setMaxResults(1).getUniqueResult();
    }

    /**
     * Bulk update that records the logged-in user, as a reduced reference built from that user's
     * id, and the current UTC time as the title's last edit.
     */
    public void updateUsuarioLogado(Long id) {
        final UsuarioR usuario = new UsuarioR(retornaUsuarioLogado().getId());
        mozaikoRepositorio.createQuery("UPDATE TituloReceber p SET p.usuario =:usuario, p.edicao =:edicao WHERE p.id =:id")
                .setParameter("id", id)
                .setParameter("usuario", usuario)
                .setParameter("edicao", DataHoraUtilitario.dataUTC())
                .executeUpdate();
    }

    /**
     * Returns which of the given source-document ids already have a title of the given origin type
     * in the given establishment. There is no status filter and no DISTINCT, so an id linked to
     * several titles appears more than once.
     */
    public List<Long> recuperaCartaoReceberVinculadoAoTituloReceber(Long estabelecimentoId, List<Long> cartoesAReceber, Integer documentoOrigemTipo) {
        QueryTool queryTool = new QueryTool();
        queryTool.select("t.documentoOrigemId")
                .from("TituloReceber t")
                .innerJoin("t.estabelecimento e")
                .where("e.id = :estabelecimento")
                .and("t.documentoOrigemId IN( :cartoesAReceber )")
                .and("t.documentoOrigemTipo = :documentoOrigemTipo");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("estabelecimento", estabelecimentoId)
                .setParameter("cartoesAReceber", cartoesAReceber)
                .setParameter("documentoOrigemTipo", documentoOrigemTipo);

        return qry.getResultList();
    }

    /**
     * Supplies the FROM clause and the optional joins for custom reports over TituloReceber.
     * RelatorioQuery then combines them with the report fields and the user's visible
     * establishments.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tituloReceber.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tituloReceber.tituloReceberRecebimentos", "tituloReceberRecebimentos"));
        // This join starts from the tituloReceberRecebimentos alias and names it as its last
        // argument, so it depends on the join declared just above.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tituloReceberRecebimentos.recebimento", ObjetoUtilitario.JOIN_PREFIXO.concat("tituloReceber_tituloReceberRecebimentos_recebimento"), "tituloReceberRecebimentos"));

        StringBuilder query = new StringBuilder();
        query.append(" FROM TituloReceber tituloReceber ");

        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }
}
