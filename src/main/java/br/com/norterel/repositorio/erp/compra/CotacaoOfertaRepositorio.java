/*
 * Reads purchase quotations and their items for listing screens and custom reports, narrowing
 * results to the establishments returned by the inherited visibility lookup. The list methods
 * build JPQL text in stages: a fixed SELECT and join block, then optional conditions that each end
 * in AND, then a closing status test, then ordering. Named parameters are bound afterwards, under
 * the same guards that appended their conditions. Date ranges are written into the text as
 * formatted literals instead of being bound. listar and listarSemPaginacao share listarPadrao and
 * differ only in whether the result is paged.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.compra.Cotacao;
import br.com.norterel.modelo.erp.compra.CotacaoItem;
import br.com.norterel.modelo.erp.compra.dto.CotacaoItemDTO;
import br.com.norterel.modelo.erp.compra.filtro.CotacaoFiltro;
import br.com.norterel.modelo.erp.compra.filtro.CotacaoItemFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

/**
 * Each of the five query methods keeps only rows whose status value is even, through the test
 * (status % 2) = 0.
 */
@Repository
public class CotacaoOfertaRepositorio extends RepositorioBase<Cotacao> {

    /**
     * The filter object drives the WHERE clause and also supplies the paging settings to
     * getPaginationResultList.
     */
    public List<Object> listar(CotacaoFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the same query as the paged listar but returns every matching row at once.
     */
    public List<Object> listarSemPaginacao(CotacaoFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query without running it, so each caller chooses paged or full retrieval. The
     * text already ends in ORDER BY when it is returned.
     */
    public MozaikoRepositorioQuery listarPadrao(CotacaoFiltro filtro) {
        // Read once and used both for the visibility condition and as the fallback establishment
        // list.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // DISTINCT together with GROUP BY collapses the duplicates that the item and supplier LEFT
        // JOINs produce. For example, a quotation with 3 items and 2 suppliers yields 6 joined
        // rows but only one DTO.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.compra.dto.PedidoCotacaoDTO ")
                .append(" ( ")
                .append("   c.id, c.nome, c.codigo, c.inicio, c.vencimento, c.encerramento, ")
                .append("	c.necessidade, c.situacao, e.nome, d.nome, op.nome ")
                .append(" ) ")
                .append("FROM Cotacao c ")
                .append("INNER JOIN c.deposito d ")
                .append("LEFT JOIN c.cotacaoItens i ")
                .append("LEFT JOIN c.cotacaoFornecedores p ")
                .append("LEFT JOIN p.fornecedor f ")
                .append("INNER JOIN c.estabelecimento e ")
                .append("INNER JOIN c.operacao op ")
                .append("WHERE ")
                .append(" (c.estabelecimento in ( :estabelecimentos )) AND ")
                .append(" (c.estabelecimento in ( :estabelecimentosVisibilidade )) AND ");

        // Each optional condition ends with AND. The unconditional status test appended further
        // down closes the chain, so that test must remain the last term of the WHERE clause.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (c.situacao in ( :status )) AND ");
        }

        // This is a case-insensitive substring match. The bound value gets % on both sides further
        // down, so the code "ab" matches "XAB-12".
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(c.codigo) LIKE LOWER( :codigo )) AND ");
        }

        // Suppliers come from a LEFT JOIN, so a quotation is kept when any one of its supplier
        // rows is in the list. Quotations with no suppliers are dropped once this condition is
        // present.
        if (Objects.nonNull(filtro.getFornecedores()) && !filtro.getFornecedores().isEmpty()) {
            query.append(" (p.fornecedor in ( :fornecedores )) AND ");
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (c.deposito in ( :depositos )) AND ");
        }

