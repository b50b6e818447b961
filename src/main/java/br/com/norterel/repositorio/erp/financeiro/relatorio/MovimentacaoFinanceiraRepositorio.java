/*
 * Collects the rows of a financial movement report from up to six sources: titles receivable,
 * titles payable, financial inflows, financial outflows, and the entry and exit sides of
 * transfers. It also writes a text summary of the filters used. listarMovimentacaoFinanceira picks
 * which sources run from the nature flags and the filter; each source method builds a JPQL
 * constructor query as text; getResultList then binds the named parameters that text refers to.
 * The conditions that append a ":name" clause match the conditions that bind it, so both sides
 * must change together. Dates, hours and competence months are written into the query text as
 * literals instead of being bound.
 */
package br.com.norterel.repositorio.erp.financeiro.relatorio;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.financeiro.dto.relatorio.MovimentacaoFinanceiraDTO;
import br.com.norterel.modelo.erp.financeiro.dto.relatorio.MovimentacaoFinanceiraNaturezaDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.MovimentacaoFinanceiraAgrupadoPorEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.MovimentacaoFinanceiraModeloEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.MovimentacaoFinanceiraOrdenarPorEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.MovimentacaoFinanceiraSituacaoEnum;
import br.com.norterel.modelo.erp.financeiro.filtro.Relatorio.MovimentacaoFinanceiraFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

/**
 * Classe Repositorio que obtem os dados para o relatório Movimentação Financeira.
 */
@Repository
public class MovimentacaoFinanceiraRepositorio extends RepositorioBase {

    /**
     * Obtem a lista de movimentação financeira para o relatório
     *
     * @param movimentacaoFinanceiraFiltro - obejto com os dados do filtro.
     * @return - MovimentacaoFinanceiraDTO
     */
    public List<MovimentacaoFinanceiraDTO> listarMovimentacaoFinanceira(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro, StringBuilder resumo) {
        // Stays null while the filter names establishments. Once set, it is what makes every
        // source method append the establishment clause and what getResultList reads the ids from.
        Visibilidade visibilidade = null;
        List<MovimentacaoFinanceiraDTO> movimentacaoFinanceiraList = new ArrayList<>();
        MovimentacaoFinanceiraNaturezaDTO natureza = movimentacaoFinanceiraFiltro.getNatureza();
        // Both flags are worked out once and reused by the three branches below. A complete
        // emission range and no note number are the only case in which the non-title sources are
        // queried.
        boolean filtroPorEmissao = isFiltroPorEmissao(movimentacaoFinanceiraFiltro);
        boolean filtroPorNumeroNf = isFiltroPorNumeroNf(movimentacaoFinanceiraFiltro);
        if (Objects.isNull(movimentacaoFinanceiraFiltro.getEstabelecimentos()) || movimentacaoFinanceiraFiltro.getEstabelecimentos().isEmpty()) {
            // With no establishments chosen, the user's visibility takes their place. The report
            // is then limited to those establishments rather than left unrestricted.
            visibilidade = retornaVisibilidadeDoUsuario();
        }
        // Titles receivable are always read for the receipts nature. Inflows are added only with a
        // full emission range and no note number. Example: emission 01–31 with numeroNf null gives
        // both queries; numeroNf 1234 gives only the titles.
        if (natureza.getReceitas()) {
            movimentacaoFinanceiraList.addAll(titulosAReceber(movimentacaoFinanceiraFiltro, visibilidade));
            if (filtroPorEmissao && !filtroPorNumeroNf) {
                movimentacaoFinanceiraList.addAll(entradasFinanceira(movimentacaoFinanceiraFiltro, visibilidade));
            }
        }

        // Same gating as receipts: titles payable always, outflows only under the emission and
        // no-note condition.
        if (natureza.getDespesas()) {
            movimentacaoFinanceiraList.addAll(titulosAPagar(movimentacaoFinanceiraFiltro, visibilidade));
            if (filtroPorEmissao && !filtroPorNumeroNf) {
                movimentacaoFinanceiraList.addAll(saidasFinanceira(movimentacaoFinanceiraFiltro, visibilidade));
            }
        }
        // Transfers have no title source, so nothing is read for them unless the emission and
        // no-note condition holds. When it holds, both sides are appended, entry before exit.
        if (natureza.getTransferencias() && filtroPorEmissao && !filtroPorNumeroNf) {
            movimentacaoFinanceiraList.addAll(transferenciasFinanceiraEntrada(movimentacaoFinanceiraFiltro, visibilidade));
            movimentacaoFinanceiraList.addAll(transferenciasFinanceiraSaida(movimentacaoFinanceiraFiltro, visibilidade));
        }

        // The summary is appended to the caller's builder after the queries. A reused builder
        // therefore accumulates text from earlier calls.
        montarResumo(movimentacaoFinanceiraFiltro, resumo);

        // Rows come back in the order the queries ran: receivable, inflows, payable, outflows,
        // transfer entries, transfer exits. Nothing here sorts or merges them.
        return movimentacaoFinanceiraList;
    }

