/*
 * Builds and runs JPQL queries over tax configurations and over the product tax data that hangs
 * off them, returning DTO rows, paged or unpaged results, or a single entity. The listing and
 * lookup methods start from TributoConfiguracaoCtrl joined to its entity. They scope rows to an
 * installation plus the visibility fragment and parameters from FiltroQuery, and they keep only
 * rows whose status is even. Every method first assembles the query text in a StringBuilder, then
 * creates it through mozaikoRepositorio, and only then binds parameters, so each named parameter
 * written into the text needs a matching bind after creation. The two product methods walk instead
 * from configuration values down to products and test every joined row for even status and a
 * current validity window. gerarInnerJoins supplies the FROM clause and candidate joins for custom
 * reports.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.fiscal.TributoConfiguracao;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaNomeDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoConfiguracaoFiscalEntradaDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoConfiguracaoModeloDTO;
import br.com.norterel.modelo.erp.fiscal.filtro.TributoConfiguracaoFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

/**
 * Declares no fields; retornaVisibilidadeDoUsuario, mozaikoRepositorio and INIT_GRID come from
 * RepositorioBase, so each call builds and runs a fresh query with nothing carried between calls.
 */
@Repository
public class TributoConfiguracaoRepositorio extends RepositorioBase<TributoConfiguracao> {

    /**
     * Pages the shared query from listarPadrao and hands the filter to the pagination call as
     * well; listarSemPaginacao runs the identical query unpaged, so both follow any change made in
     * listarPadrao.
     */
    public Object listar(final TributoConfiguracaoFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(final TributoConfiguracaoFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the created, bound query rather than its results so callers choose paged or unpaged
     * execution. The WHERE clause is a chain in which every optional predicate ends in AND and the
     * fixed status test closes it, so any combination of filters can be appended without a
     * dangling operator.
     */
    public MozaikoRepositorioQuery listarPadrao(final TributoConfiguracaoFiltro filtro) {

        // The installation id, the appended fragment and the parameter binding further down all
        // come from this one visibility object, which keeps them consistent within a single query.
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        // The constructor expression fixes column order, so TributoConfiguracaoDTO needs a
        // constructor taking these seven values in this order, the last being the tribute name
        // from the tb join.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributoConfiguracaoDTO"
                ).append(" ( "
                ).append("   tc.id, tc.codigo, tc.nome, tc.ativo, tc.inicio, tc.conclusao, tb.nome"
                ).append("  ) "
                ).append("FROM TributoConfiguracaoCtrl c "
                ).append("INNER JOIN c.entidade tc "
                ).append("INNER JOIN tc.tributo tb "
                ).append("WHERE "
                ).append(" (c.instalacaoId = :instalacaoId) AND "

                ).append(FiltroQuery.addQuery(visibilidade)
                );

        // An empty code counts as absent and adds no predicate. The same test guards the binding
        // further down, and the two must stay identical or the text and the bound parameters fall
        // out of step.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(tc.codigo) LIKE LOWER( :codigo )) AND ");
        }

        // Same pattern as the code filter: skipped when null or empty, otherwise matched
        // case-insensitively as a substring of the tribute's name.
        if(Objects.nonNull(filtro.getTributoNome()) && !filtro.getTributoNome().isEmpty()){
            query.append(" (LOWER(tb.nome) LIKE LOWER( :tributoNome )) AND ");
        }

        // The start date goes into the text as a formatted literal rather than a parameter, so it
        // has no setParameter. The column is cast to date so that a stored time of day does not
        // prevent a same-day match.
        if(Objects.nonNull(filtro.getInicio())){
            query.append(String.format(" (cast(tc.inicio as date) = '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getInicio())));
        }

        // Same-day match as for the start date, applied to the conclusion column.
        if(Objects.nonNull(filtro.getConclusao())){
            query.append(String.format(" (cast(tc.conclusao as date) = '%s') AND ", DataHoraUtilitario.formataDataPerfil(filtro.getConclusao())));
        }

        // Keeps only even statuses, e.g. status 4 passes and status 5 is dropped. This predicate
        // has no trailing AND, which is why it has to stay last in the chain.
        query.append(" (tc.status % 2) = 0 "
        );

        // A positive registro value lists newest ids first; zero or negative keeps ascending id
        // order.
        if(Objects.nonNull(filtro) && filtro.getRegistro() > 0){
            query.append("ORDER BY tc.id DESC");
        }
        else {
            query.append("ORDER BY tc.id");
        }

        // Parameters can only be bound once the query exists, so every predicate must already be
        // in the text at this point.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()
                ).setParameter("instalacaoId", visibilidade.getInstalacaoId()
                );

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Adding a char to a String concatenates, so code "ab" becomes "%ab%", which together
            // with LOWER on both sides matches any code containing ab in any letter case.
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }

        if(Objects.nonNull(filtro.getTributoNome()) && !filtro.getTributoNome().isEmpty()){
            qry.setParameter("tributoNome", '%' + filtro.getTributoNome() + '%');
        }

        // Called with the same visibility that produced the fragment appended to the WHERE clause,
        // after the query is created, so that fragment's parameters are set on it.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;

    }

