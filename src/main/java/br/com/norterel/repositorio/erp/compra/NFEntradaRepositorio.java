/*
 * Builds JPQL queries over NFEntrada records for the main listing, for the authorized and closed
 * lists, for custom reports and for ABC purchase-curve data. Each query starts as text with a
 * required establishment clause. Optional filter clauses each end in AND, and an even-status check
 * closes the chain. Named parameters are then bound under the same conditions that added their
 * placeholders. When the filter names no establishments, the establishments from the current
 * user's visibility are used. listarFecharAutorizar returns only the text, so listarAutorizado and
 * listarFechar create the query and bind its parameters; the two differ only in the situation
 * value they bind.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.compra.dto.CurvaABCCompraDTO;
import br.com.norterel.modelo.erp.compra.filtro.CompraFiltro;
import br.com.norterel.modelo.erp.compra.filtro.CurvaABCCompraFiltro;
import br.com.norterel.modelo.erp.compra.filtro.NFEntradaFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery.MozaikoJoin;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import static br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario.JOIN_PREFIXO;
import static br.com.norterel.repositorio.base.comum.RelatorioQuery.gerarJoinsFiltroEstabelecimento;
import static java.util.Objects.nonNull;

/**
 * The queries rely on mozaikoRepositorio and retornaVisibilidadeDoUsuario, both inherited from
 * RepositorioBase.
 */
@Repository
public class NFEntradaRepositorio extends RepositorioBase<NFEntrada> {

    /**
     * Paged form of listarPadrao; the same filter is handed to getPaginationResultList for the
     * paging step.
     */
    public List<Object> listar(final NFEntradaFiltro filtro) {
        return this.listarPadrao(filtro)
                .getPaginationResultList(filtro);
    }

    /**
     * Runs the same query as listar(filtro) but returns the full result list, with no pagination.
     */
    public List<Object> listarSemPaginacao(final NFEntradaFiltro filtro) {
        return this.listarPadrao(filtro)
                .getResultList();
    }

