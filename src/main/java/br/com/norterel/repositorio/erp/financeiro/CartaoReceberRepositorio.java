/*
 * Builds and runs JPQL queries for CartaoReceber records, always limited to a set of
 * establishments and to rows whose status is even. listarPadrao turns a CartaoReceberFiltro into
 * query text, adding a WHERE clause for each filled filter field, and binds the matching named
 * parameters. It returns the query unexecuted, so listar(filtro) can run it with pagination and
 * listarSemPaginacao can run it in full. listarAutorizado follows the same pattern but fixes the
 * accepted situations. The remaining methods look up whole entities, and gerarInnerJoins supplies
 * the FROM clause and joins for custom reports.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.CartaoReceber;
import br.com.norterel.modelo.erp.financeiro.filtro.CartaoReceberFiltro;
import br.com.norterel.modelo.erp.fiscal.enumerador.StatusRecebimentoCartaoEnum;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static java.util.Objects.isNull;

import org.springframework.stereotype.Repository;

/**
 * Uses mozaikoRepositorio and retornaVisibilidadeDoUsuario from RepositorioBase; every query
 * method limits establishments either by the filter or by the current user's visibility.
 */
@Repository
public class CartaoReceberRepositorio extends RepositorioBase<CartaoReceber> {

    /**
     * Runs the shared filtered query and returns the page selected by the filter.
     */
    public List<Object> listar(CartaoReceberFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Same query as listar(filtro), but returns every matching row at once.
     */
    public List<Object> listarSemPaginacao(CartaoReceberFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * The filter must not be null. Each optional clause is added to the text only when its field
     * is filled, and the parameter block further down tests the same conditions. This keeps every
     * named placeholder in the text paired with one bound value. Change both blocks together.
     */
    public MozaikoRepositorioQuery listarPadrao(CartaoReceberFiltro filtro) {
        StringBuilder query = new StringBuilder();
        // The constructor expression builds one CartaoReceberDTO per row, so the argument order
        // here must match a DTO constructor's parameter order.
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.CartaoReceberDTO ")
             .append(" ( ")
             .append(" 	p.id, p.codigo, p.previsao, p.recebimento, p.conclusao, p.situacao, e.id, e.nome, p.valorBruto, ")
             .append("   p.valorLiquido, p.parcela, p.totalParcela, p.nsu, p.autorizacao, b.id, b.nome, o.id, o.nome, p.operacaoTipo ")
             .append(" ) ")
             .append("FROM CartaoReceber p ")
             .append("INNER JOIN p.bandeiraCartao b ")
             .append("INNER JOIN p.operadoraCartao o ")
             .append("INNER JOIN p.estabelecimento e ")
             .append("INNER JOIN e.empresa r ")
             .append("WHERE ")
             .append(" (p.estabelecimento in ( :estabelecimentoIds )) AND ");

        // A null or empty situation list adds no situation restriction, so any situation is
        // accepted.
        if (!isNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (p.situacao in ( :status )) AND ");
        }

        // Matching is a case-insensitive substring search. The value gets % on both sides when
        // bound, so codigo "ab1" matches "XAB12".
        if (!isNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(p.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (!isNull(filtro.getNsu()) && !filtro.getNsu().isEmpty()) {
            query.append(" (LOWER(p.nsu) LIKE LOWER( :nsu )) AND ");
        }

        if (!isNull(filtro.getAutorizacao()) && !filtro.getAutorizacao().isEmpty()) {
            query.append(" (LOWER(p.autorizacao) LIKE LOWER( :autorizacao )) AND ");
        }

        // The operation type is written straight into the text between quotes; for example, 2
        // gives (p.operacaoTipo = '2'). A null, zero or negative value skips the clause.
        if (!isNull(filtro.getOperacaoTipo()) && filtro.getOperacaoTipo() > 0) {
            query.append(String.format(" (p.operacaoTipo = '%s') AND ", filtro.getOperacaoTipo()));
        }

        // Only a positive lower bound is applied, so 0 or a negative number leaves the range open.
        // BigDecimal 150.50 is written as (p.valorLiquido >= 150.50).
        if (!isNull(filtro.getValorInicial()) && filtro.getValorInicial().signum() > 0) {
            query.append(String.format(" (p.valorLiquido >= %s) AND ", filtro.getValorInicial().toString().replace(",", ".")));
        }

        if (!isNull(filtro.getValorFinal()) && filtro.getValorFinal().signum() > 0) {
            query.append(String.format(" (p.valorLiquido <= %s) AND ", filtro.getValorFinal().toString().replace(",", ".")));
        }

        // A date range applies only when both its start and end are present. A range with one end
        // is ignored rather than treated as open-ended. Dates are written as text by
        // DataHoraUtilitario.formataDataPerfil.
        if (!isNull(filtro.getPrevisao()) && !isNull(filtro.getPrevisao().getStartDate()) && !isNull(filtro.getPrevisao().getEndDate())) {
            query.append(String.format(" (p.previsao BETWEEN '%s' AND '%s') AND ",
                                       DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getStartDate()),
                                       DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getEndDate())));
        }

        if (!isNull(filtro.getRecebimento()) && !isNull(filtro.getRecebimento().getStartDate()) && !isNull(filtro.getRecebimento().getEndDate())) {
            query.append(String.format(" (p.recebimento BETWEEN '%s' AND '%s') AND ",
                                       DataHoraUtilitario.formataDataPerfil(filtro.getRecebimento().getStartDate()),
                                       DataHoraUtilitario.formataDataPerfil(filtro.getRecebimento().getEndDate())));
        }

        if (!isNull(filtro.getConclusao()) && !isNull(filtro.getConclusao().getStartDate()) && !isNull(filtro.getConclusao().getEndDate())) {
            query.append(String.format(" (p.conclusao BETWEEN '%s' AND '%s') AND ",
                                       DataHoraUtilitario.formataDataPerfil(filtro.getConclusao().getStartDate()),
                                       DataHoraUtilitario.formataDataPerfil(filtro.getConclusao().getEndDate())));
        }

        // Every clause above ends with AND, so this fixed condition must stay last to close the
        // WHERE chain. It keeps only rows whose status is even.
        query.append(" (p.status % 2) = 0 ")
             .append("GROUP BY p.id, p.codigo, r.nome, e.id, e.nome, b.id, b.nome, o.id, o.nome, p.previsao, p.situacao ");

        // A positive registro sorts newest id first; zero or less sorts by ascending id.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC ");
        } else {
            query.append("ORDER BY p.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // Each situation is converted to its numeric id, because p.situacao is compared with
        // integers.
        if (!isNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            List<Integer> status = new ArrayList<>();
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));
            qry.setParameter("status", status);
        }

        if (!isNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (!isNull(filtro.getNsu()) && !filtro.getNsu().isEmpty()) {
            qry.setParameter("nsu", "%" + filtro.getNsu() + "%");
        }

        if (!isNull(filtro.getAutorizacao()) && !filtro.getAutorizacao().isEmpty()) {
            qry.setParameter("autorizacao", "%" + filtro.getAutorizacao() + "%");
        }

        // The :estabelecimentoIds placeholder is always in the text, so it is always bound.
        // Establishments chosen in the filter take priority, and the user's visibility is the
        // fallback.
        if (!isNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentoIds", filtro.getEstabelecimentos());
        }
        else {
            Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
            qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        }

        return qry;
    }

    /**
     * Returns every visible, even-status CartaoReceber entity in ascending id order, with no
     * filter or pagination.
     */
    @Override
    public List<CartaoReceber> listar() {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT p ")
             .append("FROM CartaoReceber p ")
             .append("WHERE ")
             .append(" (p.estabelecimento IN( :estabelecimentoIds )) AND ");
        query.append(" (p.status % 2) = 0 ")
             .append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        return qry.getResultList();
    }

    /**
     * Narrows the given entities to those the current user can see and whose status is even. The
     * result is in ascending id order, and DISTINCT drops duplicates.
     */
    public List<CartaoReceber> listar(List<CartaoReceber> cartoesReceber) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT p ")
             .append("FROM CartaoReceber p ")
             .append("WHERE ")
             .append(" (p in( :cartoesReceber ) ) AND ")
             .append(" (p.estabelecimento IN( :estabelecimentoIds )) AND ");
        query.append(" (p.status % 2) = 0 ")
             .append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                                                        .setParameter("cartoesReceber", cartoesReceber);
        qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        return qry.getResultList();
    }

    /**
     * The projection has twelve arguments, without card brand, operator, NSU, authorization or
     * operation type, so it needs a matching twelve-argument DTO constructor. The filter's
     * situation list is ignored, because the accepted situations are fixed further down.
     */
    public List<Object> listarAutorizado(CartaoReceberFiltro filtro) {
        // The user's visibility is read up front, although it is used only when the filter names
        // no establishments.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.CartaoReceberDTO ")
             .append(" ( ")
             .append(" 	p.id, p.codigo, p.previsao, p.recebimento, p.conclusao, p.situacao, e.id, e.nome, p.valorBruto, p.valorLiquido, p.parcela, p.totalParcela")
             .append(" ) ")
             .append("FROM CartaoReceber p ")
             .append("INNER JOIN p.estabelecimento e ")
             .append("INNER JOIN e.empresa r ")
             .append("WHERE ")
             .append(" (p.situacao in ( :status )) AND ")
             .append(" (p.estabelecimento in ( :estabelecimentoIds )) AND ");

        if (!isNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(p.codigo) LIKE LOWER( :codigo )) AND ");
        }

        if (!isNull(filtro.getNsu()) && !filtro.getNsu().isEmpty()) {
            query.append(" (LOWER(p.nsu) LIKE LOWER( :nsu )) AND ");
        }

        if (!isNull(filtro.getAutorizacao()) && !filtro.getAutorizacao().isEmpty()) {
            query.append(" (LOWER(p.autorizacao) LIKE LOWER( :autorizacao )) AND ");
        }

        if (!isNull(filtro.getValorInicial()) && filtro.getValorInicial().signum() > 0) {
            query.append(String.format(" (p.valorLiquido >= %s) AND ", filtro.getValorInicial().toString().replace(",", ".")));
        }

        if (!isNull(filtro.getValorFinal()) && filtro.getValorFinal().signum() > 0) {
            query.append(String.format(" (p.valorLiquido <= %s) AND ", filtro.getValorFinal().toString().replace(",", ".")));
        }

        // Unlike listarPadrao, the operation type is bound as :operacaoTipo here. The test below
        // must stay identical to this one so the placeholder is always bound.
        if (!isNull(filtro.getOperacaoTipo()) && filtro.getOperacaoTipo() > 0) {
            query.append(" (p.operacaoTipo = :operacaoTipo ) AND ");
        }

        if (!isNull(filtro.getPrevisao()) && !isNull(filtro.getPrevisao().getStartDate()) && !isNull(filtro.getPrevisao().getEndDate())) {
            query.append(String.format(" (p.previsao BETWEEN '%s' AND '%s') AND ",
                                       DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getStartDate()),
                                       DataHoraUtilitario.formataDataPerfil(filtro.getPrevisao().getEndDate())));
        }