    /**
     * Finds active, unexpired configurations whose name or code contains nome, returning id, a
     * display label and the code. Active means ativo is true or unset. Unexpired means there is no
     * conclusion date, or one that falls on or after today's date.
     */
    public List<TributoConfiguracaoModeloDTO> buscarPorNome(String nome){
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        // Built in a single chain because this method has no optional filters; the visibility
        // fragment sits between the installation test and the fixed predicates.
        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributoConfiguracaoModeloDTO"
        ).append(" ( "
        ).append("   tcf.id, coalesce(concat(tcf.codigo, concat(' - ', tcf.nome)), tcf.nome), tcf.codigo"
        ).append(" ) "
        ).append("FROM TributoConfiguracaoCtrl c "
        ).append("INNER JOIN c.entidade tcf "
        ).append("WHERE "
        ).append(" (c.instalacaoId = :instalacaoId) AND "
        ).append(FiltroQuery.addQuery(visibilidade)
        ).append(" (tcf.ativo = true OR tcf.ativo is null) AND "
        ).append(String.format(" ((tcf.conclusao is null) OR (cast(tcf.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia())
        ).append(" (LOWER(tcf.nome) LIKE LOWER( :nome ) OR LOWER(tcf.codigo) LIKE LOWER( :nome )) AND "
        ).append(" (tcf.status % 2) = 0 "
        ).append("ORDER BY tcf.id");

        // nome is wrapped in % on both sides, e.g. "icm" becomes "%icm%", and the one :nome
        // parameter serves both the name and the code comparison. The label in the select list is
        // code, a dash and name, e.g. code 10 and name Padrao give "10 - Padrao"; coalesce falls
        // back to the name alone whenever the concatenation yields null.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()
        ).setParameter("instalacaoId", visibilidade.getInstalacaoId()
        ).setParameter("nome", '%' + nome + '%');

        // Today's date is written into the text as a literal; with >=, a configuration concluding
        // today still qualifies.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Returns only id and name of active, even-status configurations in ascending id order. Unlike
     * buscarPorNome, it ignores the conclusion date. TributoConfiguracaoModeloDTO is built here
     * with two arguments and with three elsewhere in this class, so it needs both constructors.
     */
    @Override
    public Object listarGrid() {
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        final StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributoConfiguracaoModeloDTO"
        ).append(" ( "
        ).append(" 	tcf.id, tcf.nome"
        ).append(" ) "
        ).append("FROM TributoConfiguracaoCtrl c "
        ).append("INNER JOIN c.entidade tcf "
        ).append(" WHERE "
        ).append(" (c.instalacaoId = :instalacaoId) AND "
        ).append(FiltroQuery.addQuery(visibilidade)
        ).append(" (tcf.ativo = true OR tcf.ativo is null) AND"
        ).append(" (tcf.status % 2) = 0 "
        ).append("ORDER BY tcf.id");

