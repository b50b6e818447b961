/*
 * Builds JPQL text for financial transfers and runs it through the inherited mozaikoRepositorio,
 * always limited to the establishments visible to the current user. The filtered listing is
 * assembled once in listarPadrao and then either paginated or fully returned by its two callers.
 * Other methods reload a given set of transfers, read the net value of a cash-session opening
 * transfer, and supply the FROM and join part used by custom reports. Every query keeps only rows
 * whose status is even.
 */
package br.com.norterel.repositorio.erp.financeiro;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.financeiro.TransferenciaFinanceira;
import br.com.norterel.modelo.erp.financeiro.filtro.TransferenciaFinanceiraFiltro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class TransferenciaFinanceiraRepositorio extends RepositorioBase<TransferenciaFinanceira> {

    /**
     * Paginated form of the filtered listing; the filter also carries the paging settings.
     */
    public Object listar(TransferenciaFinanceiraFiltro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the same filtered query as listar but returns every matching row.
     */
    public Object listarSemPaginacao(TransferenciaFinanceiraFiltro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Each optional clause ends in AND so clauses can be appended in any order; the fixed status
     * clause closes the chain. A filter list or string that is null or empty adds no clause.
     * Returns the unexecuted query so callers choose paging.
     */
    public MozaikoRepositorioQuery listarPadrao(TransferenciaFinanceiraFiltro filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.TransferenciaFinanceiraDTO");
        query.append(" ( ");
        query.append("   t.id, t.uuid, t.codigo, e.nome, ");
        query.append("   p.nome, o.nome, d.nome, ");
        query.append("   t.emissao, t.valorLiquido, ");
        query.append("   t.situacao  ");
        query.append(" ) ");
        query.append("FROM TransferenciaFinanceira t ");
        // Both item joins are inner, so a transfer without entry or exit items is left out; they
        // can also repeat a transfer once per item pair, which the GROUP BY later collapses.
        query.append("INNER JOIN t.transferenciaFinanceiraItemEntradas te ");
        query.append("INNER JOIN t.transferenciaFinanceiraItemSaidas ts ");
        query.append("INNER JOIN t.estabelecimento e ");
        query.append("INNER JOIN t.pessoa p ");
        query.append("INNER JOIN t.contaOrigem o ");
        query.append("INNER JOIN t.contaDestino d ");
        query.append("WHERE ");
        // Always present: it is bound to the chosen establishments, or to the visible ones when
        // none are chosen.
        query.append(" (t.estabelecimento IN( :estabelecimentos)) AND ");

        // Added only with explicit establishments, so the selection is intersected with what the
        // user may see.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty())
            query.append(" (t.estabelecimento IN( :estabelecimentosVisibilidade )) AND ");

        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty())
            query.append(" (t.situacao IN( :status )) AND ");

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty())
            query.append(" (LOWER(t.codigo) LIKE LOWER( :codigo )) AND ");

        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty())
            query.append(" (t.pessoa IN( :favorecidos )) AND ");

        // A source account matches either the header's source account or the account of any entry
        // item; the one parameter is used twice.
        if (Objects.nonNull(filtro.getContasOrigem()) && !filtro.getContasOrigem().isEmpty())
            query.append(" ((t.contaOrigem IN( :contaOrigem )) OR (te.conta IN( :contaOrigem ))) AND ");

        // Destination accounts match the header or any exit item in the same way.
        if (Objects.nonNull(filtro.getContasDestino()) && !filtro.getContasDestino().isEmpty())
            query.append(" ((t.contaDestino IN( :contaDestino )) OR (ts.conta IN( :contaDestino ))) AND ");

        // The date range applies only when both ends are set; the dates are written into the text
        // instead of being bound.
        if (Objects.nonNull(filtro.getEmissao())
                && Objects.nonNull(filtro.getEmissao().getStartDate())
                && Objects.nonNull(filtro.getEmissao().getEndDate())) {

            query.append(String.format(" (t.emissao BETWEEN '%s' AND '%s') AND "
                    , DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate())
                    , DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }

        // Zero or a negative value means no lower bound. A comma in the text form becomes a point
        // so the literal reads as a decimal number.
        if (Objects.nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0)
            query.append(String.format(" (t.valorLiquido >= %s) AND ", filtro.getValorInicial().toString().replace(",", ".")));

        // Upper bound works the same way; with 100 and 500 both clauses apply and the range is
        // inclusive.
        if (Objects.nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0)
            query.append(String.format(" (t.valorLiquido <= %s) AND ", filtro.getValorFinal().toString().replace(",", ".")));

        query.append(" (t.status % 2) = 0 ");
        // Groups on the header and joined names so each transfer yields one DTO despite the item
        // joins.
        query.append(" GROUP BY t.id, t.codigo, t.emissao, t.valorLiquido, e.nome, p.nome, o.nome, d.nome, t.situacao ");

        // A positive registro sorts newest id first; otherwise ids ascend.
        if (filtro.getRegistro() > 0)
            query.append(" ORDER BY t.id DESC ");
        else
            query.append(" ORDER BY t.id ");

        final var qry = mozaikoRepositorio.createQuery(query.toString());

        // Each binding below repeats the test that added its clause, so every named parameter in
        // the text gets a value; keep the two blocks in step when adding a filter.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty())
            qry.setParameter("status", filtro.getSituacoes().stream().map(StatusDTO::getId).collect(Collectors.toList()));

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty())
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');

        // Explicit establishments go to :estabelecimentos and the visible ones to the second
        // parameter; without a choice, the visible list alone fills :estabelecimentos.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
            qry.setParameter("estabelecimentosVisibilidade", visibilidade.getEstabelecimento());
        } else
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty())
            qry.setParameter("favorecidos", filtro.getFavorecidos());

        if (Objects.nonNull(filtro.getContasOrigem()) && !filtro.getContasOrigem().isEmpty())
            qry.setParameter("contaOrigem", filtro.getContasOrigem());

        if (Objects.nonNull(filtro.getContasDestino()) && !filtro.getContasDestino().isEmpty())
            qry.setParameter("contaDestino", filtro.getContasDestino());

        return qry;
    }

    /**
     * Reloads the given transfers as entities, silently dropping any outside the user's visible
     * establishments or with an odd status, ordered by id.
     */
    public List<TransferenciaFinanceira> listar(List<TransferenciaFinanceira> transferenciasFinanceira) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT t ");
        query.append("FROM TransferenciaFinanceira t ");
        query.append("WHERE ");
        query.append(" (t in( :transferencias ) ) AND ");
        query.append(" (t.estabelecimento IN( :estabelecimentos )) AND ");
        query.append(" (t.status % 2) = 0 ");
        query.append("ORDER BY t.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("transferencias", transferenciasFinanceira)
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }

    /**
     * Reads the net value of the transfer whose origin document is the given session of type
     * SESSAO within one establishment, expecting a single row.
     */
    public BigDecimal aberturaDoCaixa(Long sessaoId, Long estabelecimentoId) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT t.valorLiquido ");
        query.append("FROM TransferenciaFinanceira t ");
        query.append("WHERE ");
        query.append(" (t.documentoOrigemId = :id ) AND ");
        query.append(" (t.documentoOrigemTipo = :tipo ) AND ");
        query.append(" (t.estabelecimento.id = :estabelecimento) AND ");
        query.append(" (t.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", sessaoId)
                .setParameter("tipo", EntidadeEnum.SESSAO.getValue())
                .setParameter("estabelecimento", estabelecimentoId);

        return qry.getUniqueResult();
    }

    /**
     * Report-builder hook: the alias transferenciaFinanceira must match the join path text, and
     * the sequence join is left so transfers without one stay in the report. Establishment
     * filtering and visibility are delegated to RelatorioQuery.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN transferenciaFinanceira.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        StringBuilder query = new StringBuilder();
        query.append(" FROM TransferenciaFinanceira transferenciaFinanceira ");
        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }

}
