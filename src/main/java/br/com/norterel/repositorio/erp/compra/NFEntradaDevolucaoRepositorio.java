/*
 * Builds and runs JPQL queries over entry-return invoices (NFEntradaDevolucao). Every query is
 * limited to the establishments visible to the current user, as returned by
 * retornaVisibilidadeDoUsuario, and to rows whose status is even. listarPadrao assembles the
 * filtered list query as a DTO projection, and both listar(filtro) and listarSemPaginacao run it,
 * one paginated and one not. Other methods load whole entities, look up a single code, supply the
 * join set for custom reports, and project invoice items for the ABC purchase curve. In each
 * builder the optional clauses and their parameter bindings are driven by the same filter checks.
 */
package br.com.norterel.repositorio.erp.compra;

import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.compra.dto.CurvaABCCompraDTO;
import br.com.norterel.modelo.erp.compra.filtro.CurvaABCCompraFiltro;
import br.com.norterel.modelo.erp.compra.filtro.NFEntradaDevolucaoFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery.MozaikoJoin;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;

import static java.util.Objects.nonNull;

import org.springframework.stereotype.Repository;

@Repository
public class NFEntradaDevolucaoRepositorio extends RepositorioBase<NFEntradaDevolucao> {

    /**
     * Runs the shared filtered query and returns only the page described by the filter.
     */
    public List<Object> listar(NFEntradaDevolucaoFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the same query as listar(filtro) but returns every matching row.
     */
    public List<Object> listarSemPaginacao(NFEntradaDevolucaoFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query without running it, so callers can choose paged or full results.
     */
    public MozaikoRepositorioQuery listarPadrao(NFEntradaDevolucaoFiltro filtro) {
        var visibilidade = retornaVisibilidadeDoUsuario();

        // Each optional clause ends in " AND ", and the fixed status clause added last closes the
        // chain. With only codigo "ab" set, the WHERE reads: establishment in ids AND
        // establishment in visible AND LOWER(codigo) LIKE LOWER(:codigo) AND (p.status % 2) = 0.
        var query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.compra.dto.NFEntradaDevolucaoDTO ").append(" ( ")
                .append(" \tp.id, p.codigo, p.recebimento, p.emissao, p.situacao, ")
                .append(" \tp.valorLiquido, e.nome, r.nome, s.nome, op.nome ").append(" ) ")
                .append("FROM NFEntradaDevolucao p ").append("INNER JOIN p.pessoa s ")
                .append("INNER JOIN p.estabelecimento e ").append("INNER JOIN e.empresa r ")
                .append("INNER JOIN p.operacao op ").append("WHERE ")
                .append(" (p.estabelecimento in ( :estabelecimentoIds )) AND ")
                .append(" (p.estabelecimento in ( :estabelecimentosVisiveis )) AND ");

        // An empty list is treated like null, so no clause is added. The same test must guard the
        // setParameter call below, or a named parameter would be left unbound or bound to nothing.
        if (nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (p.situacao in ( :status )) AND ");
        }
        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(p.codigo) LIKE LOWER(:codigo)) AND ");
        }
        if (nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            query.append(" (p.pessoa in ( :favorecidos )) AND ");
        }
        if (nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (p.deposito in ( :depositos )) AND ");
        }
        // A date range is applied only when both ends are present. Both dates are formatted into
        // the query text rather than bound as parameters.
        if (nonNull(filtro.getEmissao()) && nonNull(filtro.getEmissao().getStartDate())
                && nonNull(filtro.getEmissao().getEndDate())) {
            query.append(String.format(" (p.emissao BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }
        if (nonNull(filtro.getRecebimento()) && nonNull(filtro.getRecebimento().getStartDate())
                && nonNull(filtro.getRecebimento().getEndDate())) {
            query.append(String.format(" (p.recebimento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getRecebimento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getRecebimento().getEndDate())));
        }
        // Zero and negative bounds are ignored, so a range starting at 0 behaves as no lower
        // bound.
        if (nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0.0d) {
            query.append(String.format(" (p.valorLiquido >= %s) AND ",
                    filtro.getValorInicial().toString().replace(",", ".")));
        }
        if (nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0.0d) {
            query.append(String.format(" (p.valorLiquido <= %s) AND ",
                    filtro.getValorFinal().toString().replace(",", ".")));
        }
        // The GROUP BY lists the projected columns except p.emissao and p.valorLiquido.
        query.append(" (p.status % 2) = 0 ")
                .append("GROUP BY p.id, p.codigo, s.nome, r.nome, e.nome, p.recebimento, p.situacao, op.nome ");
        // A positive registro sorts newest id first; otherwise ids ascend.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC ");
        } else {
            query.append("ORDER BY p.id");
        }
        var qry = mozaikoRepositorio.createQuery(query.toString());

        if (nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            var status = new ArrayList<Integer>();
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));

            qry.setParameter("status", status);
        }

        if (nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // The code is wrapped in % wildcards, and LOWER on both sides makes the match a
            // case-insensitive substring match.
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        // With no establishments chosen, the user's visible set is used. The separate visibility
        // condition still intersects any explicit choice with what the user may see.
        if (nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentoIds", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        }
        qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());

        if (nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", filtro.getFavorecidos());
        }
        if (nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }
        return qry;
    }

    @Override
    public List<NFEntradaDevolucao> listar() {
        var visibilidade = retornaVisibilidadeDoUsuario();

        var query = new StringBuilder();
        query.append("SELECT DISTINCT p ").append("FROM NFEntradaDevolucao p ").append("WHERE ")
                .append(" (p.estabelecimento IN( :estabelecimentoIds )) AND ").append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");
        var qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        return qry.getResultList();
    }

    /**
     * Reloads the given invoices but keeps only those that have even status and are in a visible
     * establishment, so the result can be shorter than the input.
     */
    public List<NFEntradaDevolucao> listar(List<NFEntradaDevolucao> nfEntradaDevolucoes) {
        var visibilidade = retornaVisibilidadeDoUsuario();

        var query = new StringBuilder();
        query.append("SELECT DISTINCT p ").append("FROM NFEntradaDevolucao p ").append("WHERE ")
                .append(" (p in( :nfEntradaDevolucoes ) ) AND ")
                .append(" (p.estabelecimento IN( :estabelecimentoIds )) AND ").append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");
        var qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("nfEntradaDevolucoes",
                nfEntradaDevolucoes);
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        return qry.getResultList();
    }

    /**
     * Returns the code of the invoice with this id, provided it has even status and is not in the
     * cancelled situation.
     */
    public String buscarCodigoPorId(Long id) {
        var query = new StringBuilder();
        query.append("SELECT nfe.codigo ").append("FROM NFEntradaDevolucao nfe ").append("WHERE nfe.id =:id AND ")
                .append(" nfe.situacao not in ( :situacao ) AND ").append(" (nfe.status % 2) = 0 ");

        return (String) mozaikoRepositorio.createQuery(query.toString()).setParameter("id", id)
                .setParameter("situacao", SituacaoEnum.CANCELADO.getValue()).getUniqueResult();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        var visibilidade = retornaVisibilidadeDoUsuario();

        final List<MozaikoJoin> joins = new ArrayList<>();
        // The third constructor argument, where given, names the alias of the join that this join
        // hangs from, such as nfEntradaDevolucaoItens for item-level joins.
        joins.add(new MozaikoJoin("LEFT JOIN nFEntradaDevolucao.entidadeSequencia",
                ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        joins.add(new MozaikoJoin("LEFT JOIN nFEntradaDevolucao.nfEntradaDevolucaoItens",
                "nfEntradaDevolucaoItens"));

        joins.add(new MozaikoJoin(
                "LEFT JOIN nfEntradaDevolucaoItens.nfEntradaDevolucaoItemDespesaAdicionais",
                "nfEntradaDevolucaoItemDespesaAdicionais", "nfEntradaDevolucaoItens"));

        joins.add(new MozaikoJoin("LEFT JOIN nFEntradaDevolucao.nfEntradaDevolucaoDespesaAdicionais",
                "nfEntradaDevolucaoDespesaAdicionais"));

        joins.add(new MozaikoJoin("LEFT JOIN nFEntradaDevolucao.nfEntradaDevolucaoPagamentos",
                "nfEntradaDevolucaoPagamentos"));

        joins.add(new MozaikoJoin("LEFT JOIN nFEntradaDevolucao.nfEntradaDevolucaoTituloRecebidos",
                "nfEntradaDevolucaoTituloRecebidos"));

        joins.add(new MozaikoJoin(
                "LEFT JOIN nfEntradaDevolucaoTituloRecebidos.nfEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber",
                "nfEntradaDevolucaoPagamentoNFEntradaDevolucaoTituloReceber", "nfEntradaDevolucaoTituloRecebidos"));

        joins.add(new MozaikoJoin("LEFT JOIN nFEntradaDevolucao.deposito ",
                ObjetoUtilitario.JOIN_PREFIXO.concat("deposito")));

        joins.add(new MozaikoJoin("LEFT JOIN nFEntradaDevolucao.moeda ",
                ObjetoUtilitario.JOIN_PREFIXO.concat("moeda")));

        joins.add(new MozaikoJoin("LEFT JOIN nFEntradaDevolucao.operacao ",
                ObjetoUtilitario.JOIN_PREFIXO.concat("operacao")));

        joins.add(new MozaikoJoin("LEFT JOIN nFEntradaDevolucao.comprador ",
                ObjetoUtilitario.JOIN_PREFIXO.concat("comprador")));

        // Item-level deposito, moeda, operacao and comprador get longer prefixed aliases so they
        // stay distinct from the header-level aliases with the same target.
        joins.add(new MozaikoJoin("LEFT JOIN nfEntradaDevolucaoItens.deposito ",
                ObjetoUtilitario.JOIN_PREFIXO.concat("nFEntradaDevolucao_nfEntradaDevolucaoItens_deposito"),
                "nfEntradaDevolucaoItens"));

        joins.add(new MozaikoJoin("LEFT JOIN nfEntradaDevolucaoItens.moeda ",
                ObjetoUtilitario.JOIN_PREFIXO.concat("nFEntradaDevolucao_nfEntradaDevolucaoItens_moeda"),
                "nfEntradaDevolucaoItens"));

        joins.add(new MozaikoJoin("LEFT JOIN nfEntradaDevolucaoItens.operacao ",
                ObjetoUtilitario.JOIN_PREFIXO.concat("nFEntradaDevolucao_nfEntradaDevolucaoItens_operacao"),
                "nfEntradaDevolucaoItens"));

        joins.add(new MozaikoJoin("LEFT JOIN nfEntradaDevolucaoItens.comprador ",
                ObjetoUtilitario.JOIN_PREFIXO.concat("nFEntradaDevolucao_nfEntradaDevolucaoItens_comprador"),
                "nfEntradaDevolucaoItens"));

        joins.add(new MozaikoJoin("LEFT JOIN nfEntradaDevolucaoTituloRecebidos.moeda ", ObjetoUtilitario.JOIN_PREFIXO
                .concat("nFEntradaDevolucao_nfEntradaDevolucaoTituloRecebidos_moeda"),
                "nfEntradaDevolucaoTituloRecebidos"));

        var query = new StringBuilder();
        // The root alias nFEntradaDevolucao must match the prefix used in the header-level join
        // paths above.
        query.append(" FROM NFEntradaDevolucao nFEntradaDevolucao ");

        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query,
                visibilidade.getEstabelecimento());
    }

    /**
     * Produces one CurvaABCCompraDTO per invoice item, not per invoice. Each row carries
     * establishment, product group, product, deposit, person, quantity, unit code and net value.
     */
    public List<CurvaABCCompraDTO> listarParaCurvaABCCompra(CurvaABCCompraFiltro filtro) {
        var visibilidade = retornaVisibilidadeDoUsuario();

        var query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.compra.dto.CurvaABCCompraDTO").append(" ( ")
                .append("\tp.estabelecimento, t.produtoGrupo, i.produto, i.deposito, p.pessoa, ")
                .append("   i.quantidade, i.unidadeMedida.codigo, i.valorLiquido ").append(" ) ")
                .append("FROM NFEntradaDevolucao p ").append("INNER JOIN p.nfEntradaDevolucaoItens i ")
                .append("INNER JOIN i.produto t ").append("INNER JOIN t.produtoGrupo g ")
                .append("INNER JOIN p.estabelecimento e ").append("WHERE ")
                .append(" (p.estabelecimento in ( :estabelecimentos )) AND ")
                .append(" (p.estabelecimento in ( :estabelecimentosVisiveis )) AND ");

        // The same filter checks that add clauses here must also guard the parameter bindings
        // further down.
        if (nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            query.append(" (i.produto in ( :produtos )) AND ");
        }

        if (nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (p.deposito in ( :depositos )) AND ");
        }

        if (nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            query.append(" (i.produto.produtoGrupo in ( :grupos )) AND ");
        }
        if (nonNull(filtro.getEmissao()) && nonNull(filtro.getEmissao().getStartDate())
                && nonNull(filtro.getEmissao().getEndDate())) {
            query.append(String.format(" (p.emissao BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }
        // Cancelled invoices are excluded, as are items with odd status, in addition to the
        // invoice-level status check.
        query.append(" (p.status % 2) = 0 AND ").append(" ((p.situacao != :situacao) AND (i.status % 2) = 0) ");
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY i.produto.nome DESC ");
        } else {
            query.append("ORDER BY i.produto.nome");
        }
        var qry = mozaikoRepositorio.createQuery(query.toString());

        if (nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            qry.setParameter("produtos", filtro.getProdutos());
        }

        // As in listarPadrao, an empty establishment choice falls back to the visible set, and the
        // second condition keeps results within it.
        if (nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }
        qry.setParameter("estabelecimentosVisiveis", visibilidade.getEstabelecimento());
        if (nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }
        if (nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            qry.setParameter("grupos", filtro.getProdutoGrupos());
        }
        qry.setParameter("situacao", SituacaoEnum.CANCELADO.getValue());

        // The filter's registro sets the sort direction above and is also passed to getResultList
        // here.
        return qry.getResultList(filtro.getRegistro());
    }

}
