/*
 * Queries production orders for listing screens, product and origin-document checks, a flat item
 * report and custom reports. Most methods build a JPQL string, pass it to
 * mozaikoRepositorio.createQuery and bind parameters afterwards, so each optional clause and its
 * binding are guarded by the same test; listarOrdemProducao assembles its text with QueryTool
 * instead. Establishment scope comes from the user's Visibilidade, or in listarPadrao from the
 * filter with Visibilidade as fallback. Each list query keeps only orders with an even status, and
 * listar and listarSemPaginacao run the same listarPadrao query with and without paging.
 */
package br.com.norterel.repositorio.erp.manufatura;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.query.QueryWhere;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.manufatura.OrdemProducao;
import br.com.norterel.modelo.erp.manufatura.dto.OrdemProducaoProdutoDTO;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoSituacaoEnum;
import br.com.norterel.modelo.erp.manufatura.filtro.FiltroManufatura;
import br.com.norterel.modelo.erp.manufatura.filtro.RelatorioOrdemProducaoFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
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
public class OrdemProducaoRepositorio extends RepositorioBase<OrdemProducao> {

    public Object listar(FiltroManufatura filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public Object listarSemPaginacao(FiltroManufatura filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * The establishment clause is always present; its parameter comes from the filter when the
     * filter lists establishments and otherwise from the user's visible establishments, so both
     * branches below must bind it.
     */
    public MozaikoRepositorioQuery listarPadrao(FiltroManufatura filtro) {

        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT new br.com.norterel.modelo.erp.manufatura.dto.OrdemProducaoDTO")
                .append(" ( ")
                .append("	o.id, o.codigo, p.nome, o.estabelecimento, ")
                .append("o.tipo, o.emissao, o.entrega, o.encerramento, o.situacao ")
                .append(" ) ")
                .append("FROM OrdemProducao o ")
                .append("LEFT JOIN o.pessoa p ")
                .append("WHERE ")
                .append(" (o.estabelecimento IN( :estabelecimentos )) AND ");

        // Every condition ends in AND and the status parity test closes the chain, so new optional
        // clauses must end in AND and be added before it.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (o.situacao in ( :status )) AND ");
        }

        // A date range applies only when the range object and both of its ends are present; a
        // range with one end missing is ignored. The ends are formatted by formataDataPerfil and
        // written into the text as quoted literals, not bound, and BETWEEN includes both ends.
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query.append(String.format(" (o.emissao BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }

        // Delivery dates follow the same rule as the emission range.
        if (Objects.nonNull(filtro.getEntrega()) && Objects.nonNull(filtro.getEntrega().getStartDate()) && Objects.nonNull(filtro.getEntrega().getEndDate())) {
            query.append(String.format(" (o.entrega BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEntrega().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEntrega().getEndDate())));
        }

        // Closing dates follow the same rule as the emission range.
        if (Objects.nonNull(filtro.getEncerramento()) && Objects.nonNull(filtro.getEncerramento().getStartDate()) && Objects.nonNull(filtro.getEncerramento().getEndDate())) {
            query.append(String.format(" (o.encerramento BETWEEN '%s' AND '%s') AND ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEncerramento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEncerramento().getEndDate())));
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(o.codigo) LIKE LOWER( :codigo )) AND ");
        }

        // The alias "o" passed here has to match the order alias in this query.
        query.append(FiltroQuery.addStatusQuery(filtro, "o"))
                .append(" (o.status % 2) = 0 ");

        // A positive registro lists the newest ids first, otherwise ids ascend.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY o.id DESC");
        } else {
            query.append("ORDER BY o.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            // Situation objects are reduced to their integer ids for the IN list; situations with
            // ids 1 and 3 bind [1, 3].
            List<Integer> status = new ArrayList<>();
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));
            qry.setParameter("status", status);
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        return qry;
    }

    /**
     * Returns each order with at least one item for the given product; DISTINCT collapses the
     * repeats the item join produces when several items of one order share that product. No
     * establishment restriction is applied in this query.
     */
    public List<OrdemProducao> listarFiscal(Long produtoId) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT p ")
                .append("FROM OrdemProducao p ")
                .append("INNER JOIN p.ordemProducaoItens opi ")
                .append("INNER JOIN opi.produto pd ")
                .append("WHERE ")
                .append(" pd.id = :produtoId AND ");

        query.append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("produtoId", produtoId);
        return qry.getResultList();
    }

    /**
     * Reloads the given orders and keeps only those in the user's visible establishments with even
     * status, ordered by id, so the result can hold fewer orders than were passed in.
     */
    public List<OrdemProducao> listar(List<OrdemProducao> ordemProducao) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT p ")
                .append("FROM OrdemProducao p ")
                .append("WHERE ")
                .append(" (p in( :ordemProducao ) ) AND ")
                .append(" (p.estabelecimento IN( :estabelecimentoIds )) AND ");

        query.append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("ordemProducao", ordemProducao);
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        return qry.getResultList();
    }

    /**
     * Finds orders created from one origin document, matched on both its type and its id, that
     * include any of the given products and whose situation is not CANCELADA, within the user's
     * establishments. DISTINCT keeps an order once even when several of its items match.
     */
    public List<OrdemProducao> listarOrdemProducaoNaoCanceladas(List<Long> produtos, Integer documentoOrigemTipo, Long documentoOrigemId) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT op ")
                .append("FROM OrdemProducao op ")
                .append("INNER JOIN op.ordemProducaoItens opi ")
                .append("INNER JOIN opi.produto p ")
                .append("WHERE ")
                .append(" op.estabelecimento IN( :estabelecimentos ) AND ")
                .append(" op.documentoOrigemTipo = :documentoOrigemTipo AND ")
                .append(" op.documentoOrigemId = :documentoOrigemId AND ")
                .append(" op.situacao <> :situacao AND ")
                .append(" p.id in( :produtos ) AND ")
                .append(" op.status % 2 = 0 ")
                .append("ORDER BY op.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento())
                .setParameter("documentoOrigemTipo", documentoOrigemTipo)
                .setParameter("documentoOrigemId", documentoOrigemId)
                .setParameter("situacao", OrdemProducaoSituacaoEnum.CANCELADA.getValue())
                .setParameter("produtos", produtos);
        return qry.getResultList();
    }

    /**
     * Yields one row per pair of an item's saída line and entrada line, since both collections are
     * inner-joined on the same item: an item with 2 saídas and 3 entradas gives 6 rows. Because
     * every join is inner, an order whose item lacks a person, material list, routing, origin
     * deposit, saída or entrada is left out entirely.
     */
    public List<OrdemProducaoProdutoDTO> listarOrdemProducao(RelatorioOrdemProducaoFiltro filtro) {
        QueryTool queryTool = new QueryTool();

        QueryWhere queryWhere = queryTool.selectDistinct("new br.com.norterel.modelo.erp.manufatura.dto.OrdemProducaoProdutoDTO"
                .concat(" ( ")
                .concat("  op.id, op.codigo, op.situacao, pe.nome, est.nome, op.tipo, op.emissao, op.entrega, op.previsaoInicio, op.inicio, ")
                .concat("  op.encerramento, op.previsaoEncerramento, p.codigo, p.nome, ")
                .concat("  un.sigla, lm.nome, rp.nome, de.nome, opi.id, opi.quantidade, opi.prioridade, opi.baixaEstoqueTipo, ")
                .concat("  opis.id, popis.id, popis.codigo, popis.nome, uopis.sigla, des.nome, opis.quantidade, opis.baixaEstoqueTipo, opis.quantidadeSaldo, opis.quantidadeTotal, ")
                .concat("  opie.id, popie.id, popie.codigo, popie.nome, uopie.sigla, dee.nome, opie.quantidade, opie.baixaEstoqueTipo, opie.quantidadeSaldo, opie.quantidadeTotal ")
                .concat(" ) "))
                .from("OrdemProducao op")
                .innerJoin("op.ordemProducaoItens opi")
                .innerJoin("op.pessoa pe")
                .innerJoin("op.estabelecimento est")
                .innerJoin("opi.produto p")
                .innerJoin("opi.unidadeMedida un")
                .innerJoin("opi.listaMaterial lm")
                .innerJoin("opi.roteiroProducao rp")
                .innerJoin("opi.depositoOrigem de")
                .innerJoin("opi.ordemProducaoItemSaidas opis")
                .innerJoin("opis.produto popis")
                .innerJoin("opis.unidadeMedida uopis")
                .innerJoin("opis.deposito des")
                .innerJoin("opi.ordemProducaoItemEntradas opie")
                .innerJoin("opie.produto popie")
                .innerJoin("opie.unidadeMedida uopie")
                .innerJoin("opie.deposito dee")
                .where("op.status % 2 = 0");

        // Optional conditions are appended with and() after the base status test; the bindings
        // below follow a different order, but each one sits under the same test as its clause.
        if (Objects.nonNull(filtro.getId())) {
            queryWhere.and(" op.id = :ordemProducaoId ");
        }
        if (Objects.nonNull(filtro.getTipos()) && !filtro.getTipos().isEmpty()) {
            queryWhere.and("op.tipo IN( :tipos )");
        }
        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            queryWhere.and("p.id IN( :produtos )");
        }
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            queryWhere.and("est.id IN( :estabelecimentos )");
        }
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            queryWhere.and("de.id IN( :depositos )");
        }
        // Date ranges follow the same rule as in listarPadrao: both ends must be present, and they
        // are inlined as formatted literals.
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            queryWhere.and(String.format(" (op.emissao BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }
        if (Objects.nonNull(filtro.getEntrega()) && Objects.nonNull(filtro.getEntrega().getStartDate()) && Objects.nonNull(filtro.getEntrega().getEndDate())) {
            queryWhere.and(String.format(" (op.entrega BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEntrega().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEntrega().getEndDate())));
        }
        if (Objects.nonNull(filtro.getEncerramento()) && Objects.nonNull(filtro.getEncerramento().getStartDate()) && Objects.nonNull(filtro.getEncerramento().getEndDate())) {
            queryWhere.and(String.format(" (op.encerramento BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEncerramento().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEncerramento().getEndDate())));
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL());

        if (Objects.nonNull(filtro.getId())) {
            qry.setParameter("ordemProducaoId", filtro.getId());
        }
        if (Objects.nonNull(filtro.getTipos()) && !filtro.getTipos().isEmpty()) {
            // Filter entries are reduced to their ids before binding, because each IN clause
            // compares ids.
            qry.setParameter("tipos", filtro.getTipos().stream().map(StatusDTO::getId).collect(Collectors.toList()));
        }
        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            qry.setParameter("produtos", filtro.getProdutos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        return qry.getResultList();
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        // The user's establishments read here are handed to gerarJoinsFiltroEstabelecimento at the
        // end.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The first group navigates from the root alias ordemProducao; the second group navigates
        // from aliases declared in the first and passes a third argument naming one of them.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ordemProducao.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ordemProducao.ordemProducaoItem", "ordemProducaoItem"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ordemProducao.ordemProducaoMovimentos", "ordemProducaoMovimentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ordemProducao.ordemProducaoItemEntradas", "ordemProducaoItemEntradas"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ordemProducao.ordemProducaoItemSaidas", "ordemProducaoItemSaidas"));

        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ordemProducaoItem.depositoOrigem ", ObjetoUtilitario.JOIN_PREFIXO.concat("ordemProducao_ordemProducaoItem_depositoOrigem"), "ordemProducaoItem"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ordemProducaoItem.depositoProcesso ", ObjetoUtilitario.JOIN_PREFIXO.concat("ordemProducao_ordemProducaoItem_depositoProcesso"), "ordemProducaoItem"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ordemProducaoItem.depositoFinal ", ObjetoUtilitario.JOIN_PREFIXO.concat("ordemProducao_ordemProducaoItem_depositoFinal"), "ordemProducaoItem"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ordemProducaoItem.ordemProducaoMovimentos ", "ordemProducaoMovimentos", "ordemProducaoItem"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ordemProducaoMovimentos.deposito ", ObjetoUtilitario.JOIN_PREFIXO.concat("ordemProducao_ordemProducaoItem_ordemProducaoMovimentos_deposito"), "ordemProducaoItem"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ordemProducaoItem.ordemProducaoItemEntradas ", "ordemProducaoItemEntradas", "ordemProducaoItem"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ordemProducaoItemEntradas.deposito ", ObjetoUtilitario.JOIN_PREFIXO.concat("ordemProducao_ordemProducaoItem_ordemProducaoItemEntradas_deposito"), "ordemProducaoItemEntradas"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ordemProducaoItem.ordemProducaoItemSaidas ", "ordemProducaoItemSaidas", "ordemProducaoItem"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN ordemProducaoItemSaidas.deposito ", ObjetoUtilitario.JOIN_PREFIXO.concat("ordemProducao_ordemProducaoItem_ordemProducaoItemSaidas_deposito"), "ordemProducaoItemSaidas"));

        StringBuilder query = new StringBuilder();
        // The root alias must stay ordemProducao, since every first-group join path starts from
        // it.
        query.append(" FROM OrdemProducao ordemProducao ");

        // This variant of the join builder takes the visible establishment list alongside the
        // joins, fields and base FROM.
        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }

}