    /**
     * Retorna lista de títulos a receber para aplicar o filtro.
     *
     * @param movimentacaoFinanceiraFiltro - filtro para obtenção dos dados.
     * @param visibilidade                 - Objeto com os estabelecimentos que o usuário pode acessar.
     * @return - Lista de movimentações a receber.
     */
    private List<MovimentacaoFinanceiraDTO> titulosAReceber(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro, Visibilidade visibilidade) {

        StringBuilder queryTitulos = new StringBuilder();

        // The constructor arguments are positional, so adding or moving a column means changing
        // the DTO constructor in step. 700700 and 1 are constants repeated on every row of this
        // query. The two collection left joins multiply rows: a title with 2 receipts and 3
        // management accounts yields 6 rows.
        queryTitulos.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.relatorio.MovimentacaoFinanceiraDTO")
                .append(" ( ")
                .append("   tr.codigo, tr.situacao, tr.inclusao, tr.estabelecimento.id, tr.estabelecimento.nome, tr.estabelecimento.codigo, ")
                .append("   tr.pessoa.id, tr.pessoa.nome, tr.pessoa.codigo, trrec.conta.id, trrec.conta.nome, trrec.conta.codigo, trrec.formaPagamento.id, ")
                .append("   trrec.formaPagamento.nome, trrec.formaPagamento.codigo, cg.nome, 700700, 1, tr.valorBruto, ")
                .append("   (tr.juros + tr.multa), tr.desconto, tr.valorLiquido, trrec.valor, ")
                .append("   tr.observacao, tr.emissao, tr.competencia, rec.dataMovimento, tr.vencimento ")
                .append(" ) ")
                .append("FROM TituloReceber tr ")
                .append("INNER JOIN tr.estabelecimento e ")
                .append("INNER JOIN tr.pessoa p ")
                .append("LEFT JOIN tr.tituloReceberRecebimentos trrec ")
                .append("LEFT JOIN trrec.formaPagamento fp ")
                .append("LEFT JOIN trrec.conta c ")
                .append("LEFT JOIN trrec.recebimento rec ")
                .append("LEFT JOIN tr.tituloReceberContaGerenciais trg ")
                .append("LEFT JOIN trg.contaGerencial cg ")
                .append("WHERE ")
                .append("  (tr.status % 2) = 0 ");

        // The receipt link's status and situation are restricted only for the EFETIVADA situation.
        // getResultList binds :situacoes for titles under the same test, so the two places must
        // change together.
        if (movimentacaoFinanceiraFiltro.getSituacao().equals(MovimentacaoFinanceiraSituacaoEnum.EFETIVADA.getValue())) {
            queryTitulos.append(" AND (trrec.status % 2) = 0 ")
                    .append(" AND  trrec.situacao IN ( :situacoes ) ");
        }

        // This holds when establishments were chosen or visibility replaced them. getResultList
        // binds :estabelecimentos unconditionally, relying on this clause being present.
        if ((Objects.nonNull(movimentacaoFinanceiraFiltro.getEstabelecimentos()) && !movimentacaoFinanceiraFiltro.getEstabelecimentos().isEmpty())
                || Objects.nonNull(visibilidade)) {
            queryTitulos.append(" AND e.id IN ( :estabelecimentos )");
        }

        // Only the title queries filter by payment method, and only here is the parameter bound,
        // because getResultListTitulos passes formaPagamento as true.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getFormasDePagamento()) && !movimentacaoFinanceiraFiltro.getFormasDePagamento().isEmpty()) {
            queryTitulos.append(" AND fp.id IN ( :formasDePagamento )");
        }

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getContas()) && !movimentacaoFinanceiraFiltro.getContas().isEmpty()) {
            queryTitulos.append(" AND c.id IN ( :contas )");
        }

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getFavorecidos()) && !movimentacaoFinanceiraFiltro.getFavorecidos().isEmpty()) {
            queryTitulos.append(" AND p.id IN ( :favorecidos )");
        }

        // Each call adds nothing unless its range has both a start and an end. Emission, due date
        // and inclusion can be combined, each narrowing the result further.
        addFiltroData("tr.emissao", movimentacaoFinanceiraFiltro.getEmissao(), movimentacaoFinanceiraFiltro.getEmissaoHoraIninal(), movimentacaoFinanceiraFiltro.getEmissaoHoraFinal(), queryTitulos);
        addFiltroData("tr.vencimento", movimentacaoFinanceiraFiltro.getVencimento(), movimentacaoFinanceiraFiltro.getVencimentoHoraIninal(), movimentacaoFinanceiraFiltro.getVencimentoHoraFinal(), queryTitulos);
        addFiltroData("tr.inclusao", movimentacaoFinanceiraFiltro.getInclusao(), movimentacaoFinanceiraFiltro.getInclusaoHoraIninal(), movimentacaoFinanceiraFiltro.getInclusaoHoraFinal(), queryTitulos);

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getContasGerenciais()) && !movimentacaoFinanceiraFiltro.getContasGerenciais().isEmpty()) {
            queryTitulos.append(" AND (cg.id IN( :contasGerenciais )) ");
        }

        // The note number is matched as a substring of the observation, and only when it is
        // positive and longer than two digits. Example: 45 adds nothing; 4512 becomes the pattern
        // %4512%.
        if (isFiltroPorNumeroNf(movimentacaoFinanceiraFiltro) && isNumeroNfValid(movimentacaoFinanceiraFiltro)) {
            queryTitulos.append(" AND (LOWER(tr.observacao) like LOWER(:numeroObservacao)) ");
        }

        // Both sides are lowercased, so the match ignores case. getResultList wraps the text in %
        // so it can match anywhere in the observation.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getObservacao()) && !movimentacaoFinanceiraFiltro.getObservacao().isEmpty()) {
            queryTitulos.append(" AND (LOWER(tr.observacao) like LOWER(:observacao)) ");
        }

        // The competence filter uses the title's own competence field. The inflow, outflow and
        // transfer queries pass emission dates instead.
        addFiltroCompetencia("tr.competencia", movimentacaoFinanceiraFiltro, queryTitulos);

        // This applies to every situation, not just EFETIVADA. A title with no receipt row has a
        // null status here, the comparison is not true, and such titles are not returned.
        queryTitulos.append(" AND (trrec.status % 2 = 0) ");

        // Titles always use the flag pair that enables payment-method and management-account
        // binding.
        return getResultListTitulos(movimentacaoFinanceiraFiltro, queryTitulos.toString(), visibilidade);
    }

    /**
     * Retorna lista de títulos a pagar para aplicar o filtro.
     *
     * @param movimentacaoFinanceiraFiltro - filtro para obtenção dos dados.
     * @param visibilidade                 - Objeto com os estabelecimentos que o usuário pode acessar.
     * @return - Lista de movimentações a pagar.
     */
    private List<MovimentacaoFinanceiraDTO> titulosAPagar(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro, Visibilidade visibilidade) {

        StringBuilder queryTituloPagar = new StringBuilder();

        // Mirrors the receivable query on the payable side. Its constants are 700900 and -1, and
        // the payment link alias is tppag. The same row multiplication from two collection joins
        // applies.
        queryTituloPagar.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.relatorio.MovimentacaoFinanceiraDTO ")
                .append(" ( ")
                .append("   tp.codigo, tp.situacao, tp.inclusao, tp.estabelecimento.id, tp.estabelecimento.nome, tp.estabelecimento.codigo, ")
                .append("   tp.pessoa.id, tp.pessoa.nome, tp.pessoa.codigo, tppag.conta.id, tppag.conta.nome, tppag.conta.codigo, tppag.formaPagamento.id, ")
                .append("   tppag.formaPagamento.nome, tppag.formaPagamento.codigo, cg.nome, 700900, -1, tp.valorBruto, ")
                .append("   (tp.juros + tp.multa), tp.desconto, tp.valorLiquido, tppag.valor, ")
                .append("   tp.observacao, tp.emissao, tp.competencia, pag.dataMovimento, tp.vencimento ")
                .append(" ) ")
                .append("FROM TituloPagar tp ")
                .append("INNER JOIN tp.estabelecimento e ")
                .append("INNER JOIN tp.pessoa p ")
                .append("LEFT JOIN tp.tituloPagarPagamentos tppag ")
                .append("LEFT JOIN tppag.formaPagamento fp ")
                .append("LEFT JOIN tppag.conta c ")
                .append("LEFT JOIN tppag.pagamento pag ")
                .append("LEFT JOIN tp.tituloPagarContaGerenciais tcg ")
                .append("LEFT JOIN tcg.contaGerencial cg ")
                .append("WHERE ")
                .append("  (tp.status % 2) = 0 ");

        // Same EFETIVADA-only restriction on the payment link as for receipts. It is kept in step
        // with the :situacoes binding for titles.
        if (movimentacaoFinanceiraFiltro.getSituacao().equals(MovimentacaoFinanceiraSituacaoEnum.EFETIVADA.getValue())) {
            queryTituloPagar
                    .append(" AND (tppag.status % 2) = 0 ")
                    .append(" AND tppag.situacao IN ( :situacoes )");
        }

        // Relies on the same pairing with the unconditional :estabelecimentos binding as the
        // receivable query.
        if ((Objects.nonNull(movimentacaoFinanceiraFiltro.getEstabelecimentos()) && !movimentacaoFinanceiraFiltro.getEstabelecimentos().isEmpty())
                || Objects.nonNull(visibilidade)) {
            queryTituloPagar.append(" AND e.id IN ( :estabelecimentos )");
        }

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getFormasDePagamento()) && !movimentacaoFinanceiraFiltro.getFormasDePagamento().isEmpty()) {
            queryTituloPagar.append(" AND fp.id IN ( :formasDePagamento )");
        }

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getContas()) && !movimentacaoFinanceiraFiltro.getContas().isEmpty()) {
            queryTituloPagar.append(" AND c.id IN ( :contas )");
        }

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getFavorecidos()) && !movimentacaoFinanceiraFiltro.getFavorecidos().isEmpty()) {
            // tp.pessoa.id refers to the same person as the inner-joined alias p used in the
            // receivable query.
            queryTituloPagar.append(" AND tp.pessoa.id IN ( :favorecidos )");
        }

        // Emission, due date and inclusion ranges, each applied only when both ends are present.
        addFiltroData("tp.emissao", movimentacaoFinanceiraFiltro.getEmissao(), movimentacaoFinanceiraFiltro.getEmissaoHoraIninal(), movimentacaoFinanceiraFiltro.getEmissaoHoraFinal(), queryTituloPagar);
        addFiltroData("tp.vencimento", movimentacaoFinanceiraFiltro.getVencimento(), movimentacaoFinanceiraFiltro.getVencimentoHoraIninal(), movimentacaoFinanceiraFiltro.getVencimentoHoraFinal(), queryTituloPagar);
        addFiltroData("tp.inclusao", movimentacaoFinanceiraFiltro.getInclusao(), movimentacaoFinanceiraFiltro.getInclusaoHoraIninal(), movimentacaoFinanceiraFiltro.getInclusaoHoraFinal(), queryTituloPagar);

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getContasGerenciais()) && !movimentacaoFinanceiraFiltro.getContasGerenciais().isEmpty()) {
            queryTituloPagar.append(" AND (cg.id IN( :contasGerenciais )) ");
        }

        // Same note-number substring match, gated by positive and more than two digits.
        if (isFiltroPorNumeroNf(movimentacaoFinanceiraFiltro) && isNumeroNfValid(movimentacaoFinanceiraFiltro)) {
            queryTituloPagar.append(" AND (LOWER(tp.observacao) like LOWER(:numeroObservacao)) ");
        }

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getObservacao()) && !movimentacaoFinanceiraFiltro.getObservacao().isEmpty()) {
            queryTituloPagar.append(" AND (LOWER(tp.observacao) like LOWER(:observacao)) ");
        }

        // The competence month is compared on the title's own competence column.
        addFiltroCompetencia("tp.competencia", movimentacaoFinanceiraFiltro, queryTituloPagar);

        // As on the receipt side, payable titles with no payment row are dropped by this null
        // comparison.
        queryTituloPagar.append(" AND (tppag.status % 2 = 0) ");

        // Delegates with both flags true, so payment methods and management accounts are bound.
        return getResultListTitulos(movimentacaoFinanceiraFiltro, queryTituloPagar.toString(), visibilidade);
    }

    /**
     * Retorna lista de Entradas Financeira para aplicar o filtro.
     *
     * @param movimentacaoFinanceiraFiltro - filtro para obtenção dos dados.
     * @param visibilidade                 - Objeto com os estabelecimentos que o usuário pode acessar.
     * @return - Lista de entradas financeiras.
     */
    private List<MovimentacaoFinanceiraDTO> entradasFinanceira(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro, Visibilidade visibilidade) {

        StringBuilder queryEntrada = new StringBuilder();

        // The inner join gives one row per item, and totals come from the item. Payment method and
        // management account have no source here, so 0L and empty strings fill those positions.
        // Emission fills all four date slots, and the item's net value fills both net and paid.
        queryEntrada.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.relatorio.MovimentacaoFinanceiraDTO ")
                .append(" ( ")
                .append("   ef.codigo, ef.situacao, ef.inclusao, ef.estabelecimento.id, ef.estabelecimento.nome, ef.estabelecimento.codigo, ")
                .append("   ef.favorecido.id, ef.favorecido.nome, ef.favorecido.codigo, efi.conta.id, efi.conta.nome, efi.conta.codigo, 0L, '', '', '', ")
                .append("   701900, 1, efi.valorBruto, ")
                .append("   efi.acrescimo, efi.desconto, efi.valorLiquido, efi.valorLiquido, ")
                .append("   ef.observacao, ef.emissao, ef.emissao, ef.emissao, ef.emissao ")
                .append(" ) ")
                .append("FROM EntradaFinanceira ef ")
                .append("INNER JOIN ef.entradaFinanceiraItens efi ")
                .append("WHERE ")
                .append("  (ef.status % 2) = 0 AND ")
                .append("   ef.situacao IN ( :situacoes )");

        // The establishment is read by path on the header rather than through a joined alias. The
        // binding rule is the same as for titles.
        if ((Objects.nonNull(movimentacaoFinanceiraFiltro.getEstabelecimentos()) && !movimentacaoFinanceiraFiltro.getEstabelecimentos().isEmpty())
                || Objects.nonNull(visibilidade)) {
            queryEntrada.append(" AND ef.estabelecimento.id IN ( :estabelecimentos )");
        }

        // Accounts are filtered on the item, matching the account shown in each row.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getContas()) && !movimentacaoFinanceiraFiltro.getContas().isEmpty()) {
            queryEntrada.append(" AND efi.conta.id IN ( :contas )");
        }

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getFavorecidos()) && !movimentacaoFinanceiraFiltro.getFavorecidos().isEmpty()) {
            queryEntrada.append(" AND ef.favorecido.id IN ( :favorecidos )");
        }

        // Only emission and inclusion ranges apply here. The due-date filter is ignored for this
        // source.
        addFiltroData("ef.emissao", movimentacaoFinanceiraFiltro.getEmissao(), movimentacaoFinanceiraFiltro.getEmissaoHoraIninal(), movimentacaoFinanceiraFiltro.getEmissaoHoraFinal(), queryEntrada);
        addFiltroData("ef.inclusao", movimentacaoFinanceiraFiltro.getInclusao(), movimentacaoFinanceiraFiltro.getInclusaoHoraIninal(), movimentacaoFinanceiraFiltro.getInclusaoHoraFinal(), queryEntrada);

        // Case-insensitive substring match on the header observation.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getObservacao()) && !movimentacaoFinanceiraFiltro.getObservacao().isEmpty()) {
            queryEntrada.append(" AND (LOWER(ef.observacao) like LOWER(:observacao)) ");
        }

        // Competence is compared on the emission date, the same value the projection puts in the
        // competence slot.
        addFiltroCompetencia("ef.emissao", movimentacaoFinanceiraFiltro, queryEntrada);

        // Passing false for both flags skips the payment-method and management-account bindings.
        // :situacoes goes through the non-title rule.
        return getResultList(movimentacaoFinanceiraFiltro, queryEntrada.toString(), Boolean.FALSE, Boolean.FALSE, visibilidade);
    }

    /**
     * Retorna lista de Saidas Financeira para aplicar o filtro.
     *
     * @param movimentacaoFinanceiraFiltro - filtro para obtenção dos dados.
     * @param visibilidade                 - Objeto com os estabelecimentos que o usuário pode acessar.
     * @return - Lista de saídas financeiras.
     */
    private List<MovimentacaoFinanceiraDTO> saidasFinanceira(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro, Visibilidade visibilidade) {

        StringBuilder querySaida = new StringBuilder();

        // Outflow counterpart of the inflow query, with constants 702000 and -1. It differs in
        // taking the observation column from the item instead of the header.
        querySaida.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.relatorio.MovimentacaoFinanceiraDTO ")
                .append(" ( ")
                .append("   sf.codigo, sf.situacao, sf.inclusao, sf.estabelecimento.id, sf.estabelecimento.nome, sf.estabelecimento.codigo, ")
                .append("   sf.favorecido.id, sf.favorecido.nome, sf.favorecido.codigo, sfi.conta.id, sfi.conta.nome, sfi.conta.codigo, 0L, '', '', '', ")
                .append("   702000, -1, sfi.valorBruto, ")
                .append("   sfi.acrescimo, sfi.desconto, sfi.valorLiquido, sfi.valorLiquido, ")
                .append("   sfi.observacao, sf.emissao, sf.emissao, sf.emissao, sf.emissao ")
                .append(" ) ")
                .append("FROM SaidaFinanceira sf ")
                .append("INNER JOIN sf.saidaFinanceiraItens sfi ")
                .append("WHERE ")
                .append("  (sf.status % 2) = 0 AND ")
                .append("   sf.situacao IN ( :situacoes ) ");

        // Same establishment clause, kept in step with the unconditional binding.
        if ((Objects.nonNull(movimentacaoFinanceiraFiltro.getEstabelecimentos()) && !movimentacaoFinanceiraFiltro.getEstabelecimentos().isEmpty())
                || Objects.nonNull(visibilidade)) {
            querySaida.append(" AND sf.estabelecimento.id IN ( :estabelecimentos )");
        }

        // Accounts are filtered on the item, the same one the row shows.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getContas()) && !movimentacaoFinanceiraFiltro.getContas().isEmpty()) {
            querySaida.append(" AND sfi.conta.id IN ( :contas )");
        }

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getFavorecidos()) && !movimentacaoFinanceiraFiltro.getFavorecidos().isEmpty()) {
            querySaida.append(" AND sf.favorecido.id IN ( :favorecidos )");
        }

        // Only emission and inclusion ranges apply. A due-date range has no effect on outflows.
        addFiltroData("sfi.emissao", movimentacaoFinanceiraFiltro.getEmissao(), movimentacaoFinanceiraFiltro.getEmissaoHoraIninal(), movimentacaoFinanceiraFiltro.getEmissaoHoraFinal(), querySaida);
        addFiltroData("sfi.inclusao", movimentacaoFinanceiraFiltro.getInclusao(), movimentacaoFinanceiraFiltro.getInclusaoHoraIninal(), movimentacaoFinanceiraFiltro.getInclusaoHoraFinal(), querySaida);

        // Observation is matched on the header, ignoring case.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getObservacao()) && !movimentacaoFinanceiraFiltro.getObservacao().isEmpty()) {
            querySaida.append(" AND (LOWER(sf.observacao) like LOWER(:observacao)) ");
        }

        // The competence month is taken from the header emission date.
        addFiltroCompetencia("sf.emissao", movimentacaoFinanceiraFiltro, querySaida);

        // Non-title flags: no payment method or management account, and :situacoes bound by the
        // non-title rule.
        return getResultList(movimentacaoFinanceiraFiltro, querySaida.toString(), Boolean.FALSE, Boolean.FALSE, visibilidade);
    }

    /**
     * Retorna lista de Transferencias Financeiras de Entrada para aplicar o filtro.
     *
     * @param movimentacaoFinanceiraFiltro - filtro para obtenção dos dados.
     * @param visibilidade                 - Objeto com os estabelecimentos que o usuário pode acessar.
     * @return - Lista de transferências de entrada.
     */
    private List<MovimentacaoFinanceiraDTO> transferenciasFinanceiraEntrada(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro, Visibilidade visibilidade) {

        StringBuilder querTransfEntrada = new StringBuilder();

        // One row per entry item of a transfer, with constants 702101 and 1. The person and
        // establishment come from the transfer header; account, values, observation and all four
        // dates come from the item.
        querTransfEntrada.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.relatorio.MovimentacaoFinanceiraDTO ")
                .append(" ( ")
                .append("   tf.codigo, tf.situacao, tf.inclusao, tf.estabelecimento.id, tf.estabelecimento.nome, tf.estabelecimento.codigo, ")
                .append("   tf.pessoa.id, tf.pessoa.nome, tf.pessoa.codigo, tfe.conta.id, tfe.conta.nome, tfe.conta.codigo, 0L, '', '', '', ")
                .append("   702101, 1, tfe.valorBruto, ")
                .append("   tfe.acrescimo, tfe.desconto, tfe.valorLiquido, tfe.valorLiquido, ")
                .append("   tfe.observacao, tfe.emissao, tfe.emissao, tfe.emissao, tfe.emissao ")
                .append(" ) ")
                .append("FROM TransferenciaFinanceira tf ")
                .append("INNER JOIN tf.transferenciaFinanceiraItemEntradas tfe ")
                .append("WHERE ")
                .append("  (tf.status % 2) = 0 AND ")
                .append("   tf.situacao IN ( :situacoes ) ");

        // Establishment is checked on the transfer header, which is shared by its entry and exit
        // items.
        if ((Objects.nonNull(movimentacaoFinanceiraFiltro.getEstabelecimentos()) && !movimentacaoFinanceiraFiltro.getEstabelecimentos().isEmpty())
                || Objects.nonNull(visibilidade)) {
            querTransfEntrada.append(" AND tf.estabelecimento.id IN ( :estabelecimentos )");
        }

        // Accounts are matched on the entry item, so only the receiving side is filtered.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getContas()) && !movimentacaoFinanceiraFiltro.getContas().isEmpty()) {
            querTransfEntrada.append(" AND tfe.conta.id IN ( :contas )");
        }

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getFavorecidos()) && !movimentacaoFinanceiraFiltro.getFavorecidos().isEmpty()) {
            querTransfEntrada.append(" AND tf.pessoa.id IN ( :favorecidos )");
        }

        // Ranges are tested against the entry item's dates, the same ones shown in the row.
        addFiltroData("tfe.emissao", movimentacaoFinanceiraFiltro.getEmissao(), movimentacaoFinanceiraFiltro.getEmissaoHoraIninal(), movimentacaoFinanceiraFiltro.getEmissaoHoraFinal(), querTransfEntrada);
        addFiltroData("tfe.inclusao", movimentacaoFinanceiraFiltro.getInclusao(), movimentacaoFinanceiraFiltro.getInclusaoHoraIninal(), movimentacaoFinanceiraFiltro.getInclusaoHoraFinal(), querTransfEntrada);

        // One :observacao parameter serves both conditions, so a match on the header or on the
        // item keeps the row.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getObservacao()) && !movimentacaoFinanceiraFiltro.getObservacao().isEmpty()) {
            querTransfEntrada.append(" AND ((LOWER(tf.observacao) like LOWER(:observacao)) OR (LOWER(tfe.observacao) like LOWER(:observacao))) ");
        }

        // Competence uses the item emission date.
        addFiltroCompetencia("tfe.emissao", movimentacaoFinanceiraFiltro, querTransfEntrada);

        // Bound with the non-title flags, like the inflow and outflow queries.
        return getResultList(movimentacaoFinanceiraFiltro, querTransfEntrada.toString(), Boolean.FALSE, Boolean.FALSE, visibilidade);
    }

    /**
     * Retorna lista de Transferencias Financeiras de Saída para aplicar o filtro.
     *
     * @param movimentacaoFinanceiraFiltro - filtro para obtenção dos dados.
     * @param visibilidade                 - Objeto com os estabelecimentos que o usuário pode acessar.
     * @return - Lista de transferências de saída.
     */
    private List<MovimentacaoFinanceiraDTO> transferenciasFinanceiraSaida(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro, Visibilidade visibilidade) {

        StringBuilder queryTransfSaida = new StringBuilder();

        // Exit counterpart of the entry query, reading exit items with constants 702102 and -1. A
        // transfer with both kinds of items shows up once per item on each side.
        queryTransfSaida.append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.relatorio.MovimentacaoFinanceiraDTO ")
                .append(" ( ")
                .append("   tf.codigo, tf.situacao, tf.inclusao, tf.estabelecimento.id, tf.estabelecimento.nome, tf.estabelecimento.codigo, ")
                .append("   tf.pessoa.id, tf.pessoa.nome, tf.pessoa.codigo, tfi.conta.id, tfi.conta.nome, tfi.conta.codigo, 0L, '', '', '', ")
                .append("   702102, -1, tfi.valorBruto, ")
                .append("   tfi.acrescimo, tfi.desconto, tfi.valorLiquido, tfi.valorLiquido, ")
                .append("   tfi.observacao, tfi.emissao, tfi.emissao, tfi.emissao, tfi.emissao ")
                .append(" ) ")
                .append("FROM TransferenciaFinanceira tf ")
                .append("INNER JOIN tf.transferenciaFinanceiraItemSaidas tfi ")
                .append("WHERE ")
                .append("  (tf.status % 2) = 0 AND ")
                .append("   tf.situacao IN ( :situacoes ) ");

        // Same header-level establishment check as for entries.
        if ((Objects.nonNull(movimentacaoFinanceiraFiltro.getEstabelecimentos()) && !movimentacaoFinanceiraFiltro.getEstabelecimentos().isEmpty())
                || Objects.nonNull(visibilidade)) {
            queryTransfSaida.append(" AND tf.estabelecimento.id IN ( :estabelecimentos )");
        }

        // Accounts are matched on the exit item, the side the money leaves from.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getContas()) && !movimentacaoFinanceiraFiltro.getContas().isEmpty()) {
            queryTransfSaida.append(" AND tfi.conta.id IN ( :contas )");
        }

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getFavorecidos()) && !movimentacaoFinanceiraFiltro.getFavorecidos().isEmpty()) {
            queryTransfSaida.append(" AND tf.pessoa.id IN ( :favorecidos )");
        }

        // Ranges are tested against the exit item's dates.
        addFiltroData("tfi.emissao", movimentacaoFinanceiraFiltro.getEmissao(), movimentacaoFinanceiraFiltro.getEmissaoHoraIninal(), movimentacaoFinanceiraFiltro.getEmissaoHoraFinal(), queryTransfSaida);
        addFiltroData("tfi.inclusao", movimentacaoFinanceiraFiltro.getInclusao(), movimentacaoFinanceiraFiltro.getInclusaoHoraIninal(), movimentacaoFinanceiraFiltro.getInclusaoHoraFinal(), queryTransfSaida);

        // Header or item observation may match, using the same bound value.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getObservacao()) && !movimentacaoFinanceiraFiltro.getObservacao().isEmpty()) {
            queryTransfSaida.append(" AND ((LOWER(tf.observacao) like LOWER(:observacao)) OR (LOWER(tfi.observacao) like LOWER(:observacao))) ");
        }

        // Competence uses the exit item's emission date.
        addFiltroCompetencia("tfi.emissao", movimentacaoFinanceiraFiltro, queryTransfSaida);

        // Non-title flags, so only the shared parameters are bound.
        return getResultList(movimentacaoFinanceiraFiltro, queryTransfSaida.toString(), Boolean.FALSE, Boolean.FALSE, visibilidade);
    }

    /**
     * Obtem a lista de movimentação financeira para o relatório
     *
     * @param movimentacaoFinanceiraFiltro - objeto  com os dados do filtro.
     * @param query                        - filtro para obtenção dos dados.
     * @param visibilidade                 - Objeto com os estabelecimentos que o usuário pode acessar.
     * @return - MovimentacaoFinanceiraDTO
     */
    private List<MovimentacaoFinanceiraDTO> getResultListTitulos(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro, String query, Visibilidade visibilidade) {
        // Both flags true mark a title query. Payment methods, management accounts and the
        // EFETIVADA-only situation binding are then set.
        return getResultList(movimentacaoFinanceiraFiltro, query, Boolean.TRUE, Boolean.TRUE, visibilidade);
    }

    /**
     * Obtem a lista de movimentação financeira para o relatório
     *
     * @param movimentacaoFinanceiraFiltro - objeto  com os dados do filtro.
     * @param query                        - filtro para obtenção dos dados.
     * @param formaPagamento               - identifica se o filtro contem a forma de pagamento.
     * @param isTitulo                     - identifica se é titulo a pagar ou receber.
     * @return - MovimentacaoFinanceiraDTO
     */
    private List<MovimentacaoFinanceiraDTO> getResultList(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro, String query, boolean formaPagamento, boolean isTitulo, Visibilidade visibilidade) {

        // mozaikoRepositorio comes from RepositorioBase. Every parameter bound below must match a
        // name in this query text.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query);

        // Visibility ids win whenever visibility is set. Otherwise the filter's establishment ids
        // are used, which relies on listarMovimentacaoFinanceira having set visibility whenever
        // the filter has none.
        List<Long> estabelecimentos = Objects.nonNull(visibilidade) ? visibilidade.getEstabelecimentos().stream().map(EntidadeBaseR::getId).collect(Collectors.toList())
                : movimentacaoFinanceiraFiltro.getEstabelecimentos().stream().map(ModeloDTO::getId).collect(Collectors.toList());
        qry.setParameter("estabelecimentos", estabelecimentos);

        // Bound only for title queries, the only ones that append :formasDePagamento.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getFormasDePagamento()) && !movimentacaoFinanceiraFiltro.getFormasDePagamento().isEmpty() && formaPagamento) {
            qry.setParameter("formasDePagamento", movimentacaoFinanceiraFiltro.getFormasDePagamento().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        // Every source query appends :contas under this same test, so this binding needs no flag.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getContas()) && !movimentacaoFinanceiraFiltro.getContas().isEmpty()) {
            qry.setParameter("contas", movimentacaoFinanceiraFiltro.getContas().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        // Likewise present in all six queries under the same condition.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getFavorecidos()) && !movimentacaoFinanceiraFiltro.getFavorecidos().isEmpty()) {
            qry.setParameter("favorecidos", movimentacaoFinanceiraFiltro.getFavorecidos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        // Title queries contain :situacoes only for EFETIVADA, so other situations bind nothing
        // here. The four situations bound then apply to the receipt or payment link rows.
        if (isTitulo) {
            if (movimentacaoFinanceiraFiltro.getSituacao().equals(MovimentacaoFinanceiraSituacaoEnum.EFETIVADA.getValue())) {
                qry.setParameter("situacoes", Arrays.asList(
                        SituacaoEnum.RASCUNHO.getValue(),
                        SituacaoEnum.ABERTO.getValue(),
                        SituacaoEnum.AUTORIZADO.getValue(),
                        SituacaoEnum.FECHADO.getValue()
                ));
            }
        } else {
            // The non-title queries always contain :situacoes, so both branches bind it. Any
            // situation other than EM_ABERTO gets the four-value list.
            if (!movimentacaoFinanceiraFiltro.getSituacao().equals(MovimentacaoFinanceiraSituacaoEnum.EM_ABERTO.getValue())) {
                qry.setParameter("situacoes", Arrays.asList(
                        SituacaoEnum.RASCUNHO.getValue(),
                        SituacaoEnum.ABERTO.getValue(),
                        SituacaoEnum.AUTORIZADO.getValue(),
                        SituacaoEnum.FECHADO.getValue()
                ));
            } else {
                // For EM_ABERTO the filter's value goes through SituacaoEnum.fromValue, and that
                // single value is bound. That value must therefore exist in SituacaoEnum as well.
                qry.setParameter("situacoes", Collections.singletonList(SituacaoEnum.fromValue(movimentacaoFinanceiraFiltro.getSituacao()).getValue()));
            }
        }

        // Only title queries join management accounts, so the flag keeps this from binding a name
        // that other queries lack.
        if (isTitulo && Objects.nonNull(movimentacaoFinanceiraFiltro.getContasGerenciais()) && !movimentacaoFinanceiraFiltro.getContasGerenciais().isEmpty()) {
            qry.setParameter("contasGerenciais", movimentacaoFinanceiraFiltro.getContasGerenciais().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        // Non-title queries never see this binding with an active note number, since they run only
        // when there is none. Example: 12345 binds %12345%.
        if (isFiltroPorNumeroNf(movimentacaoFinanceiraFiltro) && isNumeroNfValid(movimentacaoFinanceiraFiltro)) {
            qry.setParameter("numeroObservacao", "%" + movimentacaoFinanceiraFiltro.getNumeroNf().toString() + "%");
        }

        // Wrapping in % makes the LIKE a contains-test. Any % or _ typed by the user keeps its
        // wildcard meaning.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getObservacao()) && !movimentacaoFinanceiraFiltro.getObservacao().isEmpty()) {
            qry.setParameter("observacao", "%" + movimentacaoFinanceiraFiltro.getObservacao() + "%");
        }

        // The constructor expression makes each row a MovimentacaoFinanceiraDTO directly.
        return qry.getResultList();
    }

    /**
     * Obtem a mensagem de resumo para o filtro aplicado.
     *
     * @param movimentacaoFinanceiraFiltro - filtro para aplicar o resumo
     * @param resumo                       - mensagem de resumo do filtro.
     */
    private void montarResumo(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro, StringBuilder resumo) {
        // Every section ends in "; ", and the last one ends in ";". Sections for unused filters
        // are left out entirely.
        resumo.append("Filtro(s): ");
        preencherResumoNatureza(movimentacaoFinanceiraFiltro, resumo);

        // Only explicitly chosen establishments are listed. The visibility fallback used in the
        // queries does not appear in the summary.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getEstabelecimentos()) && !movimentacaoFinanceiraFiltro.getEstabelecimentos().isEmpty()) {
            resumo.append("Estabelecimento(s): ").append(movimentacaoFinanceiraFiltro.getEstabelecimentos().stream().map(ModeloDTO::getNome).collect(Collectors.joining(","))).append("; ");
        }

        // Emission and inclusion are printed as dates only. Hours given for them do not appear,
        // even though addFiltroData applies them.
        if (isFiltroPorEmissao(movimentacaoFinanceiraFiltro)) {
            resumo.append("Emissão: ").append(DataHoraUtilitario.formataDataParaRelatorio(movimentacaoFinanceiraFiltro.getEmissao().getStartDate())).append(" a ").append(DataHoraUtilitario.formataDataParaRelatorio(movimentacaoFinanceiraFiltro.getEmissao().getEndDate())).append("; ");
        }

        if (isFiltroPorInclusao(movimentacaoFinanceiraFiltro)) {
            resumo.append("Inclusao: ").append(DataHoraUtilitario.formataDataParaRelatorio(movimentacaoFinanceiraFiltro.getInclusao().getStartDate())).append(" a ").append(DataHoraUtilitario.formataDataParaRelatorio(movimentacaoFinanceiraFiltro.getInclusao().getEndDate())).append("; ");
        }

        // Exactly one of the three competence branches can match: only initial, only final, or
        // both as a range. Example: with both set, only the "Competência: x a y" line appears.
        if (isFiltroCompetenciaIncial(movimentacaoFinanceiraFiltro) && !isFiltroCompetenciaFinal(movimentacaoFinanceiraFiltro)) {
            resumo.append("Competência inicial: ").append(DataHoraUtilitario.formataDataMesAno(movimentacaoFinanceiraFiltro.getCompetenciaInicial())).append("; ");
        }

        if (isFiltroCompetenciaFinal(movimentacaoFinanceiraFiltro) && !isFiltroCompetenciaIncial(movimentacaoFinanceiraFiltro)) {
            resumo.append("Competência final: ").append(DataHoraUtilitario.formataDataMesAno(movimentacaoFinanceiraFiltro.getCompetenciaFinal())).append("; ");
        }

        if (isFiltroCompetenciaBetween(movimentacaoFinanceiraFiltro)) {
            resumo.append("Competência: ").append(DataHoraUtilitario.formataDataMesAno(movimentacaoFinanceiraFiltro.getCompetenciaInicial())).append(" a ").append(DataHoraUtilitario.formataDataMesAno(movimentacaoFinanceiraFiltro.getCompetenciaFinal())).append("; ");
        }

        // Due-date bounds carry their hours when present, e.g. the start date followed by a space
        // and the initial hour. A null hour adds nothing.
        if (isFiltroPorVencimento(movimentacaoFinanceiraFiltro)) {
            resumo.append("Vencimento: ").append(DataHoraUtilitario.formataDataParaRelatorio(movimentacaoFinanceiraFiltro.getVencimento().getStartDate()).concat(Objects.nonNull(movimentacaoFinanceiraFiltro.getVencimentoHoraIninal()) ? " " + movimentacaoFinanceiraFiltro.getVencimentoHoraIninal() : "")).append(" a ").append(DataHoraUtilitario.formataDataParaRelatorio(movimentacaoFinanceiraFiltro.getVencimento().getEndDate()).concat(Objects.nonNull(movimentacaoFinanceiraFiltro.getVencimentoHoraFinal()) ? " " + movimentacaoFinanceiraFiltro.getVencimentoHoraFinal() : "")).append("; ");
        }

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getFavorecidos()) && !movimentacaoFinanceiraFiltro.getFavorecidos().isEmpty()) {
            resumo.append("Favorecido(s): ").append(movimentacaoFinanceiraFiltro.getFavorecidos().stream().map(ModeloDTO::getNome).collect(Collectors.joining(","))).append("; ");
        }

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getContas()) && !movimentacaoFinanceiraFiltro.getContas().isEmpty()) {
            resumo.append("Conta(s): ").append(movimentacaoFinanceiraFiltro.getContas().stream().map(ModeloDTO::getNome).collect(Collectors.joining(","))).append("; ");
        }

        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getFormasDePagamento()) && !movimentacaoFinanceiraFiltro.getFormasDePagamento().isEmpty()) {
            resumo.append("Formas de pagamento: ").append(movimentacaoFinanceiraFiltro.getFormasDePagamento().stream().map(ModeloDTO::getNome).collect(Collectors.joining(","))).append("; ");
        }

        // Grouping and ordering are always printed. fromValue must recognise the filter's values
        // for these lines to be produced.
        resumo.append("Agrupar por: ").append(MovimentacaoFinanceiraAgrupadoPorEnum.fromValue(movimentacaoFinanceiraFiltro.getAgruparPor()).getName()).append("; ");
        resumo.append("Ordenar por: ").append(MovimentacaoFinanceiraOrdenarPorEnum.fromValue(movimentacaoFinanceiraFiltro.getOrdenarPor()).getName()).append(";");
    }

    /**
     * Obtem a mensagem de resumo para o filtro de natureza aplicado.
     *
     * @param movimentacaoFinanceiraFiltro - filtro aplicado.
     * @param resumo                       - mensagem com o resumo filtro
     */
    private void preencherResumoNatureza(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro, StringBuilder resumo) {
        // Nothing is written, not even the label, when no nature is selected.
        if (movimentacaoFinanceiraFiltro.getNatureza().getReceitas() || movimentacaoFinanceiraFiltro.getNatureza().getDespesas() || movimentacaoFinanceiraFiltro.getNatureza().getTransferencias()) {
            resumo.append(MovimentacaoFinanceiraModeloEnum.NATUREZA.getNome()).append(": ");
            if (movimentacaoFinanceiraFiltro.getNatureza().getReceitas()) {
                resumo.append("Receitas");
            }
            // A comma follows Receitas only when another nature comes after it. Example: receipts
            // and transfers gives "Receitas, Transferências"; all three gives "Receitas, Despesas,
            // Transferências".
            if ((movimentacaoFinanceiraFiltro.getNatureza().getReceitas() && movimentacaoFinanceiraFiltro.getNatureza().getDespesas()) || (movimentacaoFinanceiraFiltro.getNatureza().getReceitas() && movimentacaoFinanceiraFiltro.getNatureza().getTransferencias())) {
                resumo.append(", ");
            }
            if (movimentacaoFinanceiraFiltro.getNatureza().getDespesas()) {
                resumo.append("Despesas");
            }
            // The second separator is needed only between Despesas and Transferências, since the
            // case after Receitas was handled above.
            if ((movimentacaoFinanceiraFiltro.getNatureza().getDespesas() && movimentacaoFinanceiraFiltro.getNatureza().getTransferencias())) {
                resumo.append(", ");
            }
            if (movimentacaoFinanceiraFiltro.getNatureza().getTransferencias()) {
                resumo.append("Transferências");
            }

            resumo.append("; ");
        }
    }

    /**
     * A range counts only with both ends set. A start without an end neither filters nor enables
     * the non-title sources.
     */
    private boolean isFiltroPorEmissao(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro) {
        return Objects.nonNull(movimentacaoFinanceiraFiltro.getEmissao()) && Objects.nonNull(movimentacaoFinanceiraFiltro.getEmissao().getStartDate()) && Objects.nonNull(movimentacaoFinanceiraFiltro.getEmissao().getEndDate());
    }

    /**
     * Used only by the summary. The queries test the due-date range through addFiltroData.
     */
    private boolean isFiltroPorVencimento(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro) {
        return Objects.nonNull(movimentacaoFinanceiraFiltro.getVencimento()) && Objects.nonNull(movimentacaoFinanceiraFiltro.getVencimento().getStartDate()) && Objects.nonNull(movimentacaoFinanceiraFiltro.getVencimento().getEndDate());
    }

    /**
     * Both ends are required, matching the test addFiltroData applies before adding an inclusion
     * clause.
     */
    private boolean isFiltroPorInclusao(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro) {
        return Objects.nonNull(movimentacaoFinanceiraFiltro.getInclusao()) && Objects.nonNull(movimentacaoFinanceiraFiltro.getInclusao().getStartDate()) && Objects.nonNull(movimentacaoFinanceiraFiltro.getInclusao().getEndDate());
    }

    /**
     * Null, zero or negative numbers mean no note filter. Any positive number still blocks the
     * non-title sources, even one too short to be applied as a filter.
     */
    private boolean isFiltroPorNumeroNf(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro) {
        return Objects.nonNull(movimentacaoFinanceiraFiltro.getNumeroNf()) && movimentacaoFinanceiraFiltro.getNumeroNf() > 0;
    }

    /**
     * Counts decimal characters, so for positive numbers this means 100 or more. It must only run
     * after isFiltroPorNumeroNf, because a null number would fail here.
     */
    private boolean isNumeroNfValid(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro) {
        return movimentacaoFinanceiraFiltro.getNumeroNf().toString().length() > 2;
    }

    private boolean isFiltroCompetenciaIncial(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro) {
        return Objects.nonNull(movimentacaoFinanceiraFiltro.getCompetenciaInicial());
    }

    private boolean isFiltroCompetenciaFinal(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro) {
        return Objects.nonNull(movimentacaoFinanceiraFiltro.getCompetenciaFinal());
    }

    /**
     * True only with both months set. montarResumo uses it to choose the range wording over the
     * single-bound lines.
     */
    private boolean isFiltroCompetenciaBetween(MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro) {
        return isFiltroCompetenciaIncial(movimentacaoFinanceiraFiltro) && isFiltroCompetenciaFinal(movimentacaoFinanceiraFiltro);
    }

    /**
     * Create filter between two dates
     *
     * @param propriedade
     * @param movimentacaoFinanceiraFiltro
     * @param query
     */
    private void addFiltroCompetencia(String propriedade, MovimentacaoFinanceiraFiltro movimentacaoFinanceiraFiltro, StringBuilder query) {
        // The column is turned into text with to_char and compared with the text from
        // formataDataAnoMes. Both must share one shape for BETWEEN to order months correctly.
        if (Objects.nonNull(movimentacaoFinanceiraFiltro.getCompetenciaInicial()) && Objects.nonNull(movimentacaoFinanceiraFiltro.getCompetenciaFinal())) {
            query.append(String.format(" AND (to_char(%s, '%s') BETWEEN '%s' AND '%s') ", propriedade, "yyyy-MM", DataHoraUtilitario.formataDataAnoMes(movimentacaoFinanceiraFiltro.getCompetenciaInicial()), DataHoraUtilitario.formataDataAnoMes(movimentacaoFinanceiraFiltro.getCompetenciaFinal())));
        } else if (Objects.nonNull(movimentacaoFinanceiraFiltro.getCompetenciaInicial())) {
            // With only the initial month, a pattern wrapped in % is compared against a month
            // string of the same shape. In effect this keeps that single month, not everything
            // from it onward.
            query.append(String.format(" AND (to_char(%s, '%s') like '%s') ", propriedade, "yyyy-MM", "%".concat(DataHoraUtilitario.formataDataAnoMes(movimentacaoFinanceiraFiltro.getCompetenciaInicial())).concat("%")));
        } else if (Objects.nonNull(movimentacaoFinanceiraFiltro.getCompetenciaFinal())) {
            // The final month alone behaves the same way, limiting rows to that month.
            query.append(String.format(" AND (to_char(%s, '%s') like '%s') ", propriedade, "yyyy-MM", "%".concat(DataHoraUtilitario.formataDataAnoMes(movimentacaoFinanceiraFiltro.getCompetenciaFinal())).concat("%")));
        }
    }

    /**
     * Create filter between two dates
     *
     * @param propriedade
     * @param data
     * @param query
     */
    private void addFiltroData(String propriedade, DataDTO data, String horaInicial, String horaFinal, StringBuilder query) {
        // An incomplete range adds no date clause and no time clause, even if hours were given.
        if ((Objects.isNull(data) || Objects.isNull(data.getStartDate()) || Objects.isNull(data.getEndDate()))) {
            return;
        }

        // Both bounds are inclusive through BETWEEN, and the dates go into the text in whatever
        // form formataDataPerfil returns. trim is not needed on the property here because callers
        // pass plain paths.
        query.append(String.format(" AND (%s BETWEEN '%s' AND '%s') ", propriedade, DataHoraUtilitario.formataDataPerfil(data.getStartDate()), DataHoraUtilitario.formataDataPerfil(data.getEndDate())));

        // Hours apply only when both are non-empty. They compare the time of day apart from the
        // date: 08:00:00 to 18:00:00 over three days keeps that daily window on each of the three
        // days.
        if (Objects.nonNull(horaInicial) && !horaInicial.isEmpty() && Objects.nonNull(horaFinal) && !horaFinal.isEmpty()) {
            // aspas simples duplicadas para que as horas informadas não quebrem o literal da consulta
            query.append(String.format(" AND (to_char(%s, 'hh24:mi:ss') BETWEEN '%s' AND '%s') ", propriedade.trim(), horaInicial.trim().replace("'", "''"), horaFinal.trim().replace("'", "''")));
        }
    }

}
