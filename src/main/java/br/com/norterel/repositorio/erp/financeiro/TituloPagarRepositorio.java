/*
 * Builds and runs JPQL queries over payable titles (TituloPagar) and their payments through the
 * inherited mozaikoRepositorio. Nearly every query limits rows to a set of establishments, taken
 * from the filter or from the user's visibility, and keeps only rows whose status is even.
 * listarPadrao builds a filterable grid query in two passes: the first adds the conditions and the
 * second binds their named parameters, so both passes must test the same filter fields. The
 * cash-flow methods share getQueryParametroFluxoCaixa, which appends common conditions to a query
 * the caller started and then binds its parameters. Other methods sum payments, fetch a management
 * account name, stamp the editor and edit time, and supply joins for custom reports.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.query.QueryWhere;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloPagarPagamento;
import br.com.norterel.modelo.erp.financeiro.dto.TituloPagarGridDTO;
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
 * Spring repository for TituloPagar. The inherited base supplies mozaikoRepositorio,
 * retornaVisibilidadeDoUsuario, retornaUsuarioLogado and INIT_GRID, which the methods here rely
 * on.
 */
@Repository
public class TituloPagarRepositorio extends RepositorioBase<TituloPagar> {

    /**
     * Runs the listarPadrao query but returns only the page that the filter describes, through
     * getPaginationResultList.
     */
    public List<TituloPagarGridDTO> buscarComFiltros(TituloFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }
    
