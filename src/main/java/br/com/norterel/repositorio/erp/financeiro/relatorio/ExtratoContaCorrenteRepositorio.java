/*
 * Builds current-account statement queries over FinanceiroMovimento, each limited to the
 * establishments in the current user's visibility, from retornaVisibilidadeDoUsuario. It can also
 * be narrowed to chosen accounts and a movement date range. The detailed and summarized statements
 * share one join chain from each movement to its origin document (receipt, payment, financial
 * entry, exit or transfer) and to the person on it. They also share PRIMEIRO_TITULO, so
 * multi-title documents are not repeated. The opening balance query reads movements alone and sums
 * everything before the range start.
 */
package br.com.norterel.repositorio.erp.financeiro.relatorio;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.dto.relatorio.RelatorioExtratoContaCorrenteDTO;
import br.com.norterel.modelo.erp.financeiro.filtro.Relatorio.ExtratoContaCorrenteFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class ExtratoContaCorrenteRepositorio extends RepositorioBase {

    /**
     * A receipt or payment of several titles is listed once, under its first title, so its
     * movement is not counted once per title.
     */
    private static final String PRIMEIRO_TITULO =
        " AND (trrec.id IS NULL OR trrec.id = (SELECT MIN(trrec2.id) FROM Recebimento rec2 JOIN rec2.tituloReceberRecebimentos trrec2 WHERE rec2.id = rec.id)) "
            + " AND (tppag.id IS NULL OR tppag.id = (SELECT MIN(tppag2.id) FROM Pagamento pag2 JOIN pag2.tituloPagarPagamentos tppag2 WHERE pag2.id = pag.id)) ";

    /**
     * Returns one row per account, minute of movement, natureza, origin and document data. Because
     * natureza is grouped, each row fills either debito (exit) or credito (entry) and leaves the
     * other null. Two exit movements of 40 and 60 in the same minute, with the same account,
     * person and document fields, give one row with debito 100.
     */
    public List<RelatorioExtratoContaCorrenteDTO> buscarExtratoContaCorrente(ExtratoContaCorrenteFiltro filtro) {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Each LEFT JOIN to an origin table also checks fm.documentoOrigemTipo, so a document id
        // only matches the table of its own type and the others stay null. The COALESCE columns
        // then pick the code and note from whichever origin matched. The CASE maps the origin
        // type, plus whether the title has its own origin type above zero, to a label. Any other
        // type falls back to the number as text.
        query
            .append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.relatorio.RelatorioExtratoContaCorrenteDTO")
            .append(" ( ")
            .append(" to_char(fm.movimento,'dd/MM/yyyy HH24:MI'), ")
            .append(" CASE ")
            .append("   WHEN (fm.documentoOrigemTipo = :documentoOrigemTipoRecebimento AND tr.documentoOrigemTipo > 0) THEN ")
            .append("       'Recebimento de Nota Fiscal' ")
            .append("   WHEN (fm.documentoOrigemTipo = :documentoOrigemTipoRecebimento AND COALESCE(tr.documentoOrigemTipo, 0) <= 0) THEN ")
            .append("       'Recebimento de Títulos' ")
            .append("   WHEN (fm.documentoOrigemTipo = :documentoOrigemTipoPagamento AND tp.documentoOrigemTipo > 0) THEN ")
            .append("       'Pagamento de Nota Fiscal' ")
            .append("   WHEN (fm.documentoOrigemTipo = :documentoOrigemTipoPagamento AND COALESCE(tr.documentoOrigemTipo, 0) <= 0) THEN ")
            .append("       'Pagamento de Títulos' ")
            .append("   WHEN fm.documentoOrigemTipo = :documentoOrigemTipoEntradaFinanceira THEN ")
            .append("       'Entrada Financeira' ")
            .append("   WHEN fm.documentoOrigemTipo = :documentoOrigemTipoSaidaFinanceira THEN ")
            .append("       'Saída Financeira' ")
            .append("   WHEN fm.documentoOrigemTipo = :documentoOrigemTipoTransferenciaFinanceira THEN ")
            .append("       'Transferência Financeira' ")
            .append(" ELSE")
            .append("   cast(fm.documentoOrigemTipo as string)  END as origem, ")
            .append(" c.id, c.nome, p.nome, ")
            .append(" CASE ")
            .append("   WHEN fm.natureza = :valorNaturezaSaida THEN  ")
            .append("       SUM(fm.valor) ")
            .append("   END as debito , ")
            .append(" CASE ")
            .append("   WHEN fm.natureza = :valorNaturezaEntrada THEN  ")
            .append("       SUM(fm.valor) ")
            .append("   END as credito, ")

            .append(" COALESCE(tr.codigo, tp.codigo, ef.codigo, sf.codigo, tf.codigo), ")
            .append(" COALESCE(tr.observacao, tp.observacao, ef.observacao, sf.observacao, tf.observacao) ")

            .append(" ) ")
            .append("FROM FinanceiroMovimento fm ")
            .append("INNER JOIN fm.conta c ")
            .append("LEFT JOIN Recebimento rec ON rec.id = fm.documentoOrigemId AND fm.documentoOrigemTipo = :documentoOrigemTipoRecebimento ")
            .append("LEFT JOIN rec.tituloReceberRecebimentos trrec ")
            .append("LEFT JOIN trrec.tituloReceber tr ")
            .append("LEFT JOIN Pagamento pag ON pag.id = fm.documentoOrigemId AND fm.documentoOrigemTipo = :documentoOrigemTipoPagamento ")
            .append("LEFT JOIN pag.tituloPagarPagamentos tppag ")
            .append("LEFT JOIN tppag.tituloPagar tp ")
            .append("LEFT JOIN EntradaFinanceira ef ON ef.id = fm.documentoOrigemId ")
            .append("AND fm.documentoOrigemTipo = :documentoOrigemTipoEntradaFinanceira ")
            .append("LEFT JOIN SaidaFinanceira sf ON sf.id = fm.documentoOrigemId ")
            .append("AND fm.documentoOrigemTipo = :documentoOrigemTipoSaidaFinanceira ")
            .append("LEFT JOIN TransferenciaFinanceira tf ON tf.id = fm.documentoOrigemId ")
            .append("AND fm.documentoOrigemTipo = :documentoOrigemTipoTransferenciaFinanceira ")
            .append("LEFT JOIN Pessoa p ON tr.pessoa.id = p.id ")
            .append("OR tp.pessoa.id = p.id ")
            .append("OR ef.favorecido.id = p.id ")
            .append("OR sf.favorecido.id = p.id ")
            .append("OR tf.pessoa.id = p.id ")
            .append("WHERE ")
            .append(" (c.status % 2) = 0 AND ")
            .append(" fm.estabelecimento.id IN ( :estabelecimentos ) ");

        // The date range applies only when both ends are set. It compares fm.movimento against
        // literals formatted by formataDataPerfil.
        if (Objects.nonNull(filtro.getEmissao())
            && Objects.nonNull(filtro.getEmissao().getStartDate())
            && Objects.nonNull(filtro.getEmissao().getEndDate())) {

            query.append(
                String.format(" AND (fm.movimento BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }

        // The :contas placeholder is appended only for a non-empty account list. The binding
        // further down checks the same condition, so the text and its parameters stay in step.
        if (Objects.nonNull(filtro.getContas()) && !filtro.getContas().isEmpty()) {
            query.append(" AND c.id IN ( :contas ) ");
        }

        // Appended after every optional filter and before GROUP BY, because each clause in the
        // constant starts with AND and has to land inside the WHERE. Movements not from a receipt
        // or payment pass through its IS NULL branches.
        query.append(PRIMEIRO_TITULO);

        // Lists every non-aggregated expression the constructor uses, including the origin types
        // and the five codes and observations. Movements that differ in any of these stay on
        // separate rows.
        query
            .append("GROUP BY c.id, c.nome, to_char(fm.movimento,'dd/MM/yyyy HH24:MI'), fm.natureza, fm.documentoOrigemTipo, tr.documentoOrigemTipo, ")
            .append("tp.documentoOrigemTipo, tr.codigo, tp.codigo, ef.codigo, sf.codigo, tf.codigo, p.nome, ")
            .append("tr.observacao, tp.observacao, ef.observacao, sf.observacao, tf.observacao ");

        query.append("ORDER BY c.nome");

        // Binds the origin-type values used by both the CASE and the join conditions, the two
        // natureza values that split debit from credit, and the visible establishment ids. The ids
        // come from the user's visibility, not from the filter.
        MozaikoRepositorioQuery qry = mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("documentoOrigemTipoRecebimento", EntidadeEnum.RECEBIMENTO.getValue())
            .setParameter("documentoOrigemTipoPagamento", EntidadeEnum.PAGAMENTO.getValue())
            .setParameter("documentoOrigemTipoEntradaFinanceira", EntidadeEnum.ENTRADA_FINANCEIRA.getValue())
            .setParameter("documentoOrigemTipoSaidaFinanceira", EntidadeEnum.SAIDA_FINANCEIRA.getValue())
            .setParameter("documentoOrigemTipoTransferenciaFinanceira", EntidadeEnum.TRANSFERENCIA_FINANCEIRA.getValue())
            .setParameter("valorNaturezaSaida", NaturezaEnum.SAIDA.getValue())
            .setParameter("valorNaturezaEntrada", NaturezaEnum.ENTRADA.getValue())
            .setParameter("estabelecimentos", visibilidade.getEstabelecimentos().stream().map(EntidadeBaseR::getId).collect(Collectors.toList()));

        // Passes only the account ids, taken from the filter's DTOs.
        if (Objects.nonNull(filtro.getContas()) && !filtro.getContas().isEmpty()) {
            qry.setParameter("contas", filtro.getContas().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        return qry.getResultList();
    }

    /**
     * Returns the same statement without origin label, code or observation. Rows group only by
     * account, person, minute and natureza, so movements from different documents in the same
     * minute, for the same person and natureza, merge into one row. The origin joins stay in place
     * to reach the person.
     */
    public List<RelatorioExtratoContaCorrenteDTO> buscarExtratoContaCorrenteAgrupadoResumido(ExtratoContaCorrenteFiltro filtro) {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query
            .append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.relatorio.RelatorioExtratoContaCorrenteDTO")
            .append(" ( ")
            .append(" to_char(fm.movimento,'dd/MM/yyyy HH24:MI'), ")
            .append(" c.id, c.nome, p.nome, ")
            .append(" CASE ")
            .append("   WHEN fm.natureza = :valorNaturezaSaida THEN  ")
            .append("       SUM(fm.valor) ")
            .append("   END as debito , ")
            .append(" CASE ")
            .append("   WHEN fm.natureza = :valorNaturezaEntrada THEN  ")
            .append("       SUM(fm.valor) ")
            .append("   END as credito ")
            .append(" ) ")
            .append("FROM FinanceiroMovimento fm ")
            .append("INNER JOIN fm.conta c ")
            .append("LEFT JOIN Recebimento rec ON rec.id = fm.documentoOrigemId AND fm.documentoOrigemTipo = :documentoOrigemTipoRecebimento ")
            .append("LEFT JOIN rec.tituloReceberRecebimentos trrec ")
            .append("LEFT JOIN trrec.tituloReceber tr ")
            .append("LEFT JOIN Pagamento pag ON pag.id = fm.documentoOrigemId AND fm.documentoOrigemTipo = :documentoOrigemTipoPagamento ")
            .append("LEFT JOIN pag.tituloPagarPagamentos tppag ")
            .append("LEFT JOIN tppag.tituloPagar tp ")
            .append("LEFT JOIN EntradaFinanceira ef ON ef.id = fm.documentoOrigemId ")
            .append("AND fm.documentoOrigemTipo = :documentoOrigemTipoEntradaFinanceira ")
            .append("LEFT JOIN SaidaFinanceira sf ON sf.id = fm.documentoOrigemId ")
            .append("AND fm.documentoOrigemTipo = :documentoOrigemTipoSaidaFinanceira ")
            .append("LEFT JOIN TransferenciaFinanceira tf ON tf.id = fm.documentoOrigemId ")
            .append("AND fm.documentoOrigemTipo = :documentoOrigemTipoTransferenciaFinanceira ")
            .append("LEFT JOIN Pessoa p ON tr.pessoa.id = p.id ")
            .append("OR tp.pessoa.id = p.id ")
            .append("OR ef.favorecido.id = p.id ")
            .append("OR sf.favorecido.id = p.id ")
            .append("OR tf.pessoa.id = p.id ")
            .append("WHERE ")
            .append(" (c.status % 2) = 0 AND ")
            .append(" fm.estabelecimento.id IN ( :estabelecimentos ) ");

        // Adds the account filter before the date clause here. The order of these AND clauses does
        // not change the result.
        if (Objects.nonNull(filtro.getContas()) && !filtro.getContas().isEmpty()) {
            query.append(" AND c.id IN ( :contas ) ");
        }

        if (Objects.nonNull(filtro.getEmissao())
            && Objects.nonNull(filtro.getEmissao().getStartDate())
            && Objects.nonNull(filtro.getEmissao().getEndDate())) {

            query.append(
                String.format(" AND (fm.movimento BETWEEN '%s' AND '%s') ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate()),
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getEndDate())));
        }

        // PRIMEIRO_TITULO must precede GROUP BY for the same reason as in the detailed query.
        // Without it, a receipt paying three titles would be summed three times.
        query
            .append(PRIMEIRO_TITULO)
            .append("GROUP BY c.id, c.nome, p.nome, to_char(fm.movimento,'dd/MM/yyyy HH24:MI'), fm.natureza ")
            .append("ORDER BY c.nome");

        // The origin-type parameters are still bound because the join conditions name them, even
        // though no CASE uses them here.
        MozaikoRepositorioQuery qry = mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("valorNaturezaSaida", NaturezaEnum.SAIDA.getValue())
            .setParameter("valorNaturezaEntrada", NaturezaEnum.ENTRADA.getValue())
            .setParameter("documentoOrigemTipoRecebimento", EntidadeEnum.RECEBIMENTO.getValue())
            .setParameter("documentoOrigemTipoPagamento", EntidadeEnum.PAGAMENTO.getValue())
            .setParameter("documentoOrigemTipoEntradaFinanceira", EntidadeEnum.ENTRADA_FINANCEIRA.getValue())
            .setParameter("documentoOrigemTipoSaidaFinanceira", EntidadeEnum.SAIDA_FINANCEIRA.getValue())
            .setParameter("documentoOrigemTipoTransferenciaFinanceira", EntidadeEnum.TRANSFERENCIA_FINANCEIRA.getValue())
            .setParameter("estabelecimentos", visibilidade.getEstabelecimentos().stream().map(EntidadeBaseR::getId).collect(Collectors.toList()));

        if (Objects.nonNull(filtro.getContas()) && !filtro.getContas().isEmpty()) {
            qry.setParameter("contas", filtro.getContas().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        return qry.getResultList();
    }

    /**
     * Returns each account's balance before the statement period, built from movements alone, so
     * no document join can repeat a row. Without a complete date range, no date clause is added
     * and the sum covers all visible movements of the account.
     */
    public List<RelatorioExtratoContaCorrenteDTO> buscarSaldoInicialPorConta(ExtratoContaCorrenteFiltro filtro) {

        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Each value is multiplied by its natureza code before summing, so the sign each movement
        // contributes comes from that code.
        query
            .append("SELECT new br.com.norterel.modelo.erp.financeiro.dto.relatorio.RelatorioExtratoContaCorrenteDTO")
            .append(" ( c.id, c.nome, SUM(valor * natureza) ) ")
            .append("FROM FinanceiroMovimento fm ")
            .append("INNER JOIN fm.conta c ")
            .append("WHERE ")
            .append(" (c.status % 2) = 0 AND ")
            .append(" fm.estabelecimento.id IN ( :estabelecimentos ) ");

        if (Objects.nonNull(filtro.getContas()) && !filtro.getContas().isEmpty()) {
            query.append(" AND c.id IN ( :contas ) ");
        }

        if (Objects.nonNull(filtro.getEmissao())
            && Objects.nonNull(filtro.getEmissao().getStartDate())
            && Objects.nonNull(filtro.getEmissao().getEndDate())) {

            // Strictly earlier than the range start: a movement at exactly the start falls inside
            // the statement's BETWEEN range and is left out of the opening balance, so it is not
            // counted twice.
            query.append(
                String.format(" AND (fm.movimento < '%s' ) ",
                    DataHoraUtilitario.formataDataPerfil(filtro.getEmissao().getStartDate())));
        }

        query
            .append("GROUP BY c.id, c.nome ")
            .append("ORDER BY c.nome");

        // Only the establishment ids, and the account ids when present, are bound, because this
        // query names no other parameter.
        MozaikoRepositorioQuery qry = mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("estabelecimentos", visibilidade.getEstabelecimentos().stream().map(EntidadeBaseR::getId).collect(Collectors.toList()));

        if (Objects.nonNull(filtro.getContas()) && !filtro.getContas().isEmpty()) {
            qry.setParameter("contas", filtro.getContas().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        return qry.getResultList();
    }

}
