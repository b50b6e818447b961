/*
 * Builds and runs JPQL queries over inventories and their closing rows, limited to the
 * establishments visible to the current user through retornaVisibilidadeDoUsuario. Query methods
 * append WHERE clauses that each end in " AND ", then append the status parity clause last to
 * close the chain. Once createQuery has run, they bind only the parameters whose placeholders were
 * actually appended, so the conditions that add text and the conditions that bind values must stay
 * in step. updateInventario changes an inventory's situation directly, and gerarInnerJoins
 * supplies the FROM and join fragment used by the custom report builder.
 */
package br.com.norterel.repositorio.erp.estoque;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.estoque.Inventario;
import br.com.norterel.modelo.erp.estoque.InventarioEncerramento;
import br.com.norterel.modelo.erp.estoque.filtro.InventarioFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository bean; mozaikoRepositorio and retornaVisibilidadeDoUsuario are
 * not declared here and come from RepositorioBase.
 */
@Repository
public class InventarioRepositorio extends RepositorioBase<Inventario> {

    /**
     * Runs the shared query from listarPadrao and pages it with the same filter object.
     */
    public Object listar(InventarioFiltro filtro) {
        return this.listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Same query as the paged listing, but every matching row is returned at once.
     */
    public Object listarSemPaginacao(InventarioFiltro filtro) {
        return this.listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the prepared query without running it, so the two listing methods above can choose
     * between paged and full results.
     */
    public MozaikoRepositorioQuery listarPadrao(InventarioFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // The constructor expression needs an InventarioDTO constructor taking these nine values
        // in exactly this order; changing the selected columns means changing that constructor
        // too.
        query.append("SELECT new br.com.norterel.modelo.erp.estoque.dto.InventarioDTO ")
            .append(" ( ")
            .append("   i.id, i.codigo, i.contagem, i.conciliacao, i.emissao, ")
            .append("   i.encerramento, i.situacao, ")
            .append("   e, d ")
            .append(" ) ")
            .append("FROM Inventario i ")
            .append("INNER JOIN i.estabelecimento e ")
            .append("INNER JOIN i.deposito d ")
            .append("WHERE ")
            .append(" (i.estabelecimento.id IN( :estabelecimentoIds )) AND ");

        // The situation filter is applied only for a non-null, non-empty list, because an IN over
        // an empty list is not a valid condition here.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (i.situacao IN( :status )) AND ");
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(i.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (i.deposito IN( :depositos )) AND ");
        }

        // A date range is applied only when the range and both of its ends are set, so a half-open
        // range is ignored rather than treated as unbounded. The dates are written into the query
        // text as formatted by formataDataPerfil instead of being bound as parameters.
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) &&
            Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query.append(String.format(" (i.emissao BETWEEN '%s' AND '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }

        if (Objects.nonNull(filtro.getContagem()) && Objects.nonNull(filtro.getContagem().getStartDate()) &&
            Objects.nonNull(filtro.getContagem().getEndDate())) {
            query.append(String.format(" (i.contagem BETWEEN '%s' AND '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getContagem().getStartDate()),
                DataHoraUtilitario.formataDataPerfil(filtro.getContagem().getEndDate())));
        }

        if (Objects.nonNull(filtro.getConciliacao()) && Objects.nonNull(filtro.getConciliacao().getStartDate()) &&
            Objects.nonNull(filtro.getConciliacao().getEndDate())) {
            query.append(String.format(" (i.conciliacao BETWEEN '%s' AND '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getConciliacao().getStartDate()),
                DataHoraUtilitario.formataDataPerfil(filtro.getConciliacao().getEndDate())));
        }

        // This unconditional clause ends every chain of " AND " terms above, so the WHERE stays
        // valid whichever optional filters are present. It keeps only rows with an even status,
        // which the value 0 written by updateInventario satisfies.
        query.append(" (i.status % 2) = 0 ");

        // For example, a registro of 5 lists the highest ids first, while 0 or a negative value
        // lists them in ascending order.
        if (filtro.getRegistro() > 0) {
            query.append(" ORDER BY i.id DESC ");
        } else {
            query.append(" ORDER BY i.id ");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // These checks repeat the ones that appended the clauses, so that each placeholder in the
        // text receives a value and no name is bound that the text lacks.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            qry.setParameter("status", filtro.getSituacoes().stream()
                .map(StatusDTO::getId).collect(Collectors.toList()));
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // The code is wrapped for a substring match. For example, "inv" becomes "%inv%", and
            // with LOWER applied on both sides this finds "INV-01" as well.
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }

        // A non-empty establishment list in the filter is used as given. Otherwise the ids of
        // every establishment visible to the user are used, so the mandatory estabelecimentoIds
        // placeholder is always bound.
        List<Long> estabelecimentos = Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty() ?
            filtro.getEstabelecimentos().stream().map(EntidadeBaseR::getId).collect(Collectors.toList()) :
            visibilidade.getEstabelecimento().stream().map(EntidadeBaseR::getId).collect(Collectors.toList());

        qry.setParameter("estabelecimentoIds", estabelecimentos);

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }

        return qry;
    }

    /**
     * Reloads the given inventories as entities, dropping any outside the user's visible
     * establishments or with an odd status. The result is deduplicated and ordered by ascending
     * id.
     */
    public List<Inventario> listar(List<Inventario> inventarios) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        QueryTool queryTool = new QueryTool();

        queryTool.selectDistinct("i")
            .from("Inventario i")
            .where("(i in( :inventarios ) )")
            .and("(i.estabelecimento IN( :estabelecimentoIds ))")
            .and("(i.status % 2) = 0")
            .orderByAsc("i.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
            .createQuery(queryTool.toSQL())
            .setParameter("inventarios", inventarios);
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }

    /**
     * Returns the closed inventories, those with encerramento set, that have at least one item for
     * the given product. DISTINCT is needed because the join through the items yields one row for
     * each matching item.
     */
    public List<Inventario> listarFiscal(Long idProduto) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT i ")
            .append("FROM Inventario i ")
            .append("INNER JOIN i.inventarioItens ivi ")
            .append("INNER JOIN ivi.produto pr ")
            .append("WHERE ")
            .append(" (pr.id = :idProduto ) AND ")
            .append(" (i.encerramento IS NOT NULL ) AND ")
            .append(" (i.estabelecimento IN( :estabelecimentoIds )) AND ");
        // The parity clause closes the preceding " AND " and must stay last before ORDER BY.
        query.append(" (i.status % 2) = 0 ").append("ORDER BY i.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
            .setParameter("idProduto", idProduto);
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }

    /**
     * Sums quantidadeContada per inventory. Because the query starts from InventarioItem, an
     * inventory with no items produces no row at all. Unlike listarPadrao, the code filter here is
     * an exact match.
     */
    public Object consultar(InventarioFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT new br.com.norterel.modelo.erp.estoque.dto.InventarioDTO ")
            .append(" ( ")
            .append("   i.id, i.codigo, i.contagem, i.conciliacao, i.emissao, ")
            .append("   i.encerramento, i.situacao, SUM(t.quantidadeContada), ")
            .append("   e, d ")
            .append(" ) ")
            .append("FROM InventarioItem t ")
            .append("INNER JOIN t.inventario i ")
            .append("INNER JOIN i.estabelecimento e ")
            .append("INNER JOIN i.deposito d ")
            .append("WHERE ")
            .append(" (i.estabelecimento IN( :estabelecimentoIds )) AND ");


        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (i.codigo = :codigo) AND ");
        }

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" i.situacao IN (:situacao) AND ");
        }

        if (Objects.nonNull(filtro.getEncerramento()) && Objects.nonNull(filtro.getEncerramento().getStartDate()) &&
            Objects.nonNull(filtro.getEncerramento().getEndDate())) {
            query.append(String.format(" (i.encerramento BETWEEN '%s' AND '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getEncerramento().getStartDate()),
                DataHoraUtilitario.formataDataPerfil(filtro.getEncerramento().getEndDate())));
        }

        // The aggregate SUM forces this grouping, and every non-aggregated column in the SELECT
        // must be covered by it for the DTO constructor call to be accepted.
        query.append(" (i.status % 2) = 0 ")
            .append(" GROUP BY i.id, i.codigo, i.emissao, i.situacao, e.id, d.id ");

        if (filtro.getRegistro() > 0) {
            query.append(" ORDER BY i.id DESC ");
        } else {
            query.append(" ORDER BY i.id ");
        }

        // Only the situation and code placeholders are optional here. The encerramento range is
        // embedded as text, so it needs no binding.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            qry.setParameter("situacao", filtro.getSituacoes().stream()
                .map(StatusDTO::getId).collect(Collectors.toList()));
        }

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Lists only inventories whose situation is ABERTO or AUTORIZADO. That list is fixed and
     * always bound, so the filter's own situations are ignored. The code filter is an exact match.
     */
    public Object consultarInventario(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT new br.com.norterel.modelo.erp.estoque.dto.InventarioDTO ")
            .append(" ( ")
            .append("   i.id, i.codigo, i.contagem, i.conciliacao, i.emissao, ")
            .append("   i.encerramento, i.situacao, ")
            .append("   e, d ")
            .append(" ) ")
            .append("FROM Inventario i ")
            .append("INNER JOIN i.estabelecimento e ")
            .append("INNER JOIN i.deposito d ")
            .append("WHERE ")
            .append(" (i.estabelecimento IN( :estabelecimentoIds )) AND ");

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (i.codigo = :codigo) AND ");
        }

        query
            .append(" (i.situacao IN( :situacao )) AND ")
            .append(" (i.status % 2) = 0 ")
            .append(" GROUP BY i.id, i.codigo, i.emissao, i.situacao, e.id, d.id ");

        if (filtro.getRegistro() > 0) {
            query.append(" ORDER BY i.id DESC ");
        } else {
            query.append(" ORDER BY i.id ");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento())
            .setParameter("situacao", Arrays.asList(SituacaoEnum.ABERTO.getValue(), SituacaoEnum.AUTORIZADO.getValue()));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Collects the closing rows of a FECHADO inventory, reached through its count items. The left
     * join keeps closing rows that have no adjustments, while the inner joins drop any row whose
     * count item lacks a product, unit or conversion factor.
     */
    public List<InventarioEncerramento> listarProdutosParaCancelarEstoque(Long inventarioId) {

        QueryTool queryTool = new QueryTool();

        queryTool.selectDistinct("ie")
            .from("InventarioEncerramento ie")
            .leftJoin("ie.inventarioEncerramentoAcertos iea")
            .innerJoin("ie.inventarioContagemItem ici")
            .innerJoin("ici.inventarioContagem ic")
            .innerJoin("ic.inventario i")
            .innerJoin("ici.produto p")
            .innerJoin("ici.unidadeMedida m")
            .innerJoin("ici.produtoUnidadeMedidaFator f")
            .where("i.id =:inventarioId")
            .and("i.situacao =:situacao")
            .and("i.status % 2 = 0");

        return mozaikoRepositorio
            .createQuery(queryTool.toSQL())
            .setParameter("inventarioId", inventarioId)
            .setParameter("situacao", SituacaoEnum.FECHADO.getValue())
            .getResultList();
    }

    /**
     * Variant of the method above that reaches closing rows through inventory items instead of
     * count items, keeping only those with a positive quantidadeDiferenca.
     */
    public List<InventarioEncerramento> listarProdutosSemContagemParaCancelarEstoque(final Long inventarioId) {

        QueryTool queryTool = new QueryTool();

        queryTool.selectDistinct("ie")
            .from("InventarioEncerramento ie")
            .leftJoin("ie.inventarioEncerramentoAcertos iea")
            .innerJoin("ie.inventarioItem ii")
            .innerJoin("ii.inventario i")
            .innerJoin("ii.produto p")
            .innerJoin("ii.unidadeMedida m")
            .innerJoin("ii.produtoUnidadeMedidaFator f")
            .where("i.id =:inventarioId")
            .and("i.situacao =:situacao")
            .and("ie.quantidadeDiferenca > 0")
            .and("i.status % 2 = 0");

        return mozaikoRepositorio
            .createQuery(queryTool.toSQL())
            .setParameter("inventarioId", inventarioId)
            .setParameter("situacao", SituacaoEnum.FECHADO.getValue())
            .getResultList();
    }

    /**
     * Passing null as the closing date clears encerramento, which is how reopening or
     * reauthorising an inventory removes a previous close.
     */
    public void updateInventario(Long id, SituacaoEnum situacao) {
        updateInventario(id, situacao, null);
    }

    /**
     * Overwrites situation, closing date and edit time in one UPDATE, with edicao taken from
     * DataHoraUtilitario.dataUTC(). It also resets status to 0, so the row passes the even-status
     * filters used by every query above.
     */
    public void updateInventario(Long id, SituacaoEnum situacao, Calendar encerramento) {
        mozaikoRepositorio
            .createQuery("UPDATE Inventario i " +
                "SET i.situacao =:situacao, i.encerramento =:encerramento, i.edicao =:edicao, i.status =:status " +
                "WHERE i.id =:id")
            .setParameter("id", id)
            .setParameter("status", 0L)
            .setParameter("situacao", situacao.getValue())
            .setParameter("encerramento", encerramento)
            .setParameter("edicao", DataHoraUtilitario.dataUTC())
            .executeUpdate();
    }

    /**
     * Supplies the FROM clause and optional joins for custom reports on Inventario. The join
     * aliases are the names report fields can refer to.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN inventario.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN inventario.inventarioItens", "inventarioItens"));
        // The third argument names the parent alias, here inventarioItens, so this collection is
        // joined beneath that join. The entry below reuses the alias inventarioContagemItens with
        // inventarioContagens as its parent.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN inventarioItens.inventarioContagemItens", "inventarioContagemItens", "inventarioItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN inventario.inventarioContagens", "inventarioContagens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN inventarioContagens.inventarioContagemItens", "inventarioContagemItens", "inventarioContagens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN inventario.deposito", ObjetoUtilitario.JOIN_PREFIXO.concat("deposito")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN inventario.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM Inventario inventario ");

        // The user's visible establishments are handed to RelatorioQuery so the report rows are
        // filtered by establishment together with the chosen joins.
        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }
}
