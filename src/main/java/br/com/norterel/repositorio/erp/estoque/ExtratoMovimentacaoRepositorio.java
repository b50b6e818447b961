/*
 * Builds and runs the stock movement statement query. It is a JPQL constructor projection over
 * ProdutoEstoqueMovimento rows, joined to their establishment, product, depot and, through the
 * source document item, to an Operacao. A clause for each optional filter is appended only when
 * that filter holds values. The same tem* predicates later decide which named parameters get
 * bound, so the query text and its bindings stay in step. Establishment scope always applies: it
 * comes from the current user's visibility and is narrowed by any requested establishments.
 * Results are ordered by movement date, product name and depot name.
 */
package br.com.norterel.repositorio.erp.estoque;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.ExtratoMovimentacao;
import br.com.norterel.modelo.erp.estoque.filtro.ExtratoMovimentacaoFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class ExtratoMovimentacaoRepositorio extends RepositorioBase<ExtratoMovimentacao> {

    /**
     * Names of the named parameters bound after the text is built; each must match the placeholder
     * spelled in its appended clause, e.g. PARAM_ESTABELECIMENTO matches :estabelecimentosId.
     */
    private static final String PARAM_SITUACAO = "situacao";
    private static final String PARAM_NATUREZA = "natureza";
    private static final String PARAM_DEPOSITO = "deposito";
    private static final String PARAM_OPERACAO = "operacao";
    private static final String PARAM_PRODUTO = "produto";
    private static final String PARAM_PRODUTO_GRUPO = "produtoGrupo";
    private static final String PARAM_ESTABELECIMENTO = "estabelecimentosId";

    public List<ExtratoMovimentacao> gerarExtrato(ExtratoMovimentacaoFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // Each source-document item joins only when the movement's documentoOrigemItemTipo equals
        // that item type's EntidadeEnum value bound below, and Operacao is then matched through
        // whichever item joined. The projected quantity is quantity times natureza, so quantity 5
        // with natureza -1 yields -5. The INNER JOIN drops movements without a depot. Although the
        // establishment join is LEFT, the always-present t.id IN clause excludes rows without one.
        query.append("SELECT new br.com.norterel.modelo.erp.estoque.ExtratoMovimentacao ")
                .append(" ( ")
                .append("   e.movimento, e.documentoOrigemTipo, e.situacao, d.nome, p.nome, t.nome, ")
                .append("   (e.quantidade * e.natureza), e.natureza, e.documentoOrigemCodigo, o.nome ")
                .append(" ) ")
                .append("FROM ProdutoEstoqueMovimento e ")
                .append("LEFT JOIN e.estabelecimento t ")
                .append("LEFT JOIN e.produto p ")
                .append("LEFT JOIN p.produtoGrupo c ")
                .append("INNER JOIN e.deposito d ")
                .append("LEFT JOIN NFEntradaItem nfei ON nfei.id = e.documentoOrigemItemId AND e.documentoOrigemItemTipo = :documentoOrigemItemTipoNFEntradaItem ")
                .append("LEFT JOIN RecebimentoCompraItem rci ON rci.id = e.documentoOrigemItemId AND e.documentoOrigemItemTipo = :documentoOrigemItemTipoRecebimentoVendaItem ")
                .append("LEFT JOIN PedidoCompraItem pci ON pci.id = e.documentoOrigemItemId AND e.documentoOrigemItemTipo = :documentoOrigemItemTipoPedidoCompraItem ")
                .append("LEFT JOIN EntradaMercadoriaItem emi ON emi.id = e.documentoOrigemItemId AND e.documentoOrigemItemTipo = :documentoOrigemItemTipoEntradaMercadoriaItem ")
                .append("LEFT JOIN TransferenciaItemEntrada tie ON tie.id = e.documentoOrigemItemId AND e.documentoOrigemItemTipo = :documentoOrigemItemTipoTransferenciaItemEntrada ")
                .append("LEFT JOIN NFSaidaItem nfsi ON nfsi.id = e.documentoOrigemItemId AND e.documentoOrigemItemTipo = :documentoOrigemItemTipoNFSaidaItem ")
                .append("LEFT JOIN EntregaVendaItem evi ON evi.id = e.documentoOrigemItemId AND e.documentoOrigemItemTipo = :documentoOrigemItemTipoEntregaVendaItem ")
                .append("LEFT JOIN PedidoVendaItem pvi ON pvi.id = e.documentoOrigemItemId AND e.documentoOrigemItemTipo = :documentoOrigemItemTipoPedidoVendaItem ")
                .append("LEFT JOIN SaidaMercadoriaItem smi ON smi.id = e.documentoOrigemItemId AND e.documentoOrigemItemTipo = :documentoOrigemItemTipoSaidaMercadoriaItem ")
                .append("LEFT JOIN TransferenciaItemSaida tis ON tis.id = e.documentoOrigemItemId AND e.documentoOrigemItemTipo = :documentoOrigemItemTipoTransferenciaItemSaida ")
                .append("LEFT JOIN InventarioEncerramentoAcerto iea ON iea.id = e.documentoOrigemItemId AND e.documentoOrigemItemTipo = :documentoOrigemItemTipoinventarioEncerramentoAcerto ")
                .append("LEFT JOIN Operacao o ON nfei.operacao.id = o.id ")
                .append("OR rci.operacao.id = o.id ")
                .append("OR pci.operacao.id = o.id ")
                .append("OR emi.operacao.id = o.id ")
                .append("OR tie.operacao.id = o.id ")
                .append("OR nfsi.operacao.id = o.id ")
                .append("OR evi.operacao.id = o.id ")
                .append("OR pvi.operacao.id = o.id ")
                .append("OR smi.operacao.id = o.id ")
                .append("OR tis.operacao.id = o.id ")
                .append("OR iea.operacao.id = o.id ")
                .append("WHERE ")
                .append(" (t.id IN( :estabelecimentosId ))").append(" AND ");

        // Every optional clause ends with AND, leaving the chain open for the next one; the status
        // clause appended after them closes it, so it must stay last before ORDER BY.
        if (temFiltroSituacao(filtro))
            query.append(" (e.situacao = :situacao ) AND ");
        if (temFiltroNatureza(filtro))
            query.append(" (e.natureza in (:natureza )) AND ");
        if (temFiltroDeposito(filtro))
            query.append(" (e.deposito.id in(:deposito )) AND ");
        if (temFiltroOperacao(filtro))
            query.append(" (o.id in(:operacao )) AND ");
        if (temFiltroProduto(filtro))
            query.append(" (e.produto.id in(:produto)) AND ");
        if (temFiltroProdutoGrupo(filtro))
            query.append(" (p.produtoGrupo.id in (:produtoGrupo)) AND ");
        if (temFiltroMovimentacao(filtro)) {
            // Both dates are formatted by DataHoraUtilitario.formataDataPerfil and written into
            // the text as literals rather than bound; BETWEEN includes both ends. A range with
            // only one end set adds no clause at all.
            query.append(String.format("  ( (e.movimento BETWEEN '%s' AND '%s') ) AND "
                    , DataHoraUtilitario.formataDataPerfil(filtro.getMovimentacao().getStartDate())
                    , DataHoraUtilitario.formataDataPerfil(filtro.getMovimentacao().getEndDate())));
        }
        // Only movements whose status is even are listed.
        query.append("(e.status % 2 = 0) ")
                .append(" ORDER BY e.movimento, p.nome, d.nome ");

        // These eleven type values are bound unconditionally because the join clauses that
        // reference them are always part of the query text.
        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter("documentoOrigemItemTipoNFEntradaItem", EntidadeEnum.NOTA_FISCAL_ENTRADA_ITEM.getValue())
                .setParameter("documentoOrigemItemTipoRecebimentoVendaItem", EntidadeEnum.RECEBIMENTO_COMPRA_ITEM.getValue())
                .setParameter("documentoOrigemItemTipoPedidoCompraItem", EntidadeEnum.PEDIDO_COMPRA_ITEM.getValue())
                .setParameter("documentoOrigemItemTipoEntradaMercadoriaItem", EntidadeEnum.ENTRADA_MERCADORIA_ITEM.getValue())
                .setParameter("documentoOrigemItemTipoTransferenciaItemEntrada", EntidadeEnum.TRANSFERENCIA_ENTRADA.getValue())
                .setParameter("documentoOrigemItemTipoNFSaidaItem", EntidadeEnum.NOTA_FISCAL_SAIDA_ITEM.getValue())
                .setParameter("documentoOrigemItemTipoEntregaVendaItem", EntidadeEnum.ENTREGA_VENDA_ITEM.getValue())
                .setParameter("documentoOrigemItemTipoPedidoVendaItem", EntidadeEnum.PEDIDO_VENDA_ITEM.getValue())
                .setParameter("documentoOrigemItemTipoSaidaMercadoriaItem", EntidadeEnum.SAIDA_MERCADORIA_ITEM.getValue())
                .setParameter("documentoOrigemItemTipoTransferenciaItemSaida", EntidadeEnum.TRANSFERENCIA_SAIDA.getValue())
                .setParameter("documentoOrigemItemTipoinventarioEncerramentoAcerto", EntidadeEnum.INVENTARIO_ENCERRAMENTO_ACERTO.getValue());

        // Bindings repeat the tem* checks used while building the text, so each appended
        // placeholder gets a value and none is bound without its clause. The situacao id is passed
        // as an int via intValue(), natureza ids take the Integer path of extrairListaIds, and the
        // other lists stay Long.
        if (temFiltroSituacao(filtro))
            qry.setParameter(PARAM_SITUACAO, filtro.getSituacao().getId().intValue());
        if (temFiltroNatureza(filtro))
            qry.setParameter(PARAM_NATUREZA, extrairListaIds(filtro.getNaturezas(), Integer.class));
        if (temFiltroDeposito(filtro))
            qry.setParameter(PARAM_DEPOSITO, extrairListaIds(filtro.getDepositos()));
        if (temFiltroOperacao(filtro))
            qry.setParameter(PARAM_OPERACAO, extrairListaIds(filtro.getOperacoes()));
        if (temFiltroProduto(filtro))
            qry.setParameter(PARAM_PRODUTO, extrairListaIds(filtro.getProdutos()));
        if (temFiltroProdutoGrupo(filtro))
            qry.setParameter(PARAM_PRODUTO_GRUPO, extrairListaIds(filtro.getProdutoGrupos()));

        // With no requested establishments, every visible one is used; otherwise a requested id is
        // kept only if it is visible. E.g. visible [1, 2, 3] and requested [2, 5] give [2], while
        // requested [5] alone gives an empty list.
        List<Long> estabelecimentosVisiveis = visibilidade.getEstabelecimento().stream().map(EntidadeBaseR::getId).collect(Collectors.toList());
        List<Long> estabelecimentosId = temFiltroEstabelecimento(filtro) ?
                filtro.getEstabelecimentos().stream().map(ModeloDTO::getId).filter(estabelecimentosVisiveis::contains).collect(Collectors.toList())
                : estabelecimentosVisiveis;
        qry.setParameter(PARAM_ESTABELECIMENTO, estabelecimentosId);

        return qry.getResultList();
    }

    /**
     * Long overload, used for depot, operation, product and product-group ids.
     */
    private List<Object> extrairListaIds(List<ModeloDTO> lista) {
        return extrairListaIds(lista, Long.class);
    }

    /**
     * Converts each DTO id to the type its compared column expects. For Integer, Math.toIntExact
     * throws ArithmeticException when an id lies outside int range instead of truncating it; any
     * other class leaves the Long id unchanged. Callers pass only lists the tem* checks found
     * non-null and non-empty.
     */
    private List<Object> extrairListaIds(List<ModeloDTO> lista, Class tipoRetorno) {
        return lista.stream().map(s -> {
            if (tipoRetorno.equals(Integer.class)) {
                return Math.toIntExact(s.getId());
            } else {
                return s.getId();
            }
        }).collect(Collectors.toList());
    }

    /**
     * A list filter counts as present only when the filter object and the list are non-null and
     * the list is non-empty, so an empty list means no restriction.
     */
    private boolean temFiltroProdutoGrupo(ExtratoMovimentacaoFiltro filtro) {
        return Objects.nonNull(filtro) && Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty();
    }

    private boolean temFiltroEstabelecimento(ExtratoMovimentacaoFiltro filtro) {
        return Objects.nonNull(filtro) && Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty();
    }

    private boolean temFiltroProduto(ExtratoMovimentacaoFiltro filtro) {
        return Objects.nonNull(filtro) && Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty();
    }

    private boolean temFiltroDeposito(ExtratoMovimentacaoFiltro filtro) {
        return Objects.nonNull(filtro) && Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty();
    }

    /**
     * Unlike the list filters, situacao is a single value and only needs to be non-null.
     */
    private boolean temFiltroSituacao(ExtratoMovimentacaoFiltro filtro) {
        return Objects.nonNull(filtro) && Objects.nonNull(filtro.getSituacao());
    }

    private boolean temFiltroNatureza(ExtratoMovimentacaoFiltro filtro) {
        return Objects.nonNull(filtro) && Objects.nonNull(filtro.getNaturezas()) && !filtro.getNaturezas().isEmpty();
    }

    /**
     * A null filter, range, start or end each disable the date clause.
     */
    private boolean temFiltroMovimentacao(ExtratoMovimentacaoFiltro filtro) {
        return Objects.nonNull(filtro)
                && Objects.nonNull(filtro.getMovimentacao())
                && Objects.nonNull(filtro.getMovimentacao().getStartDate())
                && Objects.nonNull(filtro.getMovimentacao().getEndDate());
    }

    private boolean temFiltroOperacao(ExtratoMovimentacaoFiltro filtro) {
        return Objects.nonNull(filtro) && Objects.nonNull(filtro.getOperacoes()) && !filtro.getOperacoes().isEmpty();
    }

}
