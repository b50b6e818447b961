/*
 * Builds JPQL-style queries over price rules, each reached through the control entity
 * PrecoRegraCtrl joined to its entity and scoped by installation id. listarPadrao and
 * buscarPorNome produce summary DTOs for listing and lookup, filtered by the user's visibility and
 * by status parity. precoProdutoPadrao assembles, with QueryTool, a product price query whose
 * joins, conditions and parameters grow with the table, payment form and payment plan the filter
 * carries. gerarInnerJoins supplies the LEFT JOIN graph used by custom reports. In each builder,
 * an optional clause and its parameter binding are guarded by the same flag, so the names in the
 * text and the bound values stay matched.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.query.QueryAnd;
import br.com.norterel.modelo.comum.query.QueryInnerJoin;
import br.com.norterel.modelo.comum.query.QuerySelectDistinct;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.dto.PrecoProdutoDTO;
import br.com.norterel.modelo.erp.adm.filtro.PrecoProdutoFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.PrecoRegra;
import br.com.norterel.modelo.erp.venda.dto.PrecoRegraDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class PrecoRegraRepositorio extends RepositorioBase<PrecoRegra> {

    /**
     * Returns one page of the shared listing query, with paging taken from the filter by
     * getPaginationResultList.
     */
    @Override
    public List<Object> listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Same query as listar, but returns every matching row.
     */
    public List<Object> listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Builds the listing query without running it, so listar and listarSemPaginacao can page it or
     * fetch it whole. Each optional fragment ends with AND, and the fixed status test closes the
     * WHERE so no AND is left dangling. Example: codigo "ab" and an empty nome add only the code
     * clause and bind codigo as "%ab%".
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.PrecoRegraDTO ")
                .append(" ( ")
                .append("   pr.id, pr.nome, pr.codigo, pr.ativo")
                .append(" ) ")
                .append("FROM PrecoRegraCtrl c ")
                .append("INNER JOIN c.entidade pr ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));
        // A null or empty text counts as absent, so it adds no clause and binds no parameter; a
        // text of only spaces still filters.
        boolean temCodigo = (Objects.nonNull(filtro.getCodigo())) && (!filtro.getCodigo().isEmpty());
        boolean temNome = (Objects.nonNull(filtro.getNome())) && (!filtro.getNome().isEmpty());
        if (temCodigo) {
            // Case-insensitive contains match; the surrounding % signs are added when the
            // parameter is bound below.
            query.append(" (LOWER(pr.codigo) LIKE LOWER(:codigo)) AND ");
        }
        if (temNome) {
            query.append(" (LOWER(pr.nome) LIKE LOWER(:nome)) AND ");
        }
        query.append(FiltroQuery.addStatusQuery(filtro, "pr"))
                .append(" (pr.status % 2) = 0 ");
        // A positive registro lists newest ids first; zero or less sorts ids ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY pr.id DESC ");
        } else {
            query.append("ORDER BY pr.id");
        }
        // Binding follows the same temCodigo and temNome flags as the clauses above, so every
        // named parameter in the text gets a value.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());
        if (temCodigo) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if (temNome) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        // Binds the parameters used by the visibility fragment appended to the WHERE.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * Looks up active or unflagged rules whose name or code contains the text, with one parameter
     * matched against both. The label is code, " - ", then name, e.g. "01 - Varejo". When the code
     * is null, SQL concatenation yields null and coalesce falls back to the name alone. A null
     * argument is bound as "%null%".
     */
    public List<PrecoRegraDTO> buscarPorNome(String nome) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.venda.dto.PrecoRegraDTO")
                .append(" ( ")
                .append(" pr.id, coalesce(concat(pr.codigo, concat(' - ', pr.nome)), pr.nome), pr.codigo ")
                .append(" ) ")
                .append("FROM PrecoRegraCtrl c ")
                .append("INNER JOIN c.entidade pr ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (pr.ativo = true OR pr.ativo is null) AND ")
                .append(" ((lower(pr.nome) like lower( :nome )) OR (lower(pr.codigo) like lower( :nome ))) AND")
                .append(" (pr.status % 2) = 0 ");
        // The installation comes from the same visibility object whose parameters are bound next.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Meant for a single product. The DISTINCT result is returned as a PrecoProdutoDTO.
     */
    public PrecoProdutoDTO getPrecoProduto(PrecoProdutoFiltro filtro) {
        // Shares its query with regraPrecoProdutos but asks for a single result, so the filter's
        // conditions should narrow the match to one distinct row.
        return precoProdutoPadrao(filtro).getUniqueResult();
    }

    /**
     * Returns one row per distinct value, product and table type, so several products or rules can
     * each yield rows.
     */
    public List<PrecoProdutoDTO> regraPrecoProdutos(PrecoProdutoFiltro filtro) {
        return precoProdutoPadrao(filtro).getResultList();
    }

    /**
     * Builds the price query for the product or products in the filter. temTabelaPreco,
     * temFormaPagamento and temPlanoPagamento each act in three places: the join, the conditions
     * and the parameter binding. A change to one place needs the matching change in the others.
     * The filter's establishment is read without a check, so it must be set.
     */
    private MozaikoRepositorioQuery precoProdutoPadrao(PrecoProdutoFiltro filtro) {
        QueryTool queryTool = new QueryTool();
        QuerySelectDistinct querySelectDistinct;
        // With a price table, the DTO carries the table's tipo; without one, the third argument is
        // the literal 0.
        if (filtro.temTabelaPreco()) {
            querySelectDistinct = queryTool
                    .selectDistinct("new br.com.norterel.modelo.erp.adm.dto.PrecoProdutoDTO(pra.valor, prbi.produto.id, prtp.tabelaPreco.tipo)");
        } else {
            querySelectDistinct = queryTool
                    .selectDistinct("new br.com.norterel.modelo.erp.adm.dto.PrecoProdutoDTO(pra.valor, prbi.produto.id, 0)");
        }
        // These are inner joins, so a rule only matches if it has at least one establishment,
        // base, base item and application.
        QueryInnerJoin queryInnerJoin = querySelectDistinct.from("PrecoRegraCtrl c")
                .innerJoin("c.entidade pr")
                .innerJoin("pr.precoRegraEstabelecimentos pre")
                .innerJoin("pr.precoRegraBases prb")
                .innerJoin("prb.precoRegraBaseItens prbi")
                .innerJoin("prb.precoRegraAplicacoes pra");
        // The optional joins are added only when the filter uses them, because an inner join would
        // otherwise drop rules with no such link.
        if (filtro.temTabelaPreco()) {
            queryInnerJoin.innerJoin("pr.precoRegraTabelaPrecos prtp");
        }
        if (filtro.temFormaPagamento()) {
            queryInnerJoin.innerJoin("pr.precoRegraFormaPagamentos prfp");
        }
        if (filtro.temPlanoPagamento()) {
            queryInnerJoin.innerJoin("pr.precoRegraPlanoPagamentos prpp");
        }
        QueryAnd queryAnd = queryInnerJoin
                .where("(c.instalacaoId = :instalacaoId)")
                .and("(pre.estabelecimento.id= :estabelecimentoId)");
        // The linked table row must be active and have an even status, as the rule itself must.
        if (filtro.temTabelaPreco()) {
            queryAnd.and("(prtp.tabelaPreco.id = :tabelaPrecoId)")
                    .and("(prtp.ativo = true)")
                    .and("(prtp.status % 2) = 0");
        }
        if (filtro.temFormaPagamento()) {
            queryAnd.and("(prfp.formaPagamento.id = :formaPagamentoId)")
                    .and("(prfp.ativo = true)")
                    .and("(prfp.status % 2) = 0");
        }
        if (filtro.temPlanoPagamento()) {
            queryAnd.and("(prpp.planoPagamento.id = :planoPagamentoId)")
                    .and("(prpp.ativo = true)")
                    .and("(prpp.status % 2) = 0");
        }
        // Applications with no value are left out, so every returned DTO has a price.
        queryAnd.and("(pra.valor is not null)");
        // A product list becomes an IN over ids, and a single product becomes an equality. The
        // binding below uses the same flag to pass either a list of ids or one id.
        if (filtro.temListaDeProdutos()) {
            queryAnd.and("(prbi.produto.id IN( :produtoId ))");
        } else {
            queryAnd.and("(prbi.produto.id = :produtoId)");
        }
        queryAnd.and("(pr.ativo = true)")
                .and("(pr.status % 2) = 0");
        // Takes the installation from retornaInstalacao, and this query has no visibility clause,
        // unlike the listing queries.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("estabelecimentoId", filtro.getEstabelecimento().getId())
                .setParameter("produtoId", (filtro.temListaDeProdutos()) ? filtro.getProdutos().stream().map(ModeloDTO::getId).collect(Collectors.toList()) : filtro.getProduto().getId());
        // Each binding here pairs with the condition added under the same flag above.
        if (filtro.temTabelaPreco()) {
            qry.setParameter("tabelaPrecoId", filtro.getTabelaPreco().getId());
        }
        if (filtro.temFormaPagamento()) {
            qry.setParameter("formaPagamentoId", filtro.getFormaPagamento().getId());
        }
        if (filtro.temPlanoPagamento()) {
            qry.setParameter("planoPagamentoId", filtro.getPlanoPagamento().getId());
        }
        return qry;
    }

    /**
     * Declares every LEFT JOIN a custom report may need, each with its alias. A nested join also
     * names the alias it navigates from, e.g. precoRegraHorario depends on precoRegraDias. The
     * list, the report's field selection and the base FROM are passed to
     * RelatorioQuery.gerarJoins, whose result is returned.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegra.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegra.precoRegraEstabelecimentos", "precoRegraEstabelecimentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegra.precoRegraTabelaPrecos", "precoRegraTabelaPrecos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegra.precoRegraDias", "precoRegraDias"));
        // Starts from the precoRegraDias alias, so it relies on that join being present in the
        // query.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegraDias.precoRegraHorario", ObjetoUtilitario.JOIN_PREFIXO.concat("precoRegra_precoRegraDias_precoRegraHorario"), "precoRegraDias"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegra.precoRegraPlanoPagamentos", "precoRegraPlanoPagamentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegra.precoRegraFormaPagamentos", "precoRegraFormaPagamentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegra.precoRegraBases", "precoRegraBases"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegraBases.precoRegraAplicacao", ObjetoUtilitario.JOIN_PREFIXO.concat("precoRegra_precoRegraBases_precoRegraAplicacao"), "precoRegraBases"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegraAplicacao.tabelaPreco", ObjetoUtilitario.JOIN_PREFIXO.concat("precoRegra_precoRegraBases_precoRegraAplicacao_tabelaPreco"), "precoRegraAplicacao"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegraAplicacao.precoRegraAplicacaoItem", ObjetoUtilitario.JOIN_PREFIXO.concat("precoRegra_precoRegraBases_precoRegraAplicacao_precoRegraAplicacaoItem"), "precoRegraAplicacao"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegraAplicacaoItem.produto", ObjetoUtilitario.JOIN_PREFIXO.concat("precoRegra_precoRegraBases_precoRegraAplicacao_precoRegraAplicacaoItem_produto"), "precoRegraAplicacaoItem"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegraAplicacaoItem.produtoGrupo", ObjetoUtilitario.JOIN_PREFIXO.concat("precoRegra_precoRegraBases_precoRegraAplicacao_precoRegraAplicacaoItem_produtoGrupo"), "precoRegraAplicacaoItem"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegraBases.precoRegraBaseItens", ObjetoUtilitario.JOIN_PREFIXO.concat("precoRegra_precoRegraBases_precoRegraBaseItens"), "precoRegraBases"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegraBaseItens.produto", ObjetoUtilitario.JOIN_PREFIXO.concat("precoRegra_precoRegraBases_precoRegraBaseItens_produto"), "precoRegraBaseItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN precoRegraBaseItens.produtoGrupo", ObjetoUtilitario.JOIN_PREFIXO.concat("precoRegra_precoRegraBases_precoRegraBaseItens_produtoGrupo"), "precoRegraBaseItens"));
        // The root alias precoRegra here must match the alias that every join path above starts
        // from.
        StringBuilder query = new StringBuilder();
        query.append(" FROM PrecoRegraCtrl c ")
                .append("INNER JOIN c.entidade precoRegra ");
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