        if (!isNull(filtro.getRecebimento()) && !isNull(filtro.getRecebimento().getStartDate()) && !isNull(filtro.getRecebimento().getEndDate())) {
            query.append(String.format(" (p.recebimento BETWEEN '%s' AND '%s') AND ",
                                       DataHoraUtilitario.formataDataPerfil(filtro.getRecebimento().getStartDate()),
                                       DataHoraUtilitario.formataDataPerfil(filtro.getRecebimento().getEndDate())));
        }

        if (!isNull(filtro.getConclusao()) && !isNull(filtro.getConclusao().getStartDate()) && !isNull(filtro.getConclusao().getEndDate())) {
            query.append(String.format(" (p.conclusao BETWEEN '%s' AND '%s') AND ",
                                       DataHoraUtilitario.formataDataPerfil(filtro.getConclusao().getStartDate()),
                                       DataHoraUtilitario.formataDataPerfil(filtro.getConclusao().getEndDate())));
        }

        // This GROUP BY lists fewer columns than the one in listarPadrao, because the brand and
        // operator are not joined here.
        query.append(" (p.status % 2) = 0 ")
             .append("GROUP BY p.id, p.codigo, e.id, e.nome, p.previsao, p.situacao ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC ");
        } else {
            query.append("ORDER BY p.id");
        }

        // Only rows whose situation equals SituacaoEnum.AUTORIZADO or
        // StatusRecebimentoCartaoEnum.NAO_CONCILIADO are returned, whatever situations the filter
        // holds.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                                                        .setParameter("status", Arrays.asList(SituacaoEnum.AUTORIZADO.getValue(),
                                                                                              StatusRecebimentoCartaoEnum.NAO_CONCILIADO.getValue()));

        if (!isNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }

        if (!isNull(filtro.getNsu()) && !filtro.getNsu().isEmpty()) {
            qry.setParameter("nsu", "%" + filtro.getNsu() + "%");
        }

        if (!isNull(filtro.getAutorizacao()) && !filtro.getAutorizacao().isEmpty()) {
            qry.setParameter("autorizacao", "%" + filtro.getAutorizacao() + "%");
        }

        if (!isNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentoIds", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentoIds", visibilidade.getEstabelecimento());
        }

        if (!isNull(filtro.getOperacaoTipo()) && filtro.getOperacaoTipo() > 0) {
            qry.setParameter("operacaoTipo", filtro.getOperacaoTipo());
        }

        // Always paginated; there is no unpaginated variant of this query.
        return qry.getPaginationResultList(filtro);
    }

    /**
     * Finds the visible, even-status entities created from a given origin document, matching both
     * its id and its type. Without ORDER BY, the order of the returned rows is not fixed. An empty
     * list means nothing matched.
     */
    public List<CartaoReceber> buscarPorDocumentoETipo(Long documentoOrigemId, Integer documentoOrigemTipo) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT t ")
             .append("FROM CartaoReceber t ")
             .append("WHERE ")
             .append(" (t.estabelecimento IN ( :estabelecimentoIds )) AND ")
             .append(" (t.documentoOrigemId = :documentoOrigemId) AND ")
             .append(" (t.documentoOrigemTipo = :documentoOrigemTipo) AND ")
             .append(" (t.status % 2) = 0");
        return mozaikoRepositorio.createQuery(query.toString())
                                 .setParameter("estabelecimentoIds", visibilidade.getEstabelecimento())
                                 .setParameter("documentoOrigemId", documentoOrigemId)
                                 .setParameter("documentoOrigemTipo", documentoOrigemTipo)
                                 .getResultList();
    }

    /**
     * Builds the FROM part for custom reports, with cartaoReceber as the root alias, and adds a
     * LEFT JOIN so rows without an entidadeSequencia are kept.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // The join alias is ObjetoUtilitario.JOIN_PREFIXO followed by "entidadeSequencia"; report
        // columns that use this join have to refer to that alias.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN cartaoReceber.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        StringBuilder query = new StringBuilder();
        query.append(" FROM CartaoReceber cartaoReceber ");
        // Hands the joins, the requested report columns, the partial query and the user's
        // establishments to RelatorioQuery, and returns whatever it produces.
        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }
}