        // A date range applies only when both ends are set; a range with one end null is ignored
        // entirely. The dates are formatted into the text as quoted literals, so no parameter is
        // bound for them.
        if (Objects.nonNull(filtro.getInicio()) &&
                (Objects.nonNull(filtro.getInicio().getStartDate()) && Objects.nonNull(filtro.getInicio().getEndDate()))) {
            query.append(String.format(" (c.inicio BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getInicio().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getInicio().getEndDate())));
        }

        if (Objects.nonNull(filtro.getEncerramento()) &&
                (Objects.nonNull(filtro.getEncerramento().getStartDate()) && Objects.nonNull(filtro.getEncerramento().getEndDate()))) {
            query.append(String.format(" (c.encerramento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEncerramento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEncerramento().getEndDate())));
        }

        if (Objects.nonNull(filtro.getVencimento()) &&
                (Objects.nonNull(filtro.getVencimento().getStartDate()) && Objects.nonNull(filtro.getVencimento().getEndDate()))) {
            query.append(String.format(" (c.vencimento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getVencimento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getVencimento().getEndDate())));
        }

        if (Objects.nonNull(filtro.getNecessidade()) &&
                (Objects.nonNull(filtro.getNecessidade().getStartDate()) && Objects.nonNull(filtro.getNecessidade().getEndDate()))) {
            query.append(String.format(" (c.necessidade BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getNecessidade().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getNecessidade().getEndDate())));
        }

        // Only even status values pass. This term has no trailing AND, which ends the WHERE clause
        // before GROUP BY.
        query.append(" (c.status % 2) = 0 ")
                .append("GROUP BY c.id, c.codigo, c.encerramento, c.situacao, e.nome, d.nome, op.nome ");

        // A positive registro sorts by highest id first. Zero or a negative value sorts by
        // ascending id.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY c.id DESC ");
        } else {
            query.append("ORDER BY c.id");
        }

        // The bindings below repeat the guards used when appending conditions. As a result, every
        // placeholder in the text receives a value, and no value is bound for a condition that was
        // left out.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            List<Integer> status = new ArrayList<>();
            // The filter holds situation objects, but the query compares c.situacao against their
            // integer ids, so each one is mapped through getId.
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));
            qry.setParameter("status", status);
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }

        // Always bound, because the visibility condition is always in the text.
        qry.setParameter("estabelecimentosVisibilidade", visibilidade.getEstabelecimento());

        // With no establishment filter, the visible list feeds both IN tests, so the result
        // matches the visibility limit. Since both tests must pass, a filter can only narrow that
        // set, never widen it.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        if (Objects.nonNull(filtro.getFornecedores()) && !filtro.getFornecedores().isEmpty()) {
            qry.setParameter("fornecedores", filtro.getFornecedores());
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }
        return qry;
    }

    /**
     * Re-reads the given quotations and returns only those in a visible establishment with an even
     * status, ordered by id. Any entry that fails either test is left out of the result.
     */
    public List<Cotacao> listar(List<Cotacao> cotacoes) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT p ")
                .append("FROM Cotacao p ")
                .append("WHERE ")
                .append(" (p in( :cotacoes ) ) AND ")
                .append(" (p.estabelecimento IN( :estabelecimentoIds )) AND ")
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("cotacoes", cotacoes);
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }

    /**
     * Works like listarPadrao with these differences: the situation is fixed to the authorized
     * value and the filter's situations are ignored. The code must match exactly, the operation is
     * neither joined nor returned, and the result is always paged.
     */
    public List<Object> listarAutorizado(CotacaoFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.compra.dto.PedidoCotacaoDTO ")
                .append(" ( ")
                .append("   c.id, c.nome, c.codigo, c.inicio, c.vencimento, c.encerramento, ")
                .append("	c.necessidade, c.situacao, e.nome, d.nome ")
                .append(" ) ")
                .append("FROM Cotacao c ")
                .append("INNER JOIN c.deposito d ")
                .append("LEFT JOIN c.cotacaoItens i ")
                .append("LEFT JOIN c.cotacaoFornecedores p ")
                .append("LEFT JOIN p.fornecedor f ")
                .append("INNER JOIN c.estabelecimento e ")
                .append("WHERE ")
                .append(" (c.situacao in ( :status )) AND ")
                .append(" (c.estabelecimento in ( :estabelecimentos )) AND ")
                .append(" (c.estabelecimento in ( :estabelecimentosVisibilidade )) AND ");

        // Exact equality here, unlike the lower-cased LIKE in listarPadrao, so "ab" does not match
        // "AB".
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (c.codigo = :codigo) AND ");
        }

        if (Objects.nonNull(filtro.getFornecedores()) && !filtro.getFornecedores().isEmpty()) {
            query.append(" (p.fornecedor in ( :fornecedores )) AND ");
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (c.deposito in ( :depositos )) AND ");
        }

        if (Objects.nonNull(filtro.getInicio()) &&
                (Objects.nonNull(filtro.getInicio().getStartDate()) && Objects.nonNull(filtro.getInicio().getEndDate()))) {
            query.append(String.format(" (c.inicio BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getInicio().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getInicio().getEndDate())));
        }

        if (Objects.nonNull(filtro.getEncerramento()) &&
                (Objects.nonNull(filtro.getEncerramento().getStartDate()) && Objects.nonNull(filtro.getEncerramento().getEndDate()))) {
            query.append(String.format(" (c.encerramento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEncerramento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEncerramento().getEndDate())));
        }

        if (Objects.nonNull(filtro.getVencimento()) &&
                (Objects.nonNull(filtro.getVencimento().getStartDate()) && Objects.nonNull(filtro.getVencimento().getEndDate()))) {
            query.append(String.format(" (c.vencimento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getVencimento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getVencimento().getEndDate())));
        }

        if (Objects.nonNull(filtro.getNecessidade()) &&
                (Objects.nonNull(filtro.getNecessidade().getStartDate()) && Objects.nonNull(filtro.getNecessidade().getEndDate()))) {
            query.append(String.format(" (c.necessidade BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getNecessidade().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getNecessidade().getEndDate())));
        }

        // The GROUP BY omits op.nome, matching the DTO fields selected in this method.
        query.append(" (c.status % 2) = 0 ")
                .append("GROUP BY c.id, c.codigo, c.encerramento, c.situacao, e.nome, d.nome ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY c.id DESC ");
        } else {
            query.append("ORDER BY c.id");
        }

        // status is bound to a single value even though the condition uses IN, so only that one
        // situation matches.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).
                setParameter("status", SituacaoEnum.AUTORIZADO.getValue());

        qry.setParameter("estabelecimentosVisibilidade", visibilidade.getEstabelecimento());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }

        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        if (Objects.nonNull(filtro.getFornecedores()) && !filtro.getFornecedores().isEmpty()) {
            qry.setParameter("fornecedores", filtro.getFornecedores());
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Lists quotation items instead of quotations. Establishment, deposit, product and validity
     * conditions test the item's own fields, while situation, code, start and close dates test the
     * parent quotation.
     */
    public List<CotacaoItemDTO> listarItemParaProposta(CotacaoItemFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // There is no GROUP BY and the supplier name is selected, so an item linked to two
        // suppliers comes back as two DTOs.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.compra.dto.CotacaoItemDTO ")
                .append(" ( ")
                .append("  i.id, i.codigo, c.id, c.codigo, c.inicio, c.vencimento,  ")
                .append("  c.encerramento, c.necessidade, i.validade, c.situacao, ")
                .append("  e.nome, d.nome, p.nome, u.nome, f.nome, pumf.id, pumf.fator ")
                .append(" ) ")
                .append("FROM CotacaoItem i ")
                .append("INNER JOIN i.cotacao c ")
                .append("INNER JOIN i.deposito d ")
                .append(" LEFT JOIN i.cotacaoItemCotacaoFornecedores cfi ")
                .append("INNER JOIN cfi.cotacaoFornecedor cf ")
                .append("INNER JOIN cf.fornecedor f ")
                .append("INNER JOIN i.unidadeMedida u ")
                .append("INNER JOIN i.estabelecimento e ")
                .append("INNER JOIN i.produto p ")
                .append("INNER JOIN i.produtoUnidadeMedidaFator pumf ")
                .append("WHERE ")
                .append(" (i.estabelecimento in ( :estabelecimentos )) AND ")
                .append(" (i.estabelecimento in ( :estabelecimentosVisibilidade )) AND ");

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (c.situacao in ( :status )) AND ");
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (c.codigo = :codigo) AND ");
        }

        if (Objects.nonNull(filtro.getFornecedores()) && !filtro.getFornecedores().isEmpty()) {
            // Filters on the supplier reached through the item's link rows, not on the quotation's
            // own supplier list.
            query.append(" (cf.fornecedor in ( :fornecedores )) AND ");
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (i.deposito in ( :depositos )) AND ");
        }

        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            query.append(" (i.produto in ( :produtos )) AND ");
        }

        if (Objects.nonNull(filtro.getInicio()) &&
                (Objects.nonNull(filtro.getInicio().getStartDate()) && Objects.nonNull(filtro.getInicio().getEndDate()))) {
            query.append(String.format(" (c.inicio BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getInicio().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getInicio().getEndDate())));
        }

        if (Objects.nonNull(filtro.getEncerramento()) &&
                (Objects.nonNull(filtro.getEncerramento().getStartDate()) && Objects.nonNull(filtro.getEncerramento().getEndDate()))) {
            query.append(String.format(" (c.encerramento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEncerramento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEncerramento().getEndDate())));
        }

        // Validity is an item field, unlike the other date ranges, which test the quotation.
        if (Objects.nonNull(filtro.getValidade()) &&
                (Objects.nonNull(filtro.getValidade().getStartDate()) && Objects.nonNull(filtro.getValidade().getEndDate()))) {
            query.append(String.format(" (i.validade BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getValidade().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getValidade().getEndDate())));
        }

        // Tests the item's status, not the quotation's.
        query.append(" (i.status % 2) = 0 ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY i.id DESC ");
        } else {
            query.append("ORDER BY i.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            List<Integer> status = new ArrayList<>();
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));
            qry.setParameter("status", status);
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }

        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        if (Objects.nonNull(filtro.getFornecedores()) && !filtro.getFornecedores().isEmpty()) {
            qry.setParameter("fornecedores", filtro.getFornecedores());
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }

        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            qry.setParameter("produtos", filtro.getProdutos());
        }

        // Bound last here, yet still required, since the visibility condition is always present in
        // the text.
        qry.setParameter("estabelecimentosVisibilidade", visibilidade.getEstabelecimento());

        // Unlike the quotation lists, the filter's registro value is passed to getResultList in
        // addition to choosing the sort direction.
        return qry.getResultList(filtro.getRegistro());
    }

    /**
     * Loads one item by id only when it belongs to a visible establishment and has an even status.
     */
    public CotacaoItem buscarItemPorId(Long id) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT c ")
                .append("FROM CotacaoItem c ")
                .append("WHERE ")
                .append(" (c.id = :id) AND ")
                .append(" (c.status % 2) = 0 AND ")
                .append(" (c.estabelecimento IN( :estabelecimentos )) ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        return qry.getUniqueResult();
    }

    /**
     * Builds the FROM and join section used by custom reports on quotations.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        // The visible establishments are passed to the helper at the end together with the joins.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        // Direct associations of the quotation get aliases made of JOIN_PREFIXO plus a name, while
        // the collection joins further down keep plain aliases.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacao.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacao.deposito", ObjetoUtilitario.JOIN_PREFIXO.concat("deposito")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacao.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("operacao")));

        // The joins that follow start their path at the cotacaoItens alias and pass it as a third
        // argument, which ties them to this join.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacao.cotacaoItens", "cotacaoItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoItens.entidadeSequencia",
                ObjetoUtilitario.JOIN_PREFIXO.concat("cotacao_cotacaoItens_entidadeSequencia"), "cotacaoItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoItens.deposito",
                ObjetoUtilitario.JOIN_PREFIXO.concat("cotacao_cotacaoItens_deposito"), "cotacaoItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoItens.operacao",
                ObjetoUtilitario.JOIN_PREFIXO.concat("cotacao_cotacaoItens_operacao"), "cotacaoItens"));

        // Supplier rows of the quotation are reached directly, while the item-to-supplier link
        // rows start from cotacaoItens.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacao.cotacaoFornecedores", "cotacaoFornecedores"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cotacaoItens.cotacaoItemCotacaoFornecedores",
                "cotacaoItemCotacaoFornecedores", "cotacaoItens"));

        // The root alias "cotacao" must match the start of every join path above.
        StringBuilder query = new StringBuilder();
        query.append(" FROM Cotacao cotacao ");

        // Hands the joins, the requested report fields, the query start and the visible
        // establishments to the shared helper, and returns its result.
        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }
}
