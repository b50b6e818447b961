/*
 * Builds and runs the queries that read outgoing invoices (NFSaida) for listings, sales reports,
 * commission lists and session closing, all through the inherited mozaikoRepositorio. Most methods
 * build the query text in a StringBuilder or QueryTool, append one optional clause per filled
 * filter field, and then bind the parameters whose clauses were appended. Whenever a filter gives
 * no establishments, the list from retornaVisibilidadeDoUsuario is bound instead, so results stay
 * limited to what the user may see. Each query keeps only rows whose status is even, on the
 * invoice and, where joined, on its items. Date ranges are formatted by DataHoraUtilitario and
 * written into the text as quoted literals rather than bound.
 */
package br.com.norterel.repositorio.erp.venda;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.query.QueryWhere;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.integracao.enumerador.DiaSemanaAgendamentoIntegracaoDiaEnum;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.venda.NFSaida;
import br.com.norterel.modelo.erp.venda.NFSaidaItem;
import br.com.norterel.modelo.erp.venda.dto.FaturamentoDiarioFormaPagamentoDTO;
import br.com.norterel.modelo.erp.venda.dto.FaturamentoDiarioModalidadeDTO;
import br.com.norterel.modelo.erp.venda.dto.LedgerVendaDTO;
import br.com.norterel.modelo.erp.venda.dto.curvaABC.CurvaABCVendaDTO;
import br.com.norterel.modelo.erp.venda.enumerador.FaturamentoDiarioAgrupadoPorEnum;
import br.com.norterel.modelo.erp.venda.filtro.ComissaoVendedorFiltro;
import br.com.norterel.modelo.erp.venda.filtro.CurvaABCVendaFiltro;
import br.com.norterel.modelo.erp.venda.filtro.FaturamentoDiarioFiltro;
import br.com.norterel.modelo.erp.venda.filtro.LedgerVendaFiltro;
import br.com.norterel.modelo.erp.venda.filtro.NFSaidaFiltro;
import br.com.norterel.modelo.pos.pos.dto.NFSaidaItemDTO;
import br.com.norterel.modelo.pos.venda.dto.CancelamentoEncerramentoDTO;
import br.com.norterel.modelo.pos.venda.filtro.EncerramentoFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

/**
 * Repository for NFSaida. Every method here builds a fresh query per call and keeps no state of
 * its own besides what RepositorioBase provides.
 */
@Repository
public class NFSaidaRepositorio extends RepositorioBase<NFSaida> {

    /**
     * Returns every invoice in the establishments visible to the current user whose status is
     * even, ordered by id; DISTINCT keeps each invoice once.
     */
    @Override
    public List<NFSaida> listar() {
        // The visibility is read first because its establishment list is the only restriction
        // besides status.
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT p ")
                .append("FROM NFSaida p ")
                .append("WHERE ")
                .append(" (p.estabelecimento IN( :estabelecimentos )) AND ");


        // The status test closes the WHERE chain left open by the trailing AND above, so no clause
        // may be appended after it without its own connector.
        query.append(" (p.status % 2) = 0 ").append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }

    /**
     * Same as the no-argument listar, but keeps only the given invoices, so entities the user
     * cannot see or whose status is odd drop out of the passed list.
     */
    public List<NFSaida> listar(List<NFSaida> nfSaidas) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT p ")
                .append("FROM NFSaida p ")
                .append("WHERE ")
                .append(" (p in( :nfSaidas ) ) AND ")
                .append(" (p.estabelecimento IN( :estabelecimentos )) AND ");

        // Closes the chain of ANDs opened by the two clauses above.
        query.append(" (p.status % 2) = 0 ").append("ORDER BY p.id");

        // Both named parameters appear unconditionally in the text, so both must always be bound
        // here.
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("nfSaidas", nfSaidas)
                .setParameter("estabelecimentos", visibilidade.getEstabelecimento());