        // The ativo fragment above ends without a space, but the next fragment opens with one, so
        // the tokens stay apart.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()
        ).setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        // setMaxResults caps the fetch at INIT_GRID rows before execution, so only the lowest ids
        // come back.
        return qry.setMaxResults(INIT_GRID).getResultList();
    }

    /**
     * Overrides the base lookup with a plain Filtro and returns a page built from the same filter.
     */
    @Override
    public Object consultar(final Filtro filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributoConfiguracaoModeloDTO"
                ).append(" ( "
                ).append(" 	tc.id, tc.nome, tc.codigo"
                ).append("  ) "
                ).append("FROM TributoConfiguracaoCtrl c "
                ).append("INNER JOIN c.entidade tc "
                ).append("WHERE "
                ).append(" (c.instalacaoId = :instalacaoId) AND "

                ).append(FiltroQuery.addQuery(visibilidade)
                );

        // Unlike listarPadrao, the code must match exactly here, and it is bound further down
        // without wildcards.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (tc.codigo = :codigo) AND ");
        }

        // Only null is tested here, so an empty name still adds the predicate and binds "%%",
        // which matches any non-null name or code. The OR lets one term hit either column.
        if (Objects.nonNull(filtro.getNome())) {
            query.append(" ((LOWER(tc.nome) LIKE LOWER( :nome )) OR "
            ).append(" (LOWER(tc.codigo) LIKE LOWER( :nome ))) AND "
            );
        }

        query.append(" (tc.status % 2) = 0 ");

        // Same ordering rule as listarPadrao: a positive registro gives descending ids.
        if(Objects.nonNull(filtro) && filtro.getRegistro() > 0){
            query.append("ORDER BY tc.id DESC");
        }
        else {
            query.append("ORDER BY tc.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()
                ).setParameter("instalacaoId", visibilidade.getInstalacaoId()
                );

        // This guard must mirror the one that appended the code predicate; the code is bound
        // exactly as given.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }

        // The name guard likewise mirrors the predicate test above, wrapping the term in % on both
        // sides.
        if (Objects.nonNull(filtro.getNome())) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getPaginationResultList(filtro);
    }

    /**
     * Loads the configuration entity itself for an installation id given by the caller, without
     * the current user's visibility fragment. It asks for a unique result, so it expects at most
     * one even-status configuration per installation.
     */
    public TributoConfiguracao buscarPorInstalacao(Integer instalacaoId) {
        StringBuilder query = new StringBuilder();

        // Selecting the alias p returns the joined entity rather than a DTO; with no ORDER BY, row
        // order plays no part because a single row is expected.
        query.append("SELECT p "
                ).append("FROM TributoConfiguracaoCtrl c "
                ).append("INNER JOIN c.entidade p "
                ).append("WHERE "
                ).append(" (c.instalacaoId = :instalacaoId) AND "
                ).append(" (p.status % 2) = 0 "

                );

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()
                ).setParameter("instalacaoId", instalacaoId
                );

        return qry.getUniqueResult();
    }

    /**
     * For the given products and operations within one establishment, resolves the tax values and
     * the classification codes that apply right now. One product can yield several rows, one per
     * distinct combination of value, tribute, attribute, CST set, CFOP and product tax-group link;
     * DISTINCT removes only exact duplicate rows produced by the joins.
     */
    public List<TributacaoConsultaDTO> listarTributacaoProdutos(List<Long> produtosIds, List<Long> operacaoIds, Long estabelecimentoId) {
        // The path runs from each configuration value to its configuration, through combinations
        // and their CST set, to operation tax groups, the tax group, its product links, the
        // product and its fiscal configuration. INNER JOINs make a link mandatory, so a product
        // whose fiscal configuration has no generoItem produces no row. LEFT JOINs cover only the
        // CFOP link, the CFOP, ncm, origemMercadoria, simpProduto and cest, and their filters
        // begin with an IS NULL test so that a missing one keeps the row.
        StringBuilder query = new StringBuilder();

        // The 29 constructor arguments must match TributacaoConsultaDTO's constructor in order.
        // Columns from left-joined entities arrive as null when the entity is absent.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaDTO( "
        ).append("Prod.id, T.tipo, TAtr.tipo, TConfVal.valor, cstIcms.codigo, cstIcms.id, cstIpi.codigo, cstIpi.id, "
        ).append("enquadramentoLegalIpi.codigo, enquadramentoLegalIpi.id, cstPis.codigo, cstPis.id, cstCofins.codigo, cstCofins.id, "
        ).append("ncm.codigo, ncm.id, origemMercadoria.codigo, origemMercadoria.id, generoItem.codigo, generoItem.id, "
        ).append("simpProduto.codigo, simpProduto.id, cest.codigo, cest.id, cfop.codigo, cfop.nome, cfop.id, operacao.id, ProdTGr.id )"
        ).append("FROM TributoConfiguracaoValorTRB TConfVal "
        ).append("INNER JOIN TConfVal.tributoConfiguracao TConf "
        ).append("INNER JOIN TConfVal.tributoTributoAtributo TTribAtr "
        ).append("INNER JOIN TTribAtr.tributoAtributo TAtr "
        ).append("INNER JOIN TTribAtr.tributo T "
        ).append("INNER JOIN TConf.tributoConfiguracao_tributoCombinacoes TConf_TComb "
        ).append("INNER JOIN TConf_TComb.tributoCombinacao TComb "
        ).append("INNER JOIN TComb.tributoCombinacaoCsts TCombCST "

                /* RELACIONADOS AO CST */
        ).append("INNER JOIN TCombCST.cstIcms cstIcms "
        ).append("INNER JOIN TCombCST.cstIpi cstIpi "
        ).append("INNER JOIN TCombCST.cstPis cstPis "
        ).append("INNER JOIN TCombCST.cstCofins cstCofins "

                /* RELACIONADOS AO GRUPO DE TRIBUTAÇÃO E OPERAÇÃO */
        ).append("INNER JOIN TComb.operacaoTributacaoGrupos OpTGr "
        ).append("INNER JOIN OpTGr.operacao operacao "
        ).append("INNER JOIN OpTGr.enquadramentoLegalIpi enquadramentoLegalIpi "
        ).append("LEFT JOIN OpTGr.operacaoTributacaoGrupoCFOPs OpTGrCFOP "

        ).append("LEFT JOIN OpTGrCFOP.cfop cfop "
        ).append("INNER JOIN OpTGr.tributacaoGrupo TribGrup "
        ).append("INNER JOIN TribGrup.produtoTributacaoGrupos ProdTGr "

                // RELACIONADOS AO PRODUTO
        ).append("INNER JOIN ProdTGr.produto Prod "
        ).append("INNER JOIN ProdTGr.estabelecimento estabelecimento "

                ).append("INNER JOIN Prod.produtoConfigFiscais ProdConfigFisc "
                ).append("LEFT JOIN ProdConfigFisc.ncm ncm "
                ).append("LEFT JOIN ProdConfigFisc.origemMercadoria origemMercadoria "
                ).append("INNER JOIN ProdConfigFisc.generoItem generoItem "
                ).append("LEFT JOIN ProdConfigFisc.simpProduto simpProduto "
                ).append("LEFT JOIN ProdConfigFisc.cest cest "
                ).append("WHERE ");

        //TRATAMENTO DE STATUS E DATAS
        query.append(" (TConf.status % 2) = 0 AND (TConfVal.status % 2) = 0"
                ).append(" AND ( CURRENT_TIMESTAMP() BETWEEN COALESCE(TConf.inicio, CURRENT_TIMESTAMP()) AND COALESCE(TConf.conclusao, CURRENT_TIMESTAMP())) "
                ).append(" AND (TTribAtr.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(TTribAtr.inicio, CURRENT_TIMESTAMP()) AND COALESCE(TTribAtr.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (TAtr.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(TAtr.inicio, CURRENT_TIMESTAMP()) AND COALESCE(TAtr.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (T.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(T.inicio, CURRENT_TIMESTAMP()) AND COALESCE(T.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (TConf_TComb.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(TConf_TComb.inicio, CURRENT_TIMESTAMP()) AND COALESCE(TConf_TComb.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (TComb.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(TComb.inicio, CURRENT_TIMESTAMP()) AND COALESCE(TComb.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (TCombCST.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(TCombCST.inicio, CURRENT_TIMESTAMP()) AND COALESCE(TCombCST.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (cstIcms.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(cstIcms.inicio, CURRENT_TIMESTAMP()) AND COALESCE(cstIcms.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (cstIpi.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(cstIpi.inicio, CURRENT_TIMESTAMP()) AND COALESCE(cstIpi.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (cstPis.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(cstPis.inicio, CURRENT_TIMESTAMP()) AND COALESCE(cstPis.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (cstCofins.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(cstCofins.inicio, CURRENT_TIMESTAMP()) AND COALESCE(cstCofins.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (OpTGr.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(OpTGr.inicio, CURRENT_TIMESTAMP()) AND COALESCE(OpTGr.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (enquadramentoLegalIpi.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(enquadramentoLegalIpi.inicio, CURRENT_TIMESTAMP()) AND COALESCE(enquadramentoLegalIpi.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (OpTGrCFOP.id IS NULL OR (OpTGrCFOP.status % 2) = 0 AND OpTGrCFOP.padrao = true "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(OpTGrCFOP.inicio, CURRENT_TIMESTAMP()) AND COALESCE(OpTGrCFOP.conclusao, CURRENT_TIMESTAMP()))) ")
                ).append(" AND (cfop.id IS NULL OR (cfop.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(cfop.inicio, CURRENT_TIMESTAMP()) AND COALESCE(cfop.conclusao, CURRENT_TIMESTAMP()))) ")
                ).append(" AND (operacao.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(operacao.inicio, CURRENT_TIMESTAMP()) AND COALESCE(operacao.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (ProdTGr.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(ProdTGr.inicio, CURRENT_TIMESTAMP()) AND COALESCE(ProdTGr.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (ProdConfigFisc.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(ProdConfigFisc.inicio, CURRENT_TIMESTAMP()) AND COALESCE(ProdConfigFisc.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (ncm.id IS NULL OR (ncm.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(ncm.inicio, CURRENT_TIMESTAMP()) AND COALESCE(ncm.conclusao, CURRENT_TIMESTAMP()))) ")
                ).append(" AND (origemMercadoria.id IS NULL OR (origemMercadoria.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(origemMercadoria.inicio, CURRENT_TIMESTAMP()) AND COALESCE(origemMercadoria.conclusao, CURRENT_TIMESTAMP()))) ")
                ).append(" AND (generoItem.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(generoItem.inicio, CURRENT_TIMESTAMP()) AND COALESCE(generoItem.conclusao, CURRENT_TIMESTAMP())) ")
                ).append(" AND (simpProduto.id IS NULL OR (simpProduto.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(simpProduto.inicio, CURRENT_TIMESTAMP()) AND COALESCE(simpProduto.conclusao, CURRENT_TIMESTAMP()))) ")
                ).append(" AND (cest IS NULL OR (cest.status % 2) = 0 "
                ).append(String.format(" AND (CURRENT_TIMESTAMP() BETWEEN COALESCE(cest.inicio, CURRENT_TIMESTAMP()) AND COALESCE(cest.conclusao, CURRENT_TIMESTAMP()))) ")
        ).append("AND (TConfVal IS NULL OR (TConfVal.status % 2) = 0) "
        ).append("AND operacao.id IN (:operacao) "
        ).append("AND Prod.id IN (:produtos) "
        ).append("AND estabelecimento.id = :estabelecimento ");

        // Every joined entity must have an even status and a validity window that contains the
        // current timestamp, where a null start or end is replaced by the current timestamp
        // itself. For example, a null start with conclusion tomorrow passes, but a null start with
        // conclusion yesterday fails, because now is not between now and yesterday. In the CFOP
        // link test, AND binds tighter than OR, so a link counts only if it is absent, or if it is
        // even, marked padrao and in force.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()
        ).setParameter("operacao", operacaoIds
        ).setParameter("produtos", produtosIds
        ).setParameter("estabelecimento", estabelecimentoId);

        List<TributacaoConsultaDTO> lista = qry.getResultList();

        // No installation or visibility filter applies here, so rows are scoped only by the
        // product ids, operation ids and establishment passed in.
        return lista;
    }

    /**
     * Single product and single operation variant that also returns the names of the product,
     * operation and each classification. Its joins and filters repeat those of
     * listarTributacaoProdutos, so the two chains need to be kept in step when either is changed.
     */
    public List<TributacaoConsultaNomeDTO> listarTributacaoProdutosItem(Long idProduto, Long operacaoId, Long estabelecimentoId){
        StringBuilder query = new StringBuilder();

        // The 41 constructor arguments must follow TributacaoConsultaNomeDTO's constructor order;
        // each classification contributes code, id and name, and the CFOP contributes code, name
        // and id.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributacaoConsultaNomeDTO( "
        ).append("Prod.id, Prod.nome, T.tipo, TAtr.tipo, TConfVal.valor, cstIcms.codigo, cstIcms.id, cstIcms.nome, cstIpi.codigo, "
        ).append("cstIpi.id, cstIpi.nome, enquadramentoLegalIpi.codigo, enquadramentoLegalIpi.id, enquadramentoLegalIpi.nome, "
        ).append("cstPis.codigo, cstPis.id, cstPis.nome, cstCofins.codigo, cstCofins.id, cstCofins.nome, "
        ).append("ncm.codigo, ncm.id, ncm.nome, origemMercadoria.codigo, origemMercadoria.id, origemMercadoria.nome, "
        ).append("generoItem.codigo, generoItem.id, generoItem.nome, simpProduto.codigo, simpProduto.id, simpProduto.nome, "
        ).append("cest.codigo, cest.id, cest.nome, cfop.codigo, cfop.nome, cfop.id, operacao.id, operacao.nome, ProdTGr.id ) "
        ).append("FROM TributoConfiguracaoValorTRB TConfVal "
        ).append("INNER JOIN TConfVal.tributoConfiguracao TConf "
        ).append("INNER JOIN TConfVal.tributoTributoAtributo TTribAtr "
        ).append("INNER JOIN TTribAtr.tributoAtributo TAtr "
        ).append("INNER JOIN TTribAtr.tributo T "
        ).append("INNER JOIN TConf.tributoConfiguracao_tributoCombinacoes TConf_TComb "
        ).append("INNER JOIN TConf_TComb.tributoCombinacao TComb "
        ).append("INNER JOIN TComb.tributoCombinacaoCsts TCombCST "

                /* RELACIONADOS AO CST */
        ).append("INNER JOIN TCombCST.cstIcms cstIcms "
        ).append("INNER JOIN TCombCST.cstIpi cstIpi "
        ).append("INNER JOIN TCombCST.cstPis cstPis "
        ).append("INNER JOIN TCombCST.cstCofins cstCofins "

                /* RELACIONADOS AO GRUPO DE TRIBUTAÇÃO E OPERAÇÃO */
        ).append("INNER JOIN TComb.operacaoTributacaoGrupos OpTGr "
        ).append("INNER JOIN OpTGr.operacao operacao "
        ).append("INNER JOIN OpTGr.enquadramentoLegalIpi enquadramentoLegalIpi "
        ).append("LEFT JOIN OpTGr.operacaoTributacaoGrupoCFOPs OpTGrCFOP "
        ).append("LEFT JOIN OpTGrCFOP.cfop cfop "
        ).append("INNER JOIN OpTGr.tributacaoGrupo TribGrup "
                ).append("INNER JOIN TribGrup.produtoTributacaoGrupos ProdTGr "
                // RELACIONADOS AO PRODUTO

        ).append("INNER JOIN ProdTGr.produto Prod "
        ).append("INNER JOIN ProdTGr.estabelecimento estabelecimento "

                ).append("INNER JOIN Prod.produtoConfigFiscais ProdConfigFisc "
                ).append("LEFT JOIN ProdConfigFisc.ncm ncm "
                ).append("LEFT JOIN ProdConfigFisc.origemMercadoria origemMercadoria "
                ).append("INNER JOIN ProdConfigFisc.generoItem generoItem "
                ).append("LEFT JOIN ProdConfigFisc.simpProduto simpProduto "
                ).append("LEFT JOIN ProdConfigFisc.cest cest "
                ).append("WHERE ");
        // Instead of CURRENT_TIMESTAMP, the reference moment comes from the JVM clock, passed
        // through dataUTCPerfil and formatted as text. Every validity check below compares against
        // this one string.
        String dtAtl = DataHoraUtilitario.formataData(DataHoraUtilitario.dataUTCPerfil(Calendar.getInstance()));


        // Each String.format fills its three %s slots with the same reference string, so a null
        // start or end again collapses to the reference itself. The status tests and the IS NULL
        // escapes for left-joined entities match listarTributacaoProdutos.
        query.append(" (TConf.status % 2) = 0 AND (TConfVal.status % 2) = 0"
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(TConf.inicio, '%s') AND COALESCE(TConf.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (TTribAtr.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(TTribAtr.inicio, '%s') AND COALESCE(TTribAtr.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (TAtr.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(TAtr.inicio, '%s') AND COALESCE(TAtr.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (T.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(T.inicio, '%s') AND COALESCE(T.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (TConf_TComb.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(TConf_TComb.inicio, '%s') AND COALESCE(TConf_TComb.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (TComb.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(TComb.inicio, '%s') AND COALESCE(TComb.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (TCombCST.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(TCombCST.inicio, '%s') AND COALESCE(TCombCST.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (cstIcms.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(cstIcms.inicio, '%s') AND COALESCE(cstIcms.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (cstIpi.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(cstIpi.inicio, '%s') AND COALESCE(cstIpi.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (cstPis.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(cstPis.inicio, '%s') AND COALESCE(cstPis.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (cstCofins.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(cstCofins.inicio, '%s') AND COALESCE(cstCofins.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (OpTGr.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(OpTGr.inicio, '%s') AND COALESCE(OpTGr.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (enquadramentoLegalIpi.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(enquadramentoLegalIpi.inicio, '%s') AND COALESCE(enquadramentoLegalIpi.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (OpTGrCFOP.id IS NULL OR (OpTGrCFOP.status % 2) = 0 AND OpTGrCFOP.padrao = true "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(OpTGrCFOP.inicio, '%s') AND COALESCE(OpTGrCFOP.conclusao, '%s'))) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (cfop.id IS NULL OR (cfop.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(cfop.inicio, '%s') AND COALESCE(cfop.conclusao, '%s'))) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (operacao.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(operacao.inicio, '%s') AND COALESCE(operacao.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (ProdTGr.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(ProdTGr.inicio, '%s') AND COALESCE(ProdTGr.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (ProdConfigFisc.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(ProdConfigFisc.inicio, '%s') AND COALESCE(ProdConfigFisc.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (ncm.id IS NULL OR (ncm.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(ncm.inicio, '%s') AND COALESCE(ncm.conclusao, '%s'))) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (origemMercadoria.id IS NULL OR (origemMercadoria.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(origemMercadoria.inicio, '%s') AND COALESCE(origemMercadoria.conclusao, '%s'))) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (generoItem.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(generoItem.inicio, '%s') AND COALESCE(generoItem.conclusao, '%s')) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (simpProduto.id IS NULL OR (simpProduto.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(simpProduto.inicio, '%s') AND COALESCE(simpProduto.conclusao, '%s'))) ", dtAtl, dtAtl, dtAtl)
                ).append(" AND (cest IS NULL OR (cest.status % 2) = 0 "
                ).append(String.format(" AND ('%s' BETWEEN COALESCE(cest.inicio, '%s') AND COALESCE(cest.conclusao, '%s'))) ", dtAtl, dtAtl, dtAtl)
        ).append("AND (TConfVal IS NULL OR (TConfVal.status % 2) = 0) "
        ).append("AND operacao.id IN (:operacao) "
        ).append("AND Prod.id IN (:produtos) "
        ).append("AND estabelecimento.id = :estabelecimento ");

        // The single ids are bound to the same IN parameters that the list version uses, so each
        // IN receives one value.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()
        ).setParameter("operacao", operacaoId
        ).setParameter("produtos", idProduto
        ).setParameter("estabelecimento", estabelecimentoId);

        List<TributacaoConsultaNomeDTO> lista = qry.getResultList();

        return lista;

    }

    /**
     * Expands the given configurations into one row per even-status value. Each row carries the
     * configuration, its tribute, the value and the tribute attribute that value fills.
     * Configurations with no values drop out because every join is INNER.
     */
    public List<TributoConfiguracaoFiscalEntradaDTO> listarTributoConfiguracao(List<Long> tributoConfiguracaoId) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.fiscal.dto.TributoConfiguracaoFiscalEntradaDTO "
                ).append(" (tcon.id, tcon.nome, tcon.codigo, t.id, t.nome, t.tipo, tcv.id, tcv.valor, tta.id, ta.id, "
                ).append(" ta.nome, ta.tipo) "
                ).append("FROM TributoConfiguracaoCtrl c "
                ).append("INNER JOIN c.entidade tcon "
                ).append("INNER JOIN tcon.tributo t "
                ).append("INNER JOIN tcon.tributoConfiguracaoValores tcv "
                ).append("INNER JOIN tcv.tributoTributoAtributo tta "
                ).append("INNER JOIN tta.tributoAtributo ta "
                ).append("WHERE "
                ).append(" (c.instalacaoId = :instalacaoId) AND ");

        // Predicates joined only by AND can be reordered without changing the result, so placing
        // this ahead of the visibility fragment only affects the text layout.
        query.append(" (tcon.id IN( :tributoConfiguracoes)) AND ");

        // Ascending configuration id puts all value rows of one configuration next to each other
        // in the returned list.
        query.append(FiltroQuery.addQuery(visibilidade)
                ).append(" (tcv.status % 2) = 0 AND "
                ).append(" (tcon.status % 2) = 0 "
                ).append("ORDER BY tcon.id ASC"
                );

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()
        ).setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // The id list feeds the IN clause directly; this parameter is bound after instalacaoId and
        // before the visibility parameters, and that order has no effect on the result.
        qry.setParameter("tributoConfiguracoes", tributoConfiguracaoId);

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Gives the report builder the base FROM clause plus candidate joins. The entity alias
     * tributoConfiguracao is the root that both join paths start from, so renaming it here means
     * renaming it in those paths too.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        // The sequence join's alias carries the ObjetoUtilitario.JOIN_PREFIXO prefix, while the
        // values join uses its bare name.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tributoConfiguracao.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN tributoConfiguracao.tributoConfiguracaoValores", "tributoConfiguracaoValores"));

        StringBuilder query = new StringBuilder();

        query.append(" FROM TributoConfiguracaoCtrl c "
        ).append("INNER JOIN c.entidade tributoConfiguracao ");

        // Hands the candidate joins, the report entries in filtro and this FROM text to
        // RelatorioQuery.gerarJoins, and returns the builder it produces.
        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }
}
