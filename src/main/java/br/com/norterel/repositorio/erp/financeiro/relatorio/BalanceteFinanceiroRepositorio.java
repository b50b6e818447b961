/*
 * Builds the JPQL queries for the financial trial balance over the management accounts of the
 * given plans, run through the inherited mozaikoRepositorio. gerarBalanceteFinanceiro sums
 * movement values per account and natureza, limited to the filter's establishments and optionally
 * by movement date, or by the real due date or competence of the titles behind each movement.
 * gerarArvoreContaGerencial lists the same plans' accounts without sums. Both keep only even
 * statuses and order by level, then name.
 */
package br.com.norterel.repositorio.erp.financeiro.relatorio;

import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.BalanceteFinanceiro;
import br.com.norterel.modelo.erp.financeiro.filtro.Relatorio.BalanceteFinanceiroFiltro;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Repository;

@Repository
public class BalanceteFinanceiroRepositorio extends RepositorioBase<BalanceteFinanceiro> {

    /**
     * Returns one row per account and natureza. An account with movements of 100 and 50 in one
     * natureza and 30 in another yields two rows, 150 and 30. The inner join from movements means
     * accounts with no matching movement are absent. filtro.getEstabelecimentos() must not be
     * null.
     */
    public List<BalanceteFinanceiro> gerarBalanceteFinanceiro(BalanceteFinanceiroFiltro filtro,
                                                              List<Long> planoContaGerenciais) {

        StringBuilder query = new StringBuilder();
        query
            .append("SELECT new br.com.norterel.modelo.erp.financeiro.BalanceteFinanceiro ")
            .append("   (cg.id, cg.nivel, cg.nome, cg.analitico, cgm.natureza, sum(cgm.valor)) ")
            .append("FROM ContaGerencialMovimento cgm ")
            .append("INNER JOIN cgm.contaGerencial cg ")
            .append("WHERE cg.planoContaGerencial.id in (:planoContaGerenciais) AND ")
            .append(" (cgm.estabelecimento IN( :estabelecimentos )) ");

        // The date clause is added only when both ends are set, so a half-filled range adds no
        // date limit. The dates go into the text as literals formatted by formataDataPerfil.
        if (Objects.nonNull(filtro.getMovimentacao())
            && Objects.nonNull(filtro.getMovimentacao().getStartDate())
            && Objects.nonNull(filtro.getMovimentacao().getEndDate())) {
            query
                .append(
                    String.format(" AND (cgm.movimento BETWEEN '%s' AND '%s') ",
                        DataHoraUtilitario.formataDataPerfil(filtro.getMovimentacao().getStartDate()),
                        DataHoraUtilitario.formataDataPerfil(filtro.getMovimentacao().getEndDate())));
        }

        if (Objects.nonNull(filtro.getVencimentoReal())
            && Objects.nonNull(filtro.getVencimentoReal().getStartDate())
            && Objects.nonNull(filtro.getVencimentoReal().getEndDate())) {

            // Restricts the movement to payment or receipt origins. The subqueries below then
            // require that at least one title linked to that payment or receipt has its real due
            // date in the range.
            query.append(" AND (cgm.documentoOrigemTipo = :docPgoOrigem OR cgm.documentoOrigemTipo = :docRecOrigem  ) ");

            // One parenthesis opens here and closes after the receivable subquery, which keeps the
            // OR between the two EXISTS inside this AND. These dates use formataData, not
            // formataDataPerfil.
            query
                .append(" AND ( EXISTS(SELECT p FROM TituloPagarPagamento p ")
                .append(" INNER JOIN p.tituloPagar tp ")
                .append(" WHERE p.pagamento.id = cgm.documentoOrigemId ")
                .append(
                    String.format(" AND tp.vencimentoReal BETWEEN '%s' AND '%s' ) ",
                        DataHoraUtilitario.formataData(filtro.getVencimentoReal().getStartDate()),
                        DataHoraUtilitario.formataData(filtro.getVencimentoReal().getEndDate())));

            query
                .append(" OR EXISTS(SELECT r FROM TituloReceberRecebimento r ")
                .append(" INNER JOIN r.tituloReceber tr ")
                .append(" WHERE r.recebimento.id = cgm.documentoOrigemId ")
                .append(
                    String.format(" AND tr.vencimentoReal BETWEEN '%s' AND '%s' ) ) ",
                        DataHoraUtilitario.formataData(filtro.getVencimentoReal().getStartDate()),
                        DataHoraUtilitario.formataData(filtro.getVencimentoReal().getEndDate())));
        }

        // Mirrors the due-date block, but compares title competence against bounds built from the
        // single getCompetencia() value. If both blocks apply, both sets of clauses are appended
        // and a movement must satisfy each.
        if (Objects.nonNull(filtro.getCompetencia())
            && Objects.nonNull(filtro.getCompetencia())) {

            query.append(" AND (cgm.documentoOrigemTipo = :docPgoOrigem OR cgm.documentoOrigemTipo = :docRecOrigem  ) ");

            query
                .append(" AND ( EXISTS(SELECT p FROM TituloPagarPagamento p ")
                .append(" INNER JOIN p.tituloPagar tp ")
                .append(" WHERE p.pagamento.id = cgm.documentoOrigemId ")
                .append(
                    String.format(" AND tp.competencia BETWEEN '%s' AND '%s' ) ",
                        DataHoraUtilitario.formataDataPrimeiroDiaMes(filtro.getCompetencia()),
                        DataHoraUtilitario.formataDataUltimoDiaMes(filtro.getCompetencia())));

            query
                .append(" OR EXISTS(SELECT r FROM TituloReceberRecebimento r ")
                .append(" INNER JOIN r.tituloReceber tr ")
                .append(" WHERE r.recebimento.id = cgm.documentoOrigemId ")
                .append(
                    String.format(" AND tr.competencia BETWEEN '%s' AND '%s' ) ) ",
                        DataHoraUtilitario.formataDataPrimeiroDiaMes(filtro.getCompetencia()),
                        DataHoraUtilitario.formataDataUltimoDiaMes(filtro.getCompetencia())));
        }

        // Keeps only even status values for both movement and account: status 4 passes, 3 is
        // dropped.
        query
            .append(" AND (cgm.status % 2 = 0) ")
            .append(" AND (cg.status % 2) = 0 ")
            .append("GROUP BY cg.id, cg.nivel, cg.nome, cg.analitico, cgm.natureza ")
            .append("ORDER BY cg.nivel, cg.nome ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        List<EstabelecimentoR> estabelecimentos = filtro
            .getEstabelecimentos()
            .stream()
            .map(m -> new EstabelecimentoR(m.getId()))
            .collect(Collectors.toList());

        qry.setParameter("estabelecimentos", estabelecimentos);

        qry.setParameter("planoContaGerenciais", planoContaGerenciais);

        // Binds the origin-type parameters under the same conditions that appended their
        // placeholders, so they are set exactly when the query text names them. Edit both places
        // together.
        if ((Objects.nonNull(filtro.getVencimentoReal())
            && Objects.nonNull(filtro.getVencimentoReal().getStartDate())
            && Objects.nonNull(filtro.getVencimentoReal().getEndDate()))
            || Objects.nonNull(filtro.getCompetencia())) {

            qry.setParameter("docPgoOrigem", EntidadeEnum.PAGAMENTO.getValue());
            qry.setParameter("docRecOrigem", EntidadeEnum.RECEBIMENTO.getValue());
        }

        return qry.getResultList();
    }

    /**
     * Lists each even-status account of the plans once, using the four-argument constructor
     * without natureza or sum. It uses the same level-then-name order as the balance rows.
     */
    public List<BalanceteFinanceiro> gerarArvoreContaGerencial(List<Long> planoContaGerenciais) {

        StringBuilder query = new StringBuilder();
        query
            .append("SELECT new br.com.norterel.modelo.erp.financeiro.BalanceteFinanceiro ")
            .append(" ( ")
            .append("   cg.id, cg.nivel, cg.nome, cg.analitico ")
            .append(" ) ")
            .append("FROM ContaGerencial cg ")
            .append("WHERE cg.planoContaGerencial.id in (:planoContaGerenciais) AND ")
            .append(" (cg.status % 2) = 0 ")
            .append("GROUP BY cg.id, cg.nivel, cg.nome, cg.analitico ")
            .append("ORDER BY cg.nivel, cg.nome ");

        return mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("planoContaGerenciais", planoContaGerenciais)
            .getResultList();
    }

}