    /**
     * Builds the filtered DTO query and binds its parameters but does not run it, so callers
     * choose paged or full results. The estabelecimentoIds clause is always in the text, so that
     * parameter is always bound, either from the filter or from the user's visibility.
     */
    public MozaikoRepositorioQuery listarPadrao(final NFEntradaFiltro filtro) {
        final StringBuilder query = new StringBuilder();
        // A JPQL constructor expression passes the selected values positionally, so reordering
        // this list means matching the NFEntradaDTO constructor.
        query.append("SELECT new br.com.norterel.modelo.erp.compra.dto.NFEntradaDTO ")
                .append(" ( ")
                .append(" 	p.id, p.codigo, p.recebimento, p.emissao, p.situacao, ")
                .append(" 	p.valorLiquido, e.nome, r.nome, s.nome, op.nome ")
                .append(" ) ")
                .append("FROM NFEntrada p ")
                .append("INNER JOIN p.pessoa s ")
                .append("INNER JOIN p.estabelecimento e ")
                .append("INNER JOIN e.empresa r ")
                .append("INNER JOIN p.operacao op ")
                .append("WHERE ")
                .append(" (p.estabelecimento in ( :estabelecimentoIds )) AND ");

        // Every optional clause ends with AND so that the next clause, and finally the status
        // check, can follow without tracking whether anything came before.
        if (nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (p.situacao in ( :status )) AND ");
        }

        // The match is a case-insensitive substring search, because the % wildcards are added at
        // binding; for example, codigo ab1 is bound as %ab1%.
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(p.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            query.append(" (p.pessoa in ( :favorecidos )) AND ");
        }

        if (nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (p.deposito in ( :depositos )) AND ");
        }

        if (nonNull(filtro.getEmissao()) &&
                nonNull(filtro.getEmissao().getStartDate()) &&
                nonNull(filtro.getEmissao().getEndDate())
        ) {
            // Dates are written into the text as quoted values formatted by formataDataPerfil
            // rather than bound. Both ends are required, so a range with only a start date adds no
            // clause.
            query.append(String.format(" (p.emissao BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate()))
            );
        }

        if (nonNull(filtro.getRecebimento()) &&
                nonNull(filtro.getRecebimento().getStartDate()) &&
                nonNull(filtro.getRecebimento().getEndDate())) {
            query.append(String.format(" (p.recebimento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getRecebimento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getRecebimento().getEndDate()))
            );
        }

        // Zero or negative bounds are ignored, so valorInicial 0 means no lower limit. The
        // number's text has any comma turned into a dot before it is inlined as a literal.
        if (nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0) {
            query.append(String.format(
                    " (p.valorLiquido >= %s) AND ",
                    filtro.getValorInicial().toString().replace(",", "."))
            );
        }

        if (nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0) {
            query.append(String.format(
                    " (p.valorLiquido <= %s) AND ",
                    filtro.getValorFinal().toString().replace(",", "."))
            );
        }

        // This clause closes the AND chain and must stay last. Only rows whose status is even
        // remain: status 2 is kept, status 3 is dropped.
        query.append(" (p.status % 2) = 0 ")
                .append("GROUP BY p.id, p.codigo, s.nome, r.nome, e.nome, p.recebimento, p.situacao, op.nome ");

        // A positive registro lists the highest ids first; zero or a negative value sorts by id
        // ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC ");
        } else {
            query.append("ORDER BY p.id");
        }

        // The bindings below mirror the appending conditions above, so each placeholder in the
        // text gets a value; changing one side requires the same change on the other.
        final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString());

        if (nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            final List<Integer> status = new ArrayList<>();
            // The query compares p.situacao with integer ids, so each situation in the filter is
            // reduced to its getId value.
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));
            qry.setParameter("status", status);
        }

        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        // A null or empty establishment list falls back to the user's visible establishments
        // instead of leaving the required parameter unbound.
        if (nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentoIds", filtro.getEstabelecimentos());
        } else {
            final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
            qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        }

        if (nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", filtro.getFavorecidos());
        }

        if (nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }

        return qry;
    }

    /**
     * Returns the NFEntrada entities of the user's visible establishments that have even status,
     * ordered by id, with no other filter.
     */
    @Override
    public List<NFEntrada> listar() {
        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        final StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT p ")
                .append("FROM NFEntrada p ")
                .append("WHERE ")
                .append(" (p.estabelecimento IN( :estabelecimentoIds )) AND ")
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");

        final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

        return qry
                .getResultList();
    }

    /**
     * Reloads the given notes and keeps only those that are in the user's visible establishments
     * and have even status. DISTINCT returns each entity once.
     */
    public List<NFEntrada> listar(final List<NFEntrada> nfEntradas) {
        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        final StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT p ")
                .append("FROM NFEntrada p ")
                .append("WHERE ")
                .append(" (p in( :nfEntradas ) ) AND ")
                .append(" (p.estabelecimento IN( :estabelecimentoIds )) AND ")
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");

        final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("nfEntradas", nfEntradas);
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());

        return qry
                .getResultList();
    }

    /**
     * Returns only query text. The caller must create the query and bind status and
     * estabelecimentoIds in every case, plus favorecidos and depositos when those lists are
     * non-empty. Unlike listarPadrao, this query has no operation join and no operation name in
     * the DTO.
     */
    public StringBuilder listarFecharAutorizar(final CompraFiltro filtro) {
        final StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.compra.dto.NFEntradaDTO ")
                .append(" ( ")
                .append(" 	p.id, p.codigo, p.emissao, p.situacao, ")
                .append(" 	p.valorLiquido, e.nome, r.nome, p.recebimento, s.nome ")
                .append(" ) ")
                .append("FROM NFEntrada p ")
                .append("INNER JOIN p.pessoa s ")
                .append("INNER JOIN p.estabelecimento e ")
                .append("INNER JOIN e.empresa r ")
                .append("WHERE ")
                .append(" (p.situacao in ( :status )) AND ")
                .append(" (p.estabelecimento in ( :estabelecimentoIds )) AND ");

        // The code is an exact match written into the text, not a LIKE search and not a parameter,
        // so callers bind nothing for it. For example, O'K becomes O''K.
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // aspas simples duplicadas para manter o código como literal na consulta
            query.append(String.format(" (p.codigo = '%s') AND ", filtro.getCodigo().replace("'", "''")));
        }

        if (nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            query.append(" (p.pessoa in ( :favorecidos )) AND ");
        }

        if (nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (p.deposito in ( :depositos )) AND ");
        }

        if (nonNull(filtro.getEmissao()) &&
                nonNull(filtro.getEmissao().getStartDate()) &&
                nonNull(filtro.getEmissao().getEndDate())
        ) {
            query.append(String.format(" (p.emissao BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())
            ));
        }

        if (nonNull(filtro.getRecebimento()) &&
                nonNull(filtro.getRecebimento().getStartDate()) &&
                nonNull(filtro.getRecebimento().getEndDate())) {
            query.append(String.format(" (p.recebimento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getRecebimento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getRecebimento().getEndDate())
            ));
        }

        if (nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0) {
            query.append(String.format(
                    " (p.valorLiquido >= %s) AND ",
                    filtro.getValorInicial().toString().replace(",", ".")
            ));
        }

        if (nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0) {
            query.append(String.format(
                    " (p.valorLiquido <= %s) AND ",
                    filtro.getValorFinal().toString().replace(",", ".")
            ));
        }

        // This is the same even-status terminator as in listarPadrao. The grouping omits op.nome
        // because operation is not joined here.
        query.append(" (p.status % 2) = 0 ")
                .append("GROUP BY p.id, p.codigo, s.nome, r.nome, e.nome, p.recebimento, p.situacao ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC ");
        } else {
            query.append("ORDER BY p.id");
        }

        return query;
    }

    /**
     * Lists notes in situation AUTORIZADO, paged by the filter; the single status value is bound
     * to the IN placeholder.
     */
    public List<Object> listarAutorizado(final CompraFiltro filtro) {
        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = this.listarFecharAutorizar(filtro);
        final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("status", SituacaoEnum.AUTORIZADO.getValue());

        // This uses the same establishment fallback as listarPadrao, so the required placeholder
        // is always filled.
        if (nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentoIds", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        }

        if (nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", filtro.getFavorecidos());
        }

        if (nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }

        return qry
                .getPaginationResultList(filtro);
    }

    /**
     * Identical to listarAutorizado except that the bound situation is FECHADO.
     */
    public List<Object> listarFechar(final CompraFiltro filtro) {
        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        final StringBuilder query = this.listarFecharAutorizar(filtro);
        final MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("status", SituacaoEnum.FECHADO.getValue());

        if (nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentoIds", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        }

        if (nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", filtro.getFavorecidos());
        }

        if (nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }

        return qry
                .getPaginationResultList(filtro);
    }

    /**
     * Returns the code of the note with this id, provided it is not canceled and its status is
     * even. The query reads a single column and fetches it with getUniqueResult.
     */
    public String buscarCodigoPorId(final Long id) {

        final StringBuilder query = new StringBuilder();
        query.append("SELECT nfe.codigo ")
                .append("FROM NFEntrada nfe ")
                .append("WHERE nfe.id =:id AND ")
                .append(" nfe.situacao not in ( :situacao ) AND ")
                .append(" (nfe.status % 2) = 0 ");

        return (String) this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .setParameter("situacao", SituacaoEnum.CANCELADO.getValue())
                .getUniqueResult();

    }

    /**
     * Supplies the FROM clause and the set of optional joins for custom reports on NFEntrada.
     * gerarJoinsFiltroEstabelecimento receives them with the report fields and the user's visible
     * establishments and returns the result.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        // Joins that start from another join's alias come after it; for example, nfEntradaItens
        // comes before nfEntradaItens.deposito. Where present, the third argument names that
        // starting alias.
        List<MozaikoJoin> joins = new ArrayList<>();
        joins.add(new MozaikoJoin("LEFT JOIN nFEntrada.entidadeSequencia", JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new MozaikoJoin("LEFT JOIN nFEntrada.nfEntradaItens", "nfEntradaItens"));
        joins.add(new MozaikoJoin("LEFT JOIN nfEntradaItens.nfEntradaItemDespesaAdicionais", "nfEntradaItemDespesaAdicionais", "nfEntradaItens"));
        joins.add(new MozaikoJoin("LEFT JOIN nFEntrada.nfEntradaDespesaAdicionais", "nfEntradaDespesaAdicionais"));
        joins.add(new MozaikoJoin("LEFT JOIN nFEntrada.nfEntradaPagamentos", "nfEntradaPagamentos"));
        joins.add(new MozaikoJoin("LEFT JOIN nFEntrada.nfEntradaTituloPagos", "nfEntradaTituloPagos"));
        joins.add(new MozaikoJoin("LEFT JOIN nfEntradaTituloPagos.nfEntradaPagamentoNFEntradaTituloPagar", "nfEntradaPagamentoNFEntradaTituloPagar"));
        joins.add(new MozaikoJoin("LEFT JOIN nFEntrada.deposito ", JOIN_PREFIXO.concat("deposito")));
        joins.add(new MozaikoJoin("LEFT JOIN nFEntrada.moeda ", JOIN_PREFIXO.concat("moeda")));
        joins.add(new MozaikoJoin("LEFT JOIN nFEntrada.operacao ", JOIN_PREFIXO.concat("operacao")));
        joins.add(new MozaikoJoin("LEFT JOIN nFEntrada.comprador ", JOIN_PREFIXO.concat("comprador")));
        // The item-level aliases embed the path, such as nFEntrada_nfEntradaItens_deposito, so
        // they stay distinct from the header-level deposito, moeda, operacao and comprador
        // aliases.
        joins.add(new MozaikoJoin("LEFT JOIN nfEntradaItens.deposito ", JOIN_PREFIXO.concat("nFEntrada_nfEntradaItens_deposito"), "nfEntradaItens"));
        joins.add(new MozaikoJoin("LEFT JOIN nfEntradaItens.moeda ", JOIN_PREFIXO.concat("nFEntrada_nfEntradaItens_moeda"), "nfEntradaItens"));
        joins.add(new MozaikoJoin("LEFT JOIN nfEntradaItens.operacao ", JOIN_PREFIXO.concat("nFEntrada_nfEntradaItens_operacao"), "nfEntradaItens"));
        joins.add(new MozaikoJoin("LEFT JOIN nfEntradaItens.comprador ", JOIN_PREFIXO.concat("nFEntrada_nfEntradaItens_comprador"), "nfEntradaItens"));
        joins.add(new MozaikoJoin("LEFT JOIN nfEntradaTituloPagos.moeda ", JOIN_PREFIXO.concat("nFEntrada_nfEntradaTituloPagos_moeda"), "nfEntradaTituloPagos"));

        StringBuilder query = new StringBuilder();
        // Every join path above starts from this root alias nFEntrada, either directly or through
        // nfEntradaItens or nfEntradaTituloPagos.
        query.append(" FROM NFEntrada nFEntrada ");

        return gerarJoinsFiltroEstabelecimento(
                joins,
                filtro,
                query,
                visibilidade.getEstabelecimento()
        );
    }


    /**
     * Returns one ungrouped row per matching item of closed notes. Each row carries establishment,
     * product group, product, deposit, party, quantity, fator, unit code and net value, for
     * ABC-curve computation.
     */
    public List<CurvaABCCompraDTO> listarParaCurvaABCCompra(final CurvaABCCompraFiltro filtro) {

        final StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.compra.dto.CurvaABCCompraDTO").append(" ( ")
                .append("	p.estabelecimento, t.produtoGrupo, i.produto, i.deposito, p.pessoa, ")
                .append("   i.quantidade, i.fator, i.unidadeMedida.codigo, i.valorLiquido ")
                .append(" ) ")
                .append("FROM NFEntrada p ")
                .append("INNER JOIN p.nfEntradaItens i ")
                .append("INNER JOIN i.produto t ")
                .append("INNER JOIN t.produtoGrupo g ")
                .append("INNER JOIN p.estabelecimento e ")
                .append("WHERE ")
                .append(" (p.estabelecimento in ( :estabelecimentos )) AND ");

        if (nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            query.append(" (i.produto in ( :produtos )) AND ");
        }

        if (nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (p.deposito in ( :depositos )) AND ");
        }

        if (nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            query.append(" (p.pessoa in ( :favorecidos )) AND ");
        }

        // One operations list filters both the item's and the note's operation, so a row matches
        // when either fits. The placeholder appears twice but is bound once.
        if (nonNull(filtro.getOperacoes()) && !filtro.getOperacoes().isEmpty()) {
            query.append(" ((i.operacao in ( :operacoes )) OR (p.operacao in ( :operacoes ))) AND ");
        }

        if (nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            query.append(" (i.produto.produtoGrupo in ( :grupos )) AND ");
        }

        if (nonNull(filtro.getEmissao()) &&
                nonNull(filtro.getEmissao().getStartDate()) &&
                nonNull(filtro.getEmissao().getEndDate())
        ) {
            query.append(String.format(" (p.emissao BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())
            ));
        }

        if (nonNull(filtro.getRecebimento()) &&
                nonNull(filtro.getRecebimento().getStartDate()) &&
                nonNull(filtro.getRecebimento().getEndDate())) {
            query.append(String.format(" (p.recebimento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getRecebimento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getRecebimento().getEndDate())
            ));
        }

        // Both the note and the item must have even status, and the situation must be in the list
        // bound below, which holds only FECHADO.
        query.append(" (p.status % 2) = 0 AND ")
                .append(" ((p.situacao IN( :situacoes )) AND (i.status % 2) = 0) ");

        // A positive registro sorts by product name descending; otherwise the sort is ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY i.produto.nome DESC ");
        } else {
            query.append("ORDER BY i.produto.nome");
        }

        final MozaikoRepositorioQuery qry = this.mozaikoRepositorio
                .createQuery(query.toString());

        if (nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            qry.setParameter("produtos", filtro.getProdutos());
        }

        if (nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            final Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        if (nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }

        if (nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", filtro.getFavorecidos());
        }

        if (nonNull(filtro.getOperacoes()) && !filtro.getOperacoes().isEmpty()) {
            qry.setParameter("operacoes", filtro.getOperacoes());
        }

        if (nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            qry.setParameter("grupos", filtro.getProdutoGrupos());
        }

        // This parameter is always bound, as a one-element list that fits the IN clause.
        qry.setParameter("situacoes", Collections.singletonList(SituacaoEnum.FECHADO.getValue()));

        // registro, which already chose the sort direction, is also passed to getResultList.
        return qry.getResultList(filtro.getRegistro());
    }
}
