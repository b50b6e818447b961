/*
 * Builds and runs JPQL queries over sales orders (PedidoVenda) and their items, returning either
 * entities or DTOs filled through constructor expressions. Most methods first read the current
 * user's Visibilidade to limit rows by establishment. They then add a WHERE condition only for
 * each filter field that is set, and bind the matching named parameters after the query is
 * created. Each optional condition ends in AND, so the fixed "(status % 2) = 0" test always closes
 * the chain. listar and listarSemPaginacao share listarPadrao, which returns the query unexecuted
 * so each caller picks paged or full results.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.filtro.ExportacaoMQFiltro;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.dto.PedidoVendaItemComposicaoDTO;
import br.com.norterel.modelo.erp.venda.filtro.VendaFiltro;
import br.com.norterel.modelo.pos.venda.dto.PedidoVendaItemPosDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

/**
 * Spring repository for PedidoVenda; mozaikoRepositorio, retornaVisibilidadeDoUsuario and
 * mozaikoPos are inherited, since none is declared in this class.
 */
@Repository
public class PedidoVendaRepositorio
        extends RepositorioBase<PedidoVenda> {

    /**
     * Runs the shared listing query and returns only the page described by the filter, through
     * getPaginationResultList.
     */
    @SuppressWarnings("all")
    public List<Object> listar(VendaFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Same query as listar, but returns every matching row with no paging.
     */
    @SuppressWarnings("all")
    public List<Object> listarSemPaginacao(VendaFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * The text conditions and the parameter bindings below use identical null-and-empty tests.
     * They must stay in step, because a named parameter left in the text but never bound, or bound
     * but absent from the text, makes the query fail when it runs. The query is returned
     * unexecuted.
     */
    public MozaikoRepositorioQuery listarPadrao(VendaFiltro filtro) {
        // Visibility is used here only as the establishment fallback when the filter names none.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Date ranges apply only when both start and end are set; with either one missing, the
        // whole range is dropped. Value bounds apply only when above zero, so zero or a negative
        // value means no bound. Dates and values are written into the text rather than bound, and
        // any comma in a value becomes a dot, so the text 150,5 turns into "(p.valorLiquido >=
        // 150.5) AND". Only rows with an even status pass. A positive registro sorts by id
        // descending; otherwise ascending.
        query.append("SELECT new br.com.norterel.modelo.erp.venda.dto.PedidoVendaDTO ")
                .append(" ( ")
                    .append(" \tp.id, p.codigo, p.emissao, p.previsao, p.situacao, ")
                    .append(" \tp.valorLiquido, e.nome, r.nome, s.nome, op.nome")
                .append(" ) ")
                .append("FROM PedidoVenda p ")
                .append("INNER JOIN p.pessoa s ")
                .append("INNER JOIN p.estabelecimento e ")
                .append("INNER JOIN e.empresa r ")
                .append("INNER JOIN p.operacao op ")
                .append("WHERE ")
                    .append(" (p.estabelecimento IN ( :estabelecimentos )) AND ")
                    .append((Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) ? " (p.situacao in ( :status )) AND " : "")
                    .append((Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) ?
                             " (LOWER(p.codigo) LIKE LOWER( :codigo )) AND " : "")

                    .append((Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) ?
                        " (p.pessoa in ( :favorecidos )) AND " : "")
                    .append((Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) ?
                        " (p.deposito in ( :depositos )) AND " : "")
                    .append((Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate())
                            && Objects.nonNull(filtro.getEmissao().getEndDate())) ?
                        String.format(" (p.emissao BETWEEN '%s' AND '%s') AND ",
                                DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                                DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())) : "")
                    .append((Objects.nonNull(filtro.getPrevisao()) && Objects.nonNull(filtro.getPrevisao().getStartDate())
                            && Objects.nonNull(filtro.getPrevisao().getEndDate())) ?
                        String.format(" (p.previsao BETWEEN '%s' AND '%s') AND ",
                                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getStartDate()),
                                    DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getEndDate())) : "")
                    .append((Objects.nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0) ?
                                String.format(" (p.valorLiquido >= %s) AND ",
                                    filtro.getValorInicial().toString().replace(",", ".")) :"")
                    .append((Objects.nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0) ?
                            String.format(" (p.valorLiquido <= %s) AND ",
                                        filtro.getValorFinal().toString().replace(",", ".")) : "")
                    .append(" (p.status % 2) = 0 ")
                .append("GROUP BY p.id, p.codigo, s.nome, r.nome, e.nome, p.previsao, p.situacao, op.nome ")
                .append(filtro.getRegistro() > 0 ? "ORDER BY p.id DESC " : "ORDER BY p.id");

        // The query is created from the finished text before any parameter is set, so every name
        // bound below must already appear in it.
        var qry =  mozaikoRepositorio.createQuery(query.toString());

        // The situation filter holds objects, but the clause compares against their integer ids,
        // so each one is reduced to getId() before binding.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            List<Integer> status = new ArrayList<>();
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));
            qry.setParameter("status", status);
        }

        // Wraps the code in % on both sides for a substring match; with the LOWER calls in the
        // clause, "ab" matches a code such as "PV-AB12".
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty())
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');

        // The establishment clause is always present, so this parameter is always bound: the
        // filter's list when not empty, otherwise the user's visible establishment.
        if(Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        // Bound only when the favorecidos clause was added above.
        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty())
            qry.setParameter("favorecidos", filtro.getFavorecidos());

        // Bound only when the depositos clause was added above.
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty())
            qry.setParameter("depositos", filtro.getDepositos());

        return qry;
    }

    /**
     * Works like listarPadrao with these differences: situation is fixed to AUTORIZADO, the code
     * must match exactly, the operation is not joined or returned, and results are always paged.
     */
    @SuppressWarnings("all")
    public List<Object> listarAutorizado(VendaFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.venda.dto.PedidoVendaDTO ")
                    .append(" ( ")
                        .append(" \tp.id, p.codigo, p.emissao, p.previsao, p.situacao, ")
                        .append(" \tp.valorLiquido, e.nome, r.nome, s.nome")
                    .append(" ) ")
                    .append("FROM PedidoVenda p ")
                    .append("INNER JOIN p.pessoa s ")
                    .append("INNER JOIN p.estabelecimento e ")
                    .append("INNER JOIN e.empresa r ")
                    .append("WHERE ")
                        .append(" (p.situacao in ( :status )) AND ")
                        .append(" (p.estabelecimento in ( :estabelecimentos )) AND ")
                        .append( (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) ?
                                " (p.codigo = :codigo) AND " : "")
                        .append( (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) ?
                                " (p.pessoa in ( :favorecidos )) AND " : "")
                        .append( (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) ?
                                " (p.deposito in ( :depositos )) AND " : "")
                        .append( (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) ?
                                String.format(" (p.emissao BETWEEN '%s' AND '%s') AND ",
                                        DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                                        DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())) : "")
                        .append( (Objects.nonNull(filtro.getPrevisao()) && Objects.nonNull(filtro.getPrevisao().getStartDate()) && Objects.nonNull(filtro.getPrevisao().getEndDate())) ?
                                String.format(" (p.previsao BETWEEN '%s' AND '%s') AND ",
                                        DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getStartDate()),
                                        DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getEndDate())) : "")
                        .append( (Objects.nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0) ?
                                String.format(" (p.valorLiquido >= %s) AND ", filtro.getValorInicial().toString().replace(",", ".")) :"")
                        .append( (Objects.nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0) ?
                                String.format(" (p.valorLiquido <= %s) AND ", filtro.getValorFinal().toString().replace(",", ".")) : "")
                        .append(" (p.status % 2) = 0 ")
                    .append("GROUP BY p.id, p.codigo, s.nome, r.nome, e.nome, p.previsao, p.situacao ")
                    .append(filtro.getRegistro() > 0 ? "ORDER BY p.id DESC " : "ORDER BY p.id");

        // The IN list for status receives a single value, the AUTORIZADO situation, so only
        // authorized orders are returned.
        var qry =  mozaikoRepositorio.createQuery(query.toString()).setParameter("status", SituacaoEnum.AUTORIZADO.getValue());
        // Binds the raw code with no wildcards, which matches the equality test in the clause.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty())
            qry.setParameter("codigo", filtro.getCodigo());

        // Same establishment fallback as listarPadrao: the filter's list when present, else the
        // user's visible establishment.
        if(Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty())
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        else qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty())
            qry.setParameter("favorecidos", filtro.getFavorecidos());

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty())
            qry.setParameter("depositos", filtro.getDepositos());

        // Paging comes from the same filter that supplied the conditions.
        return qry.getPaginationResultList(filtro);
    }

    /**
     * Reloads the given orders by entity; the id list is passed as null.
     */
    @SuppressWarnings("all")
    public List<PedidoVenda> listar(List<PedidoVenda> pedidosDeVenda) {
        return pedidos(pedidosDeVenda, null);
    }

    /**
     * Loads orders by id; the entity list is passed as null.
     */
    @SuppressWarnings("all")
    public List<PedidoVenda> listarPedidosVendaPorIds(List<Long> ids){
        return pedidos(null, ids);
    }

    /**
     * Picks the entity filter when pedidosDeVenda is non-null and non-empty; in every other case
     * it takes the id branch with whatever ids holds. DISTINCT removes duplicate rows. The
     * establishment always comes from the user's visibility, never from the caller.
     */
    private List<PedidoVenda> pedidos(List<PedidoVenda> pedidosDeVenda, List<Long> ids){

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query
                .append("SELECT DISTINCT p ")
                .append("FROM PedidoVenda p ")
                .append("WHERE ")
                .append(" (p.estabelecimento IN( :estabelecimentos )) AND ")
                .append( (Objects.nonNull(pedidosDeVenda) && !pedidosDeVenda.isEmpty()) ?
                        " (p in( :pedidosDeVenda ) ) AND " : " (p.id in( :ids ) ) AND ")
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");

        var qry = mozaikoRepositorio.createQuery(query.toString());

        if(Objects.nonNull(pedidosDeVenda) && !pedidosDeVenda.isEmpty())
            qry.setParameter("pedidosDeVenda", pedidosDeVenda);
        else qry.setParameter("ids", ids);
        // Bound in both branches, because the establishment clause is unconditional.
        qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        return qry.getResultList();

    }

    /**
     * Selects orders for export from the filter's establishments, without user visibility. Orders
     * in RASCUNHO, ABERTO or INICIADO are left out. When a date is given, only orders created or
     * edited on or after it are kept. Unlike the other queries, there is no even-status test, and
     * results are sorted by ascending id.
     */
    @Override
    @SuppressWarnings("all")
    public List<PedidoVenda> exportar(ExportacaoMQFiltro filtro) {

        StringBuilder query = new StringBuilder();
        query
                .append("SELECT p ")
                .append("FROM PedidoVenda p ")
                .append("WHERE ")
                .append(" (p.estabelecimento IN( :estabelecimentos )) AND ")
                .append(" (p.situacao NOT IN( :situacoes )) ")
                .append(Objects.nonNull(filtro.getData()) ? String.format(" AND ((p.inclusao >= '%s') OR (p.edicao >= '%s')) ",
                        DataHoraUtilitario.formataDataPerfil(filtro.getData()),
                        DataHoraUtilitario.formataDataPerfil(filtro.getData())) : "")
                .append(" ORDER BY p.id ASC ");

        var qry = mozaikoRepositorio.createQuery(query.toString());
        // Each establishment is mapped to an EstabelecimentoR holding only id and name, for
        // comparison with p.estabelecimento. The filter's establishment list must be non-null,
        // since stream() is called on it directly.
        qry.setParameter("estabelecimentos", filtro.getEstabelecimentos().stream()
                .map(m -> new EstabelecimentoR(m.getId(), m.getNome()))
                .collect(Collectors.toList()));
        // These three situations form the NOT IN list, so every other situation is exported.
        qry.setParameter("situacoes", Arrays.asList(SituacaoEnum.RASCUNHO.getValue(),
                        SituacaoEnum.ABERTO.getValue(),
                        SituacaoEnum.INICIADO.getValue()));

        return qry.getResultList();
    }

    /**
     * Método para realizar a consulta dos itens do pedido de venda.
     * Limita a quantidade de campos retornados na consulta e permite
     * trazer somente os itens solicitados.
     *
     * @param pedidoVendaItemIds {@link List<Long>} Identificadores dos itens do pedido de venda.
     * @return  {@link List<PedidoVendaItemPosDTO>}
     * */
    @SuppressWarnings("all")
    public List<PedidoVendaItemPosDTO> buscarPedidoVendaItemPosDTOPorIds(List<Long> pedidoVendaItemIds){

        // When mozaikoPos() is true, the establishment clause is left out and its parameter is not
        // bound; both checks must agree. With a null or empty id list there is no id clause, so
        // every even-status item in scope is returned.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query
                .append("SELECT DISTINCT new br.com.norterel.modelo.pos.venda.dto.PedidoVendaItemPosDTO ")
                .append("( item.id, item.valorUnitario, item.quantidade, item.desconto, item.produto ) ")
                .append("FROM PedidoVendaItem item ")
                .append("WHERE ")
                .append(!mozaikoPos() ? " (item.estabelecimento IN( :estabelecimentos )) AND " : "")
                .append( (Objects.nonNull(pedidoVendaItemIds) && !pedidoVendaItemIds.isEmpty()) ?
                        " (item.id in( :pedidoVendaItemIds ) ) AND " : "")
                .append(" (item.status % 2) = 0 ")
                .append("ORDER BY item.id");

        var qry = mozaikoRepositorio.createQuery(query.toString());

        // Bound only when the id clause was written into the text.
        if(Objects.nonNull(pedidoVendaItemIds) && !pedidoVendaItemIds.isEmpty())
            qry.setParameter("pedidoVendaItemIds", pedidoVendaItemIds);
        // Here the plural getEstabelecimentos() of the visibility is bound, matching the
        // establishment clause added under the same condition.
        if(!mozaikoPos())
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimentos());
        return qry.getResultList();

    }

    /**
     * Returns the child items whose pedidoVendaItemPaiId equals the given id. With a null id the
     * parent clause is dropped, so every even-status item in scope matches. Establishment handling
     * follows the same mozaikoPos() rule as buscarPedidoVendaItemPosDTOPorIds.
     */
    @SuppressWarnings("all")
    public List<PedidoVendaItemComposicaoDTO> buscarPedidoVendaItemComposicoesPorId(Long id){

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query
                .append("SELECT new br.com.norterel.modelo.erp.venda.dto.PedidoVendaItemComposicaoDTO ")
                .append("( item.id, item.situacao, item.codigo, item.valorUnitario, item.valorLiquido, ")
                    .append("item.valorLiquidoSaldo, item.valorBruto, item.fator, item.quantidade, ")
                    .append("item.quantidadeTotal, item.quantidadeSaldo, item.previsao, item.desconto, ")
                    .append("item.acrescimo, item.observacao, item.produto, item.deposito, item.pedidoVendaItemPaiId, item.inclusao, ")
                    .append("item.edicao, item.documentoOrigemId, item.documentoOrigemUuid, item.documentoOrigemTipo, ")
                    .append("item.documentoOrigemItemId, item.documentoOrigemItemUuid, item.documentoOrigemItemTipo, ")
                    .append("item.documentoDestinoId, item.documentoDestinoUuid, item.documentoDestinoTipo, ")
                    .append("item.documentoDestinoItemId, item.documentoDestinoItemUuid, item.documentoDestinoItemTipo ) ")
                .append("FROM PedidoVendaItem item ")
                .append("WHERE ")
                    .append(!mozaikoPos() ? " (item.estabelecimento IN( :estabelecimentos )) AND " : "")
                    .append( Objects.nonNull(id) ? " (item.pedidoVendaItemPaiId = :pedidoVendaItemPaiId) AND " : "")
                    .append(" (item.status % 2) = 0 ")
                .append("ORDER BY item.id");

        var qry = mozaikoRepositorio.createQuery(query.toString());

        // Bound only when the parent clause was added, that is, when the id is not null.
        if(Objects.nonNull(id))
            qry.setParameter("pedidoVendaItemPaiId", id);

        // Mirrors the condition that wrote the establishment clause; if only one changes, the
        // query fails.
        if(!mozaikoPos())
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimentos());

        return qry.getResultList();

    }

    /**
     * Lists the LEFT JOINs available to custom reports from the root alias pedidoVenda. Most
     * aliases carry ObjetoUtilitario.JOIN_PREFIXO, while pedidoVendaPagamento and pedidoVendaItens
     * use bare aliases. The list, the requested report fields, the base FROM text and the user's
     * establishment then go to RelatorioQuery.gerarJoinsFiltroEstabelecimento, which builds the
     * result.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro){

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoVenda.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoVenda.pedidoVendaPagamento", "pedidoVendaPagamento"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoVenda.moeda", ObjetoUtilitario.JOIN_PREFIXO.concat("moeda")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoVenda.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("operacao")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoVenda.deposito", ObjetoUtilitario.JOIN_PREFIXO.concat("deposito")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoVenda.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoVenda.vendedor", ObjetoUtilitario.JOIN_PREFIXO.concat("vendedor")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoVenda.pedidoVendaItens", "pedidoVendaItens"));
        // Item-level joins start from the alias pedidoVendaItens, declared by the join just above,
        // and pass that alias as a third argument.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoVendaItens.moeda", ObjetoUtilitario.JOIN_PREFIXO.concat("pedidoVenda_pedidoVendaItens_moeda"), "pedidoVendaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoVendaItens.deposito", ObjetoUtilitario.JOIN_PREFIXO.concat("pedidoVenda_pedidoVendaItens_deposito"), "pedidoVendaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoVendaItens.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("pedidoVenda_pedidoVendaItens_operacao"), "pedidoVendaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN pedidoVendaItens.vendedor", ObjetoUtilitario.JOIN_PREFIXO.concat("pedidoVenda_pedidoVendaItens_vendedor"), "pedidoVendaItens"));

        StringBuilder query = new StringBuilder();
        // The root alias pedidoVenda must match the prefix of every join path listed above.
        query.append(" FROM PedidoVenda pedidoVenda ");

        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }

}