        return qry.getResultList();
    }

    /**
     * Returns one CurvaABCVendaDTO per invoice item for the ABC-curve report, restricted to closed
     * invoices and items with even status. Each optional filter list adds a clause only when it is
     * non-null and non-empty, and the same test is repeated further down to bind its parameter;
     * the two tests must stay identical, or the query will contain a named parameter that was
     * never bound, or bind one that does not exist.
     */
    public List<CurvaABCVendaDTO> listarParaCurvaABCVenda(CurvaABCVendaFiltro filtro) {
        StringBuilder query = new StringBuilder();
        // The constructor expression fixes the column order the DTO constructor must accept:
        // establishment, product group, product, deposit, person, modality, seller, quantity,
        // factor, unit code and net value.
        query.append("SELECT new br.com.norterel.modelo.erp.venda.dto.curvaABC.CurvaABCVendaDTO")
                .append(" ( ")
                .append("\tp.estabelecimento, t.produtoGrupo, i.produto, i.deposito, p.pessoa, p.modalidade, i.vendedor, ")
                .append("   i.quantidade, i.fator, i.unidadeMedida.codigo, i.valorLiquido ")
                .append(" ) ")
                .append("FROM NFSaida p ")
                .append("INNER JOIN p.nfSaidaItens i ")
                .append("INNER JOIN i.produto t ")
                .append("INNER JOIN t.produtoGrupo g ")
                .append("INNER JOIN p.estabelecimento e ")
                .append("WHERE ")
                .append(" (p.estabelecimento in ( :estabelecimentos )) AND ");

        // From here on every appended clause ends with AND, relying on the fixed status clause
        // appended last to complete the condition.
        if (Objects.nonNull(filtro.getModalidades()) && !filtro.getModalidades().isEmpty()) {
            query.append(" (p.modalidade in ( :modalidades )) AND ");
        }

        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            query.append(" (i.produto in ( :produtos )) AND ");
        }

        if (Objects.nonNull(filtro.getVendedores()) && !filtro.getVendedores().isEmpty()) {
            query.append(" (p.vendedor in ( :vendedores )) AND ");
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (p.deposito in ( :depositos )) AND ");
        }

        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            query.append(" (p.pessoa in ( :favorecidos )) AND ");
        }

        // One operations list matches either the item's operation or the invoice's, so an item is
        // kept when either side is in the list; the single named parameter is used twice.
        if (Objects.nonNull(filtro.getOperacoes()) && !filtro.getOperacoes().isEmpty()) {
            query.append(" ((i.operacao in ( :operacoes )) OR (p.operacao in ( :operacoes ))) AND ");
        }

        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            query.append(" (i.produto.produtoGrupo in ( :grupos )) AND ");
        }

        // The emission range applies only when the range object and both ends are present; a
        // half-filled range is ignored rather than treated as open-ended.
        if (Objects.nonNull(filtro.getEmissao()) &&
                Objects.nonNull(filtro.getEmissao().getStartDate()) &&
                Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query.append(
                    String.format(
                            " (p.emissao BETWEEN '%s' AND '%s') AND ",
                            DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                            DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())
                    )
            );
        }

        if (Objects.nonNull(filtro.getEntrega()) &&
                Objects.nonNull(filtro.getEntrega().getStartDate()) &&
                Objects.nonNull(filtro.getEntrega().getEndDate())) {
            query.append(
                    String.format(
                            " (p.entrega BETWEEN '%s' AND '%s') AND ",
                            DataHoraUtilitario.formataDataPerfil(filtro.getEntrega().getStartDate()),
                            DataHoraUtilitario.formataDataPerfil(filtro.getEntrega().getEndDate())
                    )
            );
        }

        // Both invoice and item must have even status, and the invoice situation must be in the
        // situacoes list, which is bound below to only FECHADO.
        query.append(" (p.status % 2) = 0 AND ")
                .append(" ((p.situacao IN( :situacoes )) AND (i.status % 2) = 0) ");

        // A positive registro value switches the order to descending product name; the same value
        // is passed to getResultList below.
        if (filtro.getRegistro() > 0){
            query.append("ORDER BY i.produto.nome DESC ");
        } else {
            query.append("ORDER BY i.produto.nome");
        }

        // Parameters are bound only after the full text is built, since the query object is
        // created from the finished string.
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString());

        if (Objects.nonNull(filtro.getModalidades()) && !filtro.getModalidades().isEmpty()) {
            qry.setParameter("modalidades", filtro.getModalidades());
        }

        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            qry.setParameter("produtos", filtro.getProdutos());
        }

        // The estabelecimentos clause is always in the text, so one of these two branches must
        // bind it: the filter's list when it has entries, otherwise the user's visible
        // establishments.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        if (Objects.nonNull(filtro.getVendedores()) && !filtro.getVendedores().isEmpty()) {
            qry.setParameter("vendedores", filtro.getVendedores());
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }

        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", filtro.getFavorecidos());
        }

        if (Objects.nonNull(filtro.getOperacoes()) && !filtro.getOperacoes().isEmpty()) {
            qry.setParameter("operacoes", filtro.getOperacoes());
        }

        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            qry.setParameter("grupos", filtro.getProdutoGrupos());
        }

        // A single-element list is bound because the clause uses IN.
        qry.setParameter("situacoes", Collections.singletonList(SituacaoEnum.FECHADO.getValue()));

        // The registro value that chose the sort direction above is also handed to getResultList.
        return qry.getResultList(filtro.getRegistro());
    }

    /**
     * Returns payment totals by emission and payment form for closed invoices. With grouping by
     * HORA or DATA each payment value is selected and grouped on, so equal emission and form give
     * one row per distinct value; with any other grouping the values are summed per emission and
     * form. The filter's payment-specific fields (accounts, weekdays, emission range, hour window,
     * establishments) drive the optional clauses.
     */
    public List<FaturamentoDiarioFormaPagamentoDTO> listarFaturamentoDiarioFormaPagamento(FaturamentoDiarioFiltro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // Emission, payment form id and species open the DTO constructor; the last argument is
        // either a single value or a sum depending on the grouping chosen below.
        query.append("SELECT new br.com.norterel.modelo.erp.venda.dto.FaturamentoDiarioFormaPagamentoDTO")
                .append(" ( ")
                .append("\tnfs.emissao, fp.id, fp.especie, ");

        // The grouping value is compared with getValue() of the HORA and DATA constants; this test
        // must stay the same as the GROUP BY test further down, or the SELECT and GROUP BY will
        // disagree.
        if (filtro.getAgrupaFormaPagamentoPor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA.getValue()) ||
                filtro.getAgrupaFormaPagamentoPor().equals(FaturamentoDiarioAgrupadoPorEnum.DATA.getValue())) {
            query.append("nfsp.valor ");
        } else {
            query.append("SUM(nfsp.valor) ");
        }

        // Joining payments and their forms yields one row per payment, so an invoice with two
        // payments contributes two rows before grouping.
        query.append(" ) ")
                .append("FROM NFSaida nfs ")
                .append("INNER JOIN nfs.nfSaidaPagamentos nfsp ")
                .append("INNER JOIN nfsp.formaPagamento fp ")
                .append("WHERE ")
                .append(" (nfs.estabelecimento in ( :estabelecimentos )) AND ")
                .append(" (nfs.situacao = :situacao ) AND ");

        if (Objects.nonNull(filtro.getContasPagamento()) && !filtro.getContasPagamento().isEmpty()) {
            query.append(" (nfsp.conta in ( :contas )) AND ");
        }

        if (Objects.nonNull(filtro.getDiaSemana()) &&
                filtro.getDiaSemana().stream().noneMatch(ds -> ds.getId() == DiaSemanaAgendamentoIntegracaoDiaEnum.TODOS_DIAS.getValue()) &&
                !filtro.getDiaSemana().isEmpty()) {
            query.append(" EXTRACT(DOW FROM nfs.emissao) in ( :diasSemana ) AND ");
        }

        // Emission range is compared on the invoice, written as quoted literals produced by
        // formataDataPerfil.
        if (Objects.nonNull(filtro.getEmissaoPagamento()) &&
                Objects.nonNull(filtro.getEmissaoPagamento().getStartDate()) &&
                Objects.nonNull(filtro.getEmissaoPagamento().getEndDate())) {
            query.append(
                    String.format(
                            " (nfs.emissao BETWEEN '%s' AND '%s') AND ",
                            DataHoraUtilitario.formataDataPerfil(filtro.getEmissaoPagamento().getStartDate()),
                            DataHoraUtilitario.formataDataPerfil(filtro.getEmissaoPagamento().getEndDate())
                    )
            );
        }

        // This hour window applies only when the grouping value equals the HORA constant itself
        // and both ends of the window are set.
        if (filtro.getAgrupaFormaPagamentoPor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA) &&
                Objects.nonNull(filtro.getPeriodoHorasPagamento().getStartDate()) &&
                Objects.nonNull(filtro.getPeriodoHorasPagamento().getEndDate())) {

            // The hour is taken as characters 11 and 12 of the formatted string, so this relies on
            // the formatter placing a two-digit hour there; a shorter string makes substring throw
            // StringIndexOutOfBoundsException.
            String startDateFormatado = DataHoraUtilitario.formataDataEhHoraSemTimeZone(filtro.getPeriodoHorasPagamento().getStartDate());
            String endDateFormatado = DataHoraUtilitario.formataDataEhHoraSemTimeZone(filtro.getPeriodoHorasPagamento().getEndDate());

            // Extrai a hora (HH) da data e hora formatada
            String horaInicial = startDateFormatado.substring(11, 13);
            String horaFinal = endDateFormatado.substring(11, 13);

            // Hour and minute are tested as two independent ranges: a window from 08:10 to 10:50
            // yields hour between '08' and '10' and, separately, minute between '10' and '50'.
            query.append(String.format(
                            " (EXTRACT(HOUR FROM nfs.emissao) BETWEEN '%s' AND '%s') AND ",
                            horaInicial, horaFinal
                    )
            );
            // Minutes come from Calendar.get, so they are written without a leading zero, e.g. '5'
            // for five minutes past.
            query.append(String.format(
                            " (EXTRACT(MINUTE FROM nfs.emissao) BETWEEN '%s' AND '%s') AND ",
                            filtro.getPeriodoHorasPagamento().getStartDate().get(Calendar.MINUTE),
                            filtro.getPeriodoHorasPagamento().getEndDate().get(Calendar.MINUTE)
                    )
            );
        }

        // The status clause ends the WHERE chain; GROUP BY always covers emission, form id and
        // species, the non-aggregated columns of the SELECT.
        query.append(" (nfs.status % 2) = 0 ")
                .append("GROUP BY nfs.emissao, fp.id, fp.especie ");

        // When the SELECT takes the raw payment value, that value must also be grouped on; this
        // test mirrors the one used to build the SELECT.
        if (filtro.getAgrupaFormaPagamentoPor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA.getValue()) ||
                filtro.getAgrupaFormaPagamentoPor().equals(FaturamentoDiarioAgrupadoPorEnum.DATA.getValue())) {
            query.append(", nfsp.valor ");
        }

        // A positive registro reverses the order to newest emission first; unlike the ABC query,
        // the value is not passed to getResultList here.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY nfs.emissao DESC ");
        } else {
            query.append("ORDER BY nfs.emissao");
        }


        // situacao is always in the text and is bound to FECHADO, so only closed invoices are
        // counted.
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("situacao", SituacaoEnum.FECHADO.getValue());

        // Payment-specific establishments take priority; without them the visibility read at the
        // start of the method is used.
        if (Objects.nonNull(filtro.getEstabelecimentosPagamento()) && !filtro.getEstabelecimentosPagamento().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentosPagamento());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        if (Objects.nonNull(filtro.getContasPagamento()) && !filtro.getContasPagamento().isEmpty()) {
            qry.setParameter("contas", filtro.getContasPagamento());
        }

        // Same weekday test as when the clause was built, so the parameter is bound exactly when
        // it exists in the text.
        if (Objects.nonNull(filtro.getDiaSemana()) &&
                filtro.getDiaSemana().stream().noneMatch(ds -> ds.getId() == DiaSemanaAgendamentoIntegracaoDiaEnum.TODOS_DIAS.getValue()) &&
                !filtro.getDiaSemana().isEmpty()) {
            // Ids are shifted down by one to match the database weekday numbering; an id of 3 is
            // bound as 2.
            qry.setParameter(
                    "diasSemana",
                    filtro.getDiaSemana()
                            .stream()
                            //O BD considera domingo como 0, sengunda como 1, assim por diante...
                            .map(ds -> ds.getId() - 1)
                            .collect(Collectors.toList())
            );
        }

        return qry.getResultList();
    }

    /**
     * Returns per emission and modality the sum of payment values, the count and their ratio, for
     * closed invoices. Because the count runs over joined payment rows, an invoice paid in two
     * parts counts twice: payments of 30 and 70 on one invoice give a sum of 100, a count of 2 and
     * an average of 50.
     */
    public List<FaturamentoDiarioModalidadeDTO> listarFaturamentoDiarioPorModalidade(FaturamentoDiarioFiltro filtro) {
        StringBuilder query = new StringBuilder();

        // The third, fourth and fifth constructor arguments are the sum, the count and the sum
        // divided by the count for the group.
        query.append("SELECT new br.com.norterel.modelo.erp.venda.dto.FaturamentoDiarioModalidadeDTO")
                .append(" ( ")
                .append("\tnfs.emissao, m.nome, SUM(nfsp.valor), COUNT(nfs.id), ( SUM(nfsp.valor) / COUNT(nfs.id)) ")
                .append(" ) ")
                .append("FROM NFSaida nfs ")
                .append("INNER JOIN nfs.nfSaidaPagamentos nfsp ")
                .append("INNER JOIN nfs.modalidade m ")
                .append("WHERE ")
                .append(" (nfs.estabelecimento in ( :estabelecimentos )) AND ")
                .append(" (nfs.situacao = :situacao ) AND ");

        if (Objects.nonNull(filtro.getDiaSemanaModalidade()) &&
                filtro.getDiaSemanaModalidade().stream().noneMatch(ds -> ds.getId() == DiaSemanaAgendamentoIntegracaoDiaEnum.TODOS_DIAS.getValue()) &&
                !filtro.getDiaSemanaModalidade().isEmpty()) {
            query.append(" EXTRACT(DOW FROM nfs.emissao) in ( :diasSemanaModalidade ) AND ");
        }

        if (Objects.nonNull(filtro.getEmissaoModalidade()) &&
                Objects.nonNull(filtro.getEmissaoModalidade().getStartDate()) &&
                Objects.nonNull(filtro.getEmissaoModalidade().getEndDate())) {
            query.append(
                            String.format(" (nfs.emissao BETWEEN '%s' AND '%s') AND ",
                                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissaoModalidade().getStartDate()),
                                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissaoModalidade().getEndDate())
                            )
            );
        }

        // The accounts clause binds the name contas, filled below from the modality accounts.
        if (Objects.nonNull(filtro.getContasModalidade()) && !filtro.getContasModalidade().isEmpty()) {
            query.append(" (nfsp.conta in ( :contas )) AND ");
        }

        // Applies the modality hour window only when the grouping value equals the HORA constant
        // and both ends are set, with hour and minute checked as separate ranges.
        if (filtro.getAgrupaModalidadePor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA) &&
                Objects.nonNull(filtro.getPeriodoHorasModalidade().getStartDate()) &&
                Objects.nonNull(filtro.getPeriodoHorasModalidade().getEndDate())) {

            String startDateFormatado = DataHoraUtilitario.formataDataEhHoraSemTimeZone(filtro.getPeriodoHorasModalidade().getStartDate());
            String endDateFormatado = DataHoraUtilitario.formataDataEhHoraSemTimeZone(filtro.getPeriodoHorasModalidade().getEndDate());

            // Extrai a hora (HH) da data e hora formatada
            String horaInicial = startDateFormatado.substring(11, 13);
            String horaFinal = endDateFormatado.substring(11, 13);

            query.append(String.format(
                            " (EXTRACT(HOUR FROM nfs.emissao) BETWEEN '%s' AND '%s') AND ",
                            horaInicial, horaFinal
                    )
            );
            query.append(String.format(
                            " (EXTRACT(MINUTE FROM nfs.emissao) BETWEEN '%s' AND '%s') AND ",
                            filtro.getPeriodoHorasModalidade().getStartDate().get(Calendar.MINUTE),
                            filtro.getPeriodoHorasModalidade().getEndDate().get(Calendar.MINUTE)
                    )
            );
        }

        // Groups by emission and modality name, so two modalities with the same name fall into one
        // row.
        query.append(" (nfs.status % 2) = 0 ")
                .append("GROUP BY nfs.emissao, m.nome ")
                .append("ORDER BY nfs.emissao");

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("situacao", SituacaoEnum.FECHADO.getValue());

        // Binds the shifted weekday ids only when the matching clause was appended above.
        if (Objects.nonNull(filtro.getDiaSemanaModalidade()) &&
                filtro.getDiaSemanaModalidade().stream().noneMatch(ds -> ds.getId() == DiaSemanaAgendamentoIntegracaoDiaEnum.TODOS_DIAS.getValue()) &&
                !filtro.getDiaSemanaModalidade().isEmpty()) {
            qry.setParameter(
                    "diasSemanaModalidade",
                    filtro.getDiaSemanaModalidade()
                            .stream()
                            //O BD considera domingo como 0, sengunda como 1, assim por diante...
                            .map(ds -> ds.getId() - 1)
                            .collect(Collectors.toList())
            );
        }

        if (Objects.nonNull(filtro.getContasModalidade()) && !filtro.getContasModalidade().isEmpty()) {
            qry.setParameter("contas", filtro.getContasModalidade());
        }

        // Establishments for the modality report fall back to the user's visible ones when the
        // filter gives none; the visibility is read only in that case.
        if (Objects.nonNull(filtro.getEstabelecimentosModalidade()) && !filtro.getEstabelecimentosModalidade().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentosModalidade());
        } else {
            Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        return qry.getResultList();
    }

    /**
     * Returns per emission and establishment name the sum of payment values, the count of joined
     * payment rows and their ratio, for closed invoices, with optional weekday, emission range and
     * account filters.
     */
    public List<LedgerVendaDTO> listarLedgerVenda(LedgerVendaFiltro filtro) {
        StringBuilder query = new StringBuilder();

        // Same aggregate shape as the modality report, with the establishment name as the grouping
        // label.
        query.append("SELECT new br.com.norterel.modelo.erp.venda.dto.LedgerVendaDTO")
                .append(" ( ")
                .append("\tnfs.emissao, es.nome, SUM(nfsp.valor), COUNT(nfs.id), ( SUM(nfsp.valor) / COUNT(nfs.id)) ")
                .append(" ) ")
                .append("FROM NFSaida nfs ")
                .append("INNER JOIN nfs.nfSaidaPagamentos nfsp ")
                .append("INNER JOIN nfs.estabelecimento es ")
                .append("WHERE ")
                .append(" (nfs.estabelecimento in ( :estabelecimentos )) AND ")
                .append(" (nfs.situacao = :situacao ) AND ");

        if (Objects.nonNull(filtro.getDiaSemana()) &&
                filtro.getDiaSemana().stream().noneMatch(ds -> ds.getId() == DiaSemanaAgendamentoIntegracaoDiaEnum.TODOS_DIAS.getValue()) &&
                !filtro.getDiaSemana().isEmpty()) {
            query.append(" EXTRACT(DOW FROM nfs.emissao) in ( :diasSemana ) AND ");
        }

        if (Objects.nonNull(filtro.getEmissao()) &&
                Objects.nonNull(filtro.getEmissao().getStartDate()) &&
                Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query.append(
                    String.format(
                            " (nfs.emissao BETWEEN '%s' AND '%s') AND ",
                            DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                            DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())
                    )
            );
        }

        // Filtering by account acts on payment rows, so only payments in those accounts enter the
        // sum and count.
        if (Objects.nonNull(filtro.getContas()) && !filtro.getContas().isEmpty()) {
            query.append(" (nfsp.conta in ( :contas )) AND ");
        }

        // Establishments sharing a name are merged into one row per emission because grouping is
        // by name.
        query.append(" (nfs.status % 2) = 0 ")
                .append("GROUP BY nfs.emissao, es.nome ")
                .append("ORDER BY nfs.emissao");

        // situacao is fixed to FECHADO; the remaining parameters are bound only when their clauses
        // were appended.
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("situacao", SituacaoEnum.FECHADO.getValue());

        if (Objects.nonNull(filtro.getDiaSemana()) &&
                filtro.getDiaSemana().stream().noneMatch(ds -> ds.getId() == DiaSemanaAgendamentoIntegracaoDiaEnum.TODOS_DIAS.getValue()) &&
                !filtro.getDiaSemana().isEmpty()) {
            qry.setParameter(
                    "diasSemana",
                    filtro.getDiaSemana()
                            .stream()
                            //O BD considera domingo como 0, sengunda como 1, assim por diante...
                            .map(ds -> ds.getId() - 1)
                            .collect(Collectors.toList())
            );
        }

        if (Objects.nonNull(filtro.getContas()) && !filtro.getContas().isEmpty()) {
            qry.setParameter("contas", filtro.getContas());
        }

        // Uses the filter's establishments when given, otherwise the user's visible ones.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        return qry.getResultList();
    }

    /**
     * Runs the standard listing with pagination driven by the same filter.
     */
    public List<Object> listar(NFSaidaFiltro filtro) {
        return this.listarPadrao(filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the standard listing and returns every matching row.
     */
    public List<Object> listarSemPaginacao(NFSaidaFiltro filtro) {
        return this.listarPadrao(filtro).getResultList();
    }

    /**
     * Builds, without running, the standard invoice listing query so that callers choose between
     * paged and full results. Returns NFSaidaDTO rows with id, code, delivery, emission,
     * situation, net value and the names of establishment, company, person and operation.
     */
    public MozaikoRepositorioQuery listarPadrao(NFSaidaFiltro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        // Inner joins to person, establishment, company and operation drop invoices missing any of
        // them.
        query.append("SELECT new br.com.norterel.modelo.erp.venda.dto.NFSaidaDTO ")
                .append(" ( ")
                .append(" \tp.id, p.codigo, p.entrega, p.emissao, p.situacao, ")
                .append(" \tp.valorLiquido, e.nome, r.nome, s.nome, op.nome ")
                .append(" ) ")
                .append("FROM NFSaida p ")
                .append("INNER JOIN p.pessoa s ")
                .append("INNER JOIN p.estabelecimento e ")
                .append("INNER JOIN e.empresa r ")
                .append("INNER JOIN p.operacao op ")
                .append("WHERE ")
                .append(" (p.estabelecimento in ( :estabelecimentos )) AND ");

        // The situations filter compares p.situacao with the ids of the chosen entries, converted
        // further down.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            query.append(" (p.situacao in ( :status )) AND ");
        }

        // Code search is case-insensitive; the pattern gets % on both sides when bound, so any
        // part of the code matches.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(p.codigo) LIKE LOWER(:codigo)) AND ");
        }

        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            query.append(" (p.pessoa in ( :favorecidos )) AND ");
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            query.append(" (p.deposito in ( :depositos )) AND ");
        }

        if (Objects.nonNull(filtro.getEmissao()) &&
                Objects.nonNull(filtro.getEmissao().getStartDate()) &&
                Objects.nonNull(filtro.getEmissao().getEndDate())) {
            query.append(
                    String.format(
                            " (p.emissao BETWEEN '%s' AND '%s') AND ",
                            DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                            DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())
                    )
            );
        }

        if (Objects.nonNull(filtro.getEntrega()) &&
                Objects.nonNull(filtro.getEntrega().getStartDate()) &&
                Objects.nonNull(filtro.getEntrega().getEndDate())) {
            query.append(
                    String.format(
                            " (p.entrega BETWEEN '%s' AND '%s') AND ",
                            DataHoraUtilitario.formataDataPerfil(filtro.getEntrega().getStartDate()),
                            DataHoraUtilitario.formataDataPerfil(filtro.getEntrega().getEndDate())
                    )
            );
        }

        // Net value bounds apply only when greater than zero, so zero or null leaves that side
        // open; the number is written into the text with any comma turned into a dot.
        if (Objects.nonNull(filtro.getValorInicial()) && filtro.getValorInicial() > 0) {
            query.append(String.format(" (p.valorLiquido >= %s) AND ", filtro.getValorInicial().toString().replace(",", ".")));
        }

        if (Objects.nonNull(filtro.getValorFinal()) && filtro.getValorFinal() > 0) {
            query.append(String.format(" (p.valorLiquido <= %s) AND ", filtro.getValorFinal().toString().replace(",", ".")));
        }

        // GROUP BY lists the id, code, names, delivery, situation and operation name used by the
        // projection.
        query.append(" (p.status % 2) = 0 ").append("GROUP BY p.id, p.codigo, s.nome, r.nome, e.nome, p.entrega, p.situacao, op.nome ");

        // A positive registro gives descending id order, otherwise ascending.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY p.id DESC ");
        } else {
            query.append("ORDER BY p.id");
        }

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString());

        // Situations are bound as a list of their integer ids because the clause compares them
        // with p.situacao.
        if (Objects.nonNull(filtro.getSituacoes()) && !filtro.getSituacoes().isEmpty()) {
            List<Integer> status = new ArrayList<>();
            filtro.getSituacoes().forEach(s -> status.add(s.getId()));
            qry.setParameter("status", status);
        }
        // Wrapping with % makes the LIKE a substring match, e.g. a code search of 12 matches
        // A-120.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        }
        // estabelecimentos is always present in the text, so one branch always binds it.
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos());
        } else {
            qry.setParameter("estabelecimentos", visibilidade.getEstabelecimento());
        }

        if (Objects.nonNull(filtro.getFavorecidos()) && !filtro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", filtro.getFavorecidos());
        }

        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            qry.setParameter("depositos", filtro.getDepositos());
        }

        return qry;
    }

    /**
     * Returns the code of the invoice with the given id unless it is cancelled or its status is
     * odd.
     */
    public String buscarCodigoPorId(Long id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT nfs.codigo ")
                .append("FROM NFSaida nfs ")
                .append("WHERE nfs.id =:id AND ")
                .append(" nfs.situacao not in ( :situacao ) AND ")
                .append(" (nfs.status % 2) = 0 ");

        // getUniqueResult is cast to String because the query selects only the code column.
        return (String) this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .setParameter("situacao", SituacaoEnum.CANCELADO.getValue())
                .getUniqueResult();
    }

    /**
     * Returns per product the summed quantity and gross value of items from the given invoices,
     * largest gross value first. The ids in the list are matched against the invoice id, and only
     * invoices and items with even status count.
     */
    public List<NFSaidaItemDTO> listarNFSaidaItemPorId(List<Long> itens) {
        StringBuilder query = new StringBuilder();

        // Products are grouped by id and name, so each product appears once however many invoices
        // it is on.
        query.append("SELECT new br.com.norterel.modelo.pos.pos.dto.NFSaidaItemDTO ")
                .append(" ( ")
                .append("   nfsi.produto.id, nfsi.produto.nome, ")
                .append("   sum(nfsi.quantidade), sum(nfsi.valorBruto) ")
                .append(" ) ")
                .append("FROM NFSaida nfs ")
                .append("INNER JOIN nfs.nfSaidaItens nfsi ")
                .append("WHERE ")
                .append(" (nfs.id IN( :ids )) AND ")
                .append(" (nfs.status % 2) = 0 AND ")
                .append(" (nfsi.status % 2) = 0 ")
                .append("GROUP BY nfsi.produto.id, nfsi.produto.nome ")
                .append("ORDER BY sum(nfsi.valorBruto) DESC");

        // The list is bound as the ids parameter.
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("ids", itens);

        return qry.getResultList();
    }

    /**
     * Returns the distinct invoice items used for seller commissions, filtered by establishments
     * and optionally by seller, product group, product, emission and delivery ranges, ordered by
     * item id.
     */
    public List<NFSaidaItem> listarComissaoVendedor(ComissaoVendedorFiltro filtro) {

        // QueryTool assembles the statement; conditions are added through the QueryWhere returned
        // by where, and toSQL produces the text later.
        QueryTool queryTool = new QueryTool();
        // Commissions are left-joined, so items without commission stay in the result; DISTINCT on
        // the item removes repeats that several commissions would produce.
        QueryWhere queryWhere = queryTool
                .selectDistinct("nfsi")
                .from("NFSaida nfs")
                .innerJoin("nfs.nfSaidaItens nfsi")
                .leftJoin("nfsi.nfSaidaItemComissoes nsic")
                .innerJoin("nfsi.produto p")
                .innerJoin("p.produtoGrupo pg")
                .where("nfs.estabelecimento in (:estabelecimentos)");

        // The seller filter uses the item's seller, not the invoice's.
        if (Objects.nonNull(filtro.getVendedores()) && !filtro.getVendedores().isEmpty()){
            queryWhere.and("nfsi.vendedor in (:vendedores)");
        }

        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()){
            queryWhere.and("pg in(:produtoGrupos)");
        }

        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            queryWhere.and("p in(:produtos)");
        }

        // Date ranges are appended only when both ends are set, formatted by formataDataPerfil.
        if (Objects.nonNull(filtro.getEmissao()) &&
                Objects.nonNull(filtro.getEmissao().getStartDate()) &&
                Objects.nonNull(filtro.getEmissao().getEndDate())){
            queryWhere.and(
                    String.format(" (nfs.emissao BETWEEN '%s' AND '%s')",
                            DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                            DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())
                    )
            );
        }

        if (Objects.nonNull(filtro.getEntrega()) &&
                Objects.nonNull(filtro.getEntrega().getStartDate()) &&
                Objects.nonNull(filtro.getEntrega().getEndDate())) {
            queryWhere.and(
                    String.format(" (nfs.entrega BETWEEN '%s' AND '%s')",
                            DataHoraUtilitario.formataDataPerfil(filtro.getEntrega().getStartDate()),
                            DataHoraUtilitario.formataDataPerfil(filtro.getEntrega().getEndDate())
                    )
            );
        }

        // Invoice and item must both have even status.
        queryWhere
                .and("nfs.status % 2 = 0")
                .and("nfsi.status % 2 = 0");

        queryWhere.orderByAsc("nfsi.id");

        // Establishments are bound straight from the filter, with no fallback to the user's
        // visible establishments.
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("estabelecimentos", filtro.getEstabelecimentos());

        if (Objects.nonNull(filtro.getVendedores()) && !filtro.getVendedores().isEmpty()){
            qry.setParameter("vendedores", filtro.getVendedores());
        }

        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()){
            qry.setParameter("produtoGrupos", filtro.getProdutoGrupos());
        }

        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()){
            qry.setParameter("produtos", filtro.getProdutos());
        }

        return qry.getResultList();
    }

    /**
     * Returns the closed invoices of a modality that appear as movements of a given session and
     * have no Df row with even status referring to them, ordered by code. The filter's modality
     * and session must both be set, since their ids are read without null checks.
     */
    public List<CancelamentoEncerramentoDTO> listarEncerramentos(EncerramentoFiltro filtro) {
        QueryTool queryTool = new QueryTool();
        // Each row is a CancelamentoEncerramentoDTO built from invoice id, code, establishment
        // name and modality type.
        QueryWhere queryWhere = queryTool
                .selectDistinct("new br.com.norterel.modelo.pos.venda.dto.CancelamentoEncerramentoDTO"
                        .concat(" ( ")
                        .concat("   nfs.id, nfs.codigo, e.nome, m.tipo ")
                        .concat(" ) ")
                )
                .from("NFSaida nfs")
                .innerJoin("nfs.estabelecimento e")
                .innerJoin("nfs.modalidade m")
                .where("m.id = :modalidadeId");

        // Keeps invoices whose id is the origin id of a movement in the given session with even
        // session status and the NFSaida origin type.
        queryWhere
                .and("".concat("nfs.id IN")
                        .concat(" ( ")
                        .concat("   SELECT sm.documentoOrigemId ")
                        .concat("   FROM Sessao s ")
                        .concat("   INNER JOIN s.sessaoMovimentos sm ")
                        .concat("   WHERE ")
                        .concat("      s.id = :sessaoId AND ")
                        .concat("      sm.documentoOrigemTipo =:tipo AND ")
                        .concat("      (s.status % 2) = 0 ")
                        .concat(" ) ")
                );

        // Correlated on nfs.id, this excludes invoices already referenced by a Df row of the same
        // origin type with even status.
        queryWhere
                .and("".concat("nfs.id NOT IN")
                        .concat(" ( ")
                        .concat("   SELECT df.documentoOrigemId ")
                        .concat("   FROM Df df ")
                        .concat("   WHERE ")
                        .concat("      df.documentoOrigemId = nfs.id AND ")
                        .concat("      df.documentoOrigemTipo = :tipo AND ")
                        .concat("      (df.status % 2) = 0 ")
                        .concat(" ) ")
                );

        // Only closed invoices with even status remain; order is by code ascending.
        queryWhere.and("nfs.situacao =:situacao")
                .and("(nfs.status % 2) = 0")
                .orderByAsc("nfs.codigo");

        // The single tipo parameter serves both subqueries and is the value of NOTA_FISCAL_SAIDA.
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("modalidadeId", filtro.getModalidade().getId())
                .setParameter("sessaoId", filtro.getSessao().getId())
                .setParameter("tipo", EntidadeEnum.NOTA_FISCAL_SAIDA.getValue())
                .setParameter("situacao", SituacaoEnum.FECHADO.getValue());

        return qry.getResultList();
    }

    /**
     * Finds the invoice in the given establishment that has a card payment with the given id,
     * ignoring invoices with odd status.
     */
    public NFSaida buscarPorNfSaidaPagamentoCartaoId(Long estabelecimentoId, Long cartaoReceberId){
        QueryTool queryTool = new QueryTool();
        // Joins run from invoice to payments to card payments, so the card id is matched at the
        // deepest level.
        queryTool
                .selectDistinct("nfs")
                .from("NFSaida nfs")
                .innerJoin("nfs.estabelecimento e")
                .innerJoin("nfs.nfSaidaPagamentos nfsp")
                .innerJoin("nfsp.nfSaidaPagamentoCartoes nfspc")
                .where("nfspc.id = :cartaoReceberId")
                .and("e.id = :estabelecimentoId")
                .and("nfs.status % 2 = 0")
                ;

        // getUniqueResult expects at most one invoice; DISTINCT collapses repeats caused by the
        // joins.
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("estabelecimentoId", estabelecimentoId)
                .setParameter("cartaoReceberId", cartaoReceberId);

        return qry.getUniqueResult();
    }

    /**
     * Supplies the FROM clause and the LEFT JOIN list used by customisable reports for NFSaida,
     * with rows restricted to the user's visible establishments. Each join path starts from the
     * alias nFSaida or from an alias declared by an earlier entry.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        // Entries with a third argument name the alias the join path starts from, e.g.
        // nfSaidaItemComissao starts from nfSaidaItens, which is declared earlier in the list.
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
        // Aliases built with JOIN_PREFIXO differ from those written out plainly, and child joins
        // refer to the plain ones such as nfSaidaItens.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nFSaida.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nFSaida.nfSaidaPagamentos", "nfSaidaPagamentos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nFSaida.nfSaidaDespesaAdicionais", "nfSaidaDespesaAdicionais"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nFSaida.nfSaidaTituloRecebidos", "nfSaidaTituloRecebidos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nfSaidaTituloRecebidos.nfSaidaPagamentoNFSaidaTituloRecebidos", "nfSaidaPagamentoNFSaidaTituloRecebidos"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nFSaida.moeda", ObjetoUtilitario.JOIN_PREFIXO.concat("moeda")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nFSaida.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("operacao")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nFSaida.deposito", ObjetoUtilitario.JOIN_PREFIXO.concat("deposito")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nFSaida.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nFSaida.vendedor", ObjetoUtilitario.JOIN_PREFIXO.concat("vendedor")));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nFSaida.nfSaidaItens", "nfSaidaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nfSaidaItens.nfSaidaItemDespesaAdicionais", "nfSaidaItemDespesaAdicionais"));
        // This join and the next depend on nfSaidaItens and nfSaidaItemComissao; those entries
        // must stay above them.
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nfSaidaItens.nfSaidaItemComissao", "nfSaidaItemComissao", "nfSaidaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nfSaidaItemComissao.nfSaidaItemComissaoPessoa", ObjetoUtilitario.JOIN_PREFIXO.concat("nFSaida_nfSaidaItens_nfSaidaItemComissao_nfSaidaItemComissaoPessoa"), "nfSaidaItemComissao"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nfSaidaItens.moeda", ObjetoUtilitario.JOIN_PREFIXO.concat("nFSaida_nfSaidaItens_moeda"), "nfSaidaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nfSaidaItens.deposito", ObjetoUtilitario.JOIN_PREFIXO.concat("nFSaida_nfSaidaItens_deposito"), "nfSaidaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nfSaidaItens.operacao", ObjetoUtilitario.JOIN_PREFIXO.concat("nFSaida_nfSaidaItens_operacao"), "nfSaidaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nfSaidaItens.tabelaPreco", ObjetoUtilitario.JOIN_PREFIXO.concat("nFSaida_nfSaidaItens_tabelaPreco"), "nfSaidaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nfSaidaItens.vendedor", ObjetoUtilitario.JOIN_PREFIXO.concat("nFSaida_nfSaidaItens_vendedor"), "nfSaidaItens"));
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN nfSaidaItemDespesaAdicionais.despesaAdicional", ObjetoUtilitario.JOIN_PREFIXO.concat("nFSaida_nfSaidaItens_nfSaidaItemDespesaAdicionais_despesaAdicional"), "nfSaidaItemDespesaAdicionais"));

        // The root alias nFSaida must match the prefix used in every join path above.
        StringBuilder query = new StringBuilder();
        query.append(" FROM NFSaida nFSaida ");

        // The join list, report filter, FROM clause and visible establishments go to
        // RelatorioQuery, and its StringBuilder is returned as the result.
        return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento());
    }
}