    /**
     * Runs the same query as buscarComFiltros and returns every matching row with no paging.
     */
    public List<TituloPagarGridDTO> buscarComFiltrosSemPaginacao(TituloFiltro filtro){
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query unexecuted so callers choose paging. The left joins to payments and
     * management accounts can yield several rows per title, and selectDistinct collapses identical
     * DTO rows. The estabelecimentos condition is always present because that parameter is always
     * bound further down.
     */
    public MozaikoRepositorioQuery listarPadrao(TituloFiltro filtro) {
        QueryTool queryTool = new QueryTool();
        QueryWhere queryWhere = queryTool.selectDistinct(""
                .concat(" new br.com.norterel.modelo.erp.financeiro.dto.TituloPagarGridDTO ")
                .concat(" ( ")
                .concat("   tp.id, tp.codigo, p.nome, ep.nome, e.nome, cg.nome, tp.previsao, ")
                .concat("   tp.valorLiquido, tp.situacao, tp.status, tp.vencimento, tp.competencia, tp.saldo, tp.observacao ")
                .concat("  ) "))
                .from("TituloPagar tp")
                .innerJoin("tp.pessoa p")
                .innerJoin("tp.estabelecimento e")
                .innerJoin("e.empresa ep")
                .leftJoin("tp.tituloPagarPagamentos tpp")
                .leftJoin("tpp.formaPagamento fp")
                .leftJoin("tp.tituloPagarContaGerenciais tcg")
                .leftJoin("tcg.contaGerencial cg")
                .where("(e in (:estabelecimentos))");

        // Every named parameter added in this pass needs a matching setParameter in the second
        // pass, and the tests must agree, because an unbound named parameter makes the query fail
        // to run.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            queryWhere.and("(tp.situacao in (:status))");
        }
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Case-insensitive substring match, since the value is wrapped in % when bound. For
            // example, code "12" matches "A-120".
            queryWhere.and("(LOWER(tp.codigo) LIKE LOWER(:codigo))");
        }
        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            queryWhere.and("(p in (:favorecidos))");
        }
        // Date ranges are written into the query as literals formatted by formataDataPerfil. A
        // range with only one end set adds no condition, and BETWEEN includes both ends.
        if (Objects.nonNull(filtro.getEmissao())
                && Objects.nonNull(filtro.getEmissao().getStartDate())
                && Objects.nonNull(filtro.getEmissao().getEndDate())) {

            queryWhere.and(String.format("(tp.emissao BETWEEN '%s' AND '%s')",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }
        if (Objects.nonNull(filtro.getMovimentoData())
                && Objects.nonNull(filtro.getMovimentoData().getStartDate())
                && Objects.nonNull(filtro.getMovimentoData().getEndDate())) {

            // tpp comes from a left join on payments, so a title matches when any of its payments
            // has a movimento in range. A title with no payments has a null movimento, which never
            // satisfies BETWEEN.
            queryWhere.and(String.format("(tpp.movimento BETWEEN '%s' AND '%s')",
                    DataHoraUtilitario.formataDataPerfil(filtro.getMovimentoData().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getMovimentoData().getEndDate())));
        }
        if (Objects.nonNull(filtro.getPrevisao())
                && Objects.nonNull(filtro.getPrevisao().getStartDate())
                && Objects.nonNull(filtro.getPrevisao().getEndDate())) {
            queryWhere.and(String.format("(tp.previsao BETWEEN '%s' AND '%s')",
                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getEndDate())));
        }
        if (Objects.nonNull(filtro.getVencimento())
                && Objects.nonNull(filtro.getVencimento().getStartDate())
                && Objects.nonNull(filtro.getVencimento().getEndDate())) {
            queryWhere.and(String.format("(tp.vencimento BETWEEN '%s' AND '%s')",
                    DataHoraUtilitario.formataDataPerfil(filtro.getVencimento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getVencimento().getEndDate())));
        }

        // Only a positive bound is applied, so 0 or a negative value means no lower limit. The
        // number is written as a literal with a dot as the decimal separator; for example, 150.5
        // gives tp.valorLiquido >= 150.5.
        if (Objects.nonNull(filtro.getValorInicial())
                && filtro.getValorInicial() > 0d) {
            queryWhere.and(String.format("(tp.valorLiquido >= %s)", filtro.getValorInicial().toString().replace(",", ".")));
        }

        if (Objects.nonNull(filtro.getValorFinal())
                && filtro.getValorFinal() > 0d) {
            queryWhere.and(String.format("(tp.valorLiquido <= %s)", filtro.getValorFinal().toString().replace(",", ".")));
        }

        // Management accounts are matched by id; the second pass maps each ModeloDTO to its id.
        if (Objects.nonNull(filtro.getContasGerenciais()) && !filtro.getContasGerenciais().isEmpty()) {
            queryWhere.and("(cg.id IN( :contasGerenciais ))");
        }

        if (Objects.nonNull(filtro.getFormasDePagamento()) && !filtro.getFormasDePagamento().isEmpty()) {
            queryWhere.and("fp.id IN ( :formasDePagamento )");
        }

        // The invoice number is used only when its text is longer than two characters, so 123 is
        // searched but 45 is ignored. It is matched as a substring of observacao, and if the
        // observacao filter is also set, both substrings must appear.
        if (Objects.nonNull(filtro.getNumeroNf()) && filtro.getNumeroNf().toString().length() > 2) {
            queryWhere.and("(LOWER(tp.observacao) like LOWER(:numeroNfObservacao))");
        }
        
        if (Objects.nonNull(filtro.getObservacao()) && !filtro.getObservacao().isEmpty()) {
            queryWhere.and("(LOWER(tp.observacao) like LOWER(:observacao))");
        }

        // With both bounds set, the year-month text of competencia is compared with BETWEEN. With
        // only one bound, a LIKE on that single month applies, so a start alone keeps only that
        // month and not the months after it.
        if (Objects.nonNull(filtro.getCompetenciaInicial()) && Objects.nonNull(filtro.getCompetenciaFinal())) {
            queryWhere.and(String.format("(to_char(tp.competencia, '%s') BETWEEN '%s' AND '%s')", "yyyy-MM",
                    DataHoraUtilitario.formataDataAnoMes(filtro.getCompetenciaInicial()), DataHoraUtilitario.formataDataAnoMes(filtro.getCompetenciaFinal())));

        } else if (Objects.nonNull(filtro.getCompetenciaInicial())) {
            queryWhere.and(String.format("(to_char(tp.competencia, '%s') like '%s')", "yyyy-MM",
                            "%".concat(DataHoraUtilitario.formataDataAnoMes(filtro.getCompetenciaInicial())).concat("%")));
        } else if (Objects.nonNull(filtro.getCompetenciaFinal())) {
            queryWhere.and(String.format("(to_char(tp.competencia, '%s') like '%s')", "yyyy-MM",
                            "%".concat(DataHoraUtilitario.formataDataAnoMes(filtro.getCompetenciaFinal())).concat("%")));
        }

        // Keeps only titles whose status is even, the same rule the other queries here apply.
        queryWhere.and("(tp.status % 2) = 0");
        
        // A positive registro sorts newest id first; any other value sorts by ascending id.
        if(filtro.getRegistro() > 0)
            queryWhere.orderByDesc("tp.id");
        else
            queryWhere.orderByAsc("tp.id");

        // Second pass: the JPQL is now fixed and only the parameters that the first pass
        // referenced are bound.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL());

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            // The situation enums are converted to their integer ids for the IN list.
            List<Integer> status = new ArrayList<>();
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));
            qry.setParameter("status", status);
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%".concat(filtro.getCodigo()).concat("%"));
        }

        // estabelecimentos is always bound. When the filter gives none, the user's visible
        // establishments are used instead.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", filtro.getFavorecidos());
        }

        if (Objects.nonNull(filtro.getContasGerenciais()) && !filtro.getContasGerenciais().isEmpty()) {
            qry.setParameter("contasGerenciais", filtro.getContasGerenciais().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        if (Objects.nonNull(filtro.getFormasDePagamento()) && !filtro.getFormasDePagamento().isEmpty()) {
            qry.setParameter("formasDePagamento", filtro.getFormasDePagamento().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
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
     * Returns one DTO per payment of the given titles, newest payment first, using the DTO
     * constructor that takes payment fields. ids must not be null because isEmpty is called on it.
     * The even-status condition on payments is added only when ids is non-empty.
     */
    public List<TituloPagarGridDTO> listarTituloPagarPagamento(List<Long> ids){
        QueryTool queryTool = new QueryTool();
        QueryWhere queryWhere = queryTool.selectDistinct(""
                .concat(" new br.com.norterel.modelo.erp.financeiro.dto.TituloPagarGridDTO ")
                .concat(" ( ")
                .concat("   tpp.id, tpp.movimento, tpp.valor, tpp.situacao, tp.id, tp.situacao, fp.nome ")
                .concat("  ) "))
                .from("TituloPagarPagamento tpp ")
                .innerJoin("tpp.tituloPagar tp ")
                .innerJoin("tpp.formaPagamento fp ")
                .where("(tp.id in (:ids))");
        
        if(!ids.isEmpty())
            queryWhere.and("(tpp.status % 2) = 0");
        
        queryWhere.orderByDesc("tpp.id");
        
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL());
            // The ids parameter is bound whether or not the list is empty.
            qry.setParameter("ids", ids);
        return qry.getResultList();
    }

    /**
     * Default grid load: at most INIT_GRID titles with even status, newest first, from the user's
     * visible establishments, built with the eight-argument DTO constructor.
     */
    @Override
    public List<TituloPagarGridDTO> listar() {
        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        QueryTool queryTool = new QueryTool();

        queryTool.selectDistinct(""
                .concat(" new br.com.norterel.modelo.erp.financeiro.dto.TituloPagarGridDTO ")
                .concat(" ( ")
                .concat("   t.id, t.codigo, p.nome, r.nome, e.nome, t.dataPrevisao, t.valorLiquido, t.situacao ")
                .concat("  ) "))
                .from("TituloPagar t")
                .innerJoin("t.pessoa p")
                .innerJoin("t.estabelecimento e")
                .innerJoin("e.empresa r")
                .where("t.estabelecimento IN(:estabelecimentos)").and("t.status % 2 = 0").orderByDesc("t.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL());
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        return qry.setMaxResults(INIT_GRID).getResultList();
    }

    /**
     * Reloads the given titles as entities, keeping those in visible establishments with even
     * status, ordered by ascending id. A null or empty list is bound as null rather than as an
     * empty collection.
     */
    public List<TituloPagar> listar(List<TituloPagar> titulos) {
        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        QueryTool queryTool = new QueryTool();
        queryTool.selectDistinct("t")
                .from("TituloPagar t")
                .where("t in(:titulos)")
                .and("t.estabelecimento IN(:estabelecimentos)")
                .and("t.status % 2 = 0")
                .orderByAsc("t.id");
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("titulos", !Objects.isNull(titulos) && !titulos.isEmpty() ? titulos : null);
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        return qry.getResultList();
    }

    /**
     * Finds titles generated from a source document, matched by the document's id and type, within
     * visible establishments and with even status.
     */
    public List<TituloPagar> buscarPorDocumentoETipo(Long documentoOrigemId, Integer documentoOrigemTipo) {
        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT t ")
                .append("FROM TituloPagar t ")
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
     * Pending cash flow: titles with situation AUTORIZADO. The inner joins mean only titles with a
     * payment that has both a payment form and an account, and with at least one
     * management-account link, are returned.
     */
    public List<TituloPagar> listarPorFiltroFluxoCaixaPendente(FluxoCaixaFiltro filtro) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT tp ")
                .append("FROM TituloPagar tp ")
                .append("INNER JOIN tp.estabelecimento e ")
                .append("LEFT JOIN tp.tituloPagarPagamentos tpp ")
                .append("INNER JOIN tpp.formaPagamento fp ")
                .append("INNER JOIN tpp.conta co ")
                .append("INNER JOIN tp.tituloPagarContaGerenciais cc ")
                .append("WHERE ")
                .append(" (tp.status % 2) = 0")
                .append(" AND (tp.situacao in( :statusTitulo ))");

        // The query ends with the statusTitulo condition, so the helper can keep appending with
        // AND.
        List<TituloPagar> lista = getQueryParametroFluxoCaixa(query, filtro, TituloPagarStatusEnum.AUTORIZADO).getResultList();
        return lista;
    }
    
    /**
     * Paid titles with no management account: the left join on tituloPagarContaGerenciais together
     * with cc is null keeps only titles that have no such link.
     */
    public List<TituloPagar> listarPorFiltroFluxoCaixaEfetivadoImportado(FluxoCaixaFiltro filtro) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT tp ")
                .append("FROM TituloPagar tp ")
                .append("INNER JOIN tp.estabelecimento e ")
                .append("LEFT JOIN tp.tituloPagarPagamentos tpp ")
                .append("INNER JOIN tpp.formaPagamento fp ")
                .append("INNER JOIN tpp.conta co ")
                .append("LEFT JOIN tp.tituloPagarContaGerenciais cc ")
                .append("WHERE ")
                .append(" (tp.status % 2) = 0")
                .append(" AND (tp.situacao in( :statusTitulo )) ")
                .append(" AND cc is null ");
        List<TituloPagar> lista = getQueryParametroFluxoCaixa(query, filtro, TituloPagarStatusEnum.PAGO).getResultList();
        return lista;
    }
    
    /**
     * Appends the shared cash-flow conditions to the caller's query, then creates it and binds the
     * parameters. The query must already define aliases tp, e, fp and co and contain
     * :statusTitulo. For example, with establishment 7 and account 3, it appends e.id = :id and
     * co.id = :idConta and binds 7 and 3.
     */
    private MozaikoRepositorioQuery getQueryParametroFluxoCaixa(StringBuilder query, FluxoCaixaFiltro filtro, TituloPagarStatusEnum tituloPagarStatusEnum) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        
        // filtro must not be null, since getEstabelecimento is called on it directly here and
        // again at binding time.
        if (Objects.nonNull(filtro.getEstabelecimento())) {
            query.append(" AND (e.id = :id) ");
        }
        query.append(" AND (tp.estabelecimento in( :estabelecimentos )) ");

        // These ranges use formataData, not the formataDataPerfil used by listarPadrao, and are
        // inlined as literals.
        if (Objects.nonNull(filtro)
                && Objects.nonNull(filtro.getData())
                && Objects.nonNull(filtro.getData().getStartDate())
                && Objects.nonNull(filtro.getData().getEndDate())) {
            query.append(String.format(" AND (tp.previsao BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataData(filtro.getData().getStartDate()),
                    DataHoraUtilitario.formataData(filtro.getData().getEndDate())));
        }
        
        if (Objects.nonNull(filtro)
                && Objects.nonNull(filtro.getFormaPagamento())) {
            query.append(" AND (fp.id = :idFormaPagamento ) ");
        }
        if (Objects.nonNull(filtro)
                && Objects.nonNull(filtro.getConta())) {
            query.append(" AND (co.id = :idConta ) ");
        }
        if (Objects.nonNull(filtro)
                && Objects.nonNull(filtro.getVencimentoReal())
                && Objects.nonNull(filtro.getVencimentoReal().getStartDate())
                && Objects.nonNull(filtro.getVencimentoReal().getEndDate())) {
            query.append(String.format(" AND (tp.vencimentoReal BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataData(filtro.getVencimentoReal().getStartDate()),
                    DataHoraUtilitario.formataData(filtro.getVencimentoReal().getEndDate())));
        }
        
        // A competence date widens to its whole month, from the first to the last day, through the
        // two DataHoraUtilitario helpers.
        if (Objects.nonNull(filtro)
                && Objects.nonNull(filtro.getCompetencia())) {
            query.append(String.format(" AND (tp.competencia BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataDataPrimeiroDiaMes(filtro.getCompetencia()),
                    DataHoraUtilitario.formataDataUltimoDiaMes(filtro.getCompetencia())));
        }
        // statusTitulo receives the single enum value passed by the caller, even though the
        // condition uses IN.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("statusTitulo", tituloPagarStatusEnum.getValue());
        
        if (Objects.nonNull(filtro.getEstabelecimento())) {
            qry.setParameter("id", filtro.getEstabelecimento().getId());
        }
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        
        if (Objects.nonNull(filtro)
                && Objects.nonNull(filtro.getFormaPagamento())) {
            qry.setParameter("idFormaPagamento", filtro.getFormaPagamento().getId());
        }
        if (Objects.nonNull(filtro)
                && Objects.nonNull(filtro.getConta())) {
            qry.setParameter("idConta", filtro.getConta().getId());
        }
        return qry;
    }
    
    /**
     * Effective cash flow counted by payment rows: payments with PAGO situation whose linked
     * pagamento has a dataMovimento in range. The inner join requires the title to have a
     * management-account link. filtro must not be null, since getEstabelecimento is called on it
     * directly.
     */
    public List<TituloPagarPagamento> listarPorFiltroFluxoCaixaEfetivado(FluxoCaixaFiltro filtro) {        
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT p ")
                .append("FROM TituloPagarPagamento p ")
                .append("INNER JOIN p.tituloPagar tp ")
                .append("INNER JOIN tp.tituloPagarContaGerenciais cg ")
                .append("INNER JOIN tp.estabelecimento e ")
                .append("INNER JOIN p.pagamento g ")
                .append("WHERE ")
                .append(" (p.status % 2) = 0").append(" AND (p.situacao in( :statusPago )) ")
                .append(" AND (tp.estabelecimento in( :estabelecimentos )) ");


        if (Objects.nonNull(filtro.getEstabelecimento())) {
            query.append(" AND (e.id = :id) ");
        }
        
        if (Objects.nonNull(filtro)
                && Objects.nonNull(filtro.getData())
                && Objects.nonNull(filtro.getData().getStartDate())
                && Objects.nonNull(filtro.getData().getEndDate())) {
            query.append(String.format(" AND (g.dataMovimento BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataData(filtro.getData().getStartDate()),
                    DataHoraUtilitario.formataData(filtro.getData().getEndDate())));
        }
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("statusPago", TituloPagarStatusEnum.PAGO.getValue());
        
        if (Objects.nonNull(filtro.getEstabelecimento())) {
            qry.setParameter("id", filtro.getEstabelecimento().getId());
        }
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        
        List<TituloPagarPagamento> lista = qry.getResultList();
        return lista;
    }

    /**
     * Sums the values of a title's payments whose pagamento situation equals the PAGO value,
     * counting only titles and payments with even status. coalesce gives 0 when none match; for
     * example, payments of 100 and 50.25 give 150.25.
     */
    public BigDecimal getValorPago(Long id) {
        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        QueryTool queryTool = new QueryTool();
        
        queryTool.select("coalesce(sum(tpp.valor),0)")
                .from("TituloPagar t")
                .innerJoin("t.tituloPagarPagamentos tpp")
                .innerJoin("tpp.pagamento p")
                .where("t.id = :id")
                .and("p.situacao =:situacao")
                .and("t.estabelecimento IN(:estabelecimentos)")
                .and("t.status % 2 = 0")
                .and("tpp.status % 2 = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("id", id)
                .setParameter("situacao", TituloPagarStatusEnum.PAGO.getValue())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        // The result is returned as a BigDecimal, so tpp.valor must stay a BigDecimal for the sum to
        // match.
        return qry.getUniqueResult();
    }

    /**
     * Returns the name of one management account linked to the title. setMaxResults(1) keeps a
     * title with several accounts from yielding more than one row for getUniqueResult. This query
     * has no establishment restriction.
     */
    public String buscarContaGerencialPorTituloId(Long id) {
        QueryTool queryTool = new QueryTool();
        queryTool.selectDistinct("cg.nome")
                .from("TituloPagar tp")
                .innerJoin("tp.tituloPagarContaGerenciais tcg")
                .innerJoin("tcg.contaGerencial cg")
                .where("tp.id =:id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("id", id);

        return qry.setMaxResults(1).getUniqueResult();

    }

    /**
     * Bulk JPQL update that stamps the logged user and the current UTC time on the title. As with
     * any executeUpdate, it needs an active transaction, and entities already loaded in the
     * persistence context are not refreshed by it. UsuarioR is built from the user's id alone.
     */
    public void updateUsuarioLogado(Long id) {
        UsuarioR usuario = new UsuarioR(retornaUsuarioLogado().getId());
        mozaikoRepositorio.createQuery("UPDATE TituloPagar p SET p.usuario =:usuario, p.edicao =:edicao WHERE p.id =:id")
                .setParameter("id", id)
                .setParameter("usuario", usuario)
                .setParameter("edicao", DataHoraUtilitario.dataUTC())
                .executeUpdate();

    }
    
    /**
     * Supplies the FROM clause and optional joins for custom reports. The third join reuses the
     * tituloPagarPagamentos alias from the second, so it is listed after it. The base alias
     * tituloPagar matches the join paths, and the user's visible establishments go to
     * RelatorioQuery to restrict rows.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tituloPagar.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tituloPagar.tituloPagarPagamentos", "tituloPagarPagamentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tituloPagarPagamentos.pagamento", ObjetoUtilitario.JOIN_PREFIXO.concat("tituloPagar_tituloPagarPagamentos_pagamento"), "tituloPagarPagamentos"));
        
        StringBuilder query = new StringBuilder();
        query.append(" FROM TituloPagar tituloPagar ");
        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }
    
}
