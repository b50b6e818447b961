/*
 * Builds a daily cash-flow report for one establishment. It gathers movements from four sources:
 * pending payables and receivables split by managerial account, paid managerial-account movements,
 * imported effective titles, and other financial entries. It groups them by managerial account and
 * movement date, summing authorized values as forecast and paid values as realized. Then it adds
 * zero rows for every account and day of the period that has no row, and sorts the result by date.
 * The no-argument entry points default the period to the current month, and a filter without an
 * establishment id ends in an AplicacaoException.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoDTO;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.FinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.financeiro.dto.FluxoCaixaDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.filtro.FluxoCaixaFiltro;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaGerencialR;
import br.com.norterel.modelo.erp.financeiro.reduzido.PlanoContaGerencialRR;
import br.com.norterel.repositorio.erp.financeiro.FinanceiroMovimentacaoRepositorio;
import br.com.norterel.repositorio.erp.financeiro.TituloPagarRepositorio;
import br.com.norterel.repositorio.erp.financeiro.TituloReceberRepositorio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FluxoCaixaServico {

    @Autowired
    private TituloPagarRepositorio tituloPagarRepositorio;
    @Autowired
    private TituloReceberRepositorio tituloReceberRepositorio;
    @Autowired
    private PlanoContaGerencialServico planoContaGerencialServico;
    @Autowired
    private ContaGerencialMovimentoServico contaGerencialMovimentoServico;
    @Autowired
    private FinanceiroMovimentacaoRepositorio financeiroMovimentacaoRepositorio;

    /**
     * Reports the current calendar month for the establishment with the given id by delegating to
     * the filter-based method.
     */
    @Transactional
    public List<FluxoCaixaDTO> fluxoCaixa(Long id) {
        return this.fluxoCaixa(new FluxoCaixaFiltro(new DataDTO(
                DataHoraUtilitario.retornaPrimeiraDataMes(Calendar.getInstance()),
                DataHoraUtilitario.retornaUltimaDataMes(Calendar.getInstance())), new EstabelecimentoDTO(id)));
    }

    /**
     * Builds a current-month filter that carries only the period, so the filter-based method
     * rejects it unless that filter already holds an establishment id.
     */
    @Transactional
    public List<FluxoCaixaDTO> fluxoCaixa() {

        return this.fluxoCaixa(new FluxoCaixaFiltro(new DataDTO(
                DataHoraUtilitario.retornaPrimeiraDataMes(Calendar.getInstance()),
                DataHoraUtilitario.retornaUltimaDataMes(Calendar.getInstance()))));
    }

    @Transactional
    public List<FluxoCaixaDTO> fluxoCaixa(FluxoCaixaFiltro filtro) {

        // All four sources are queried before the establishment is checked, so the repositories
        // run even when the call ends in an exception.
        List<FinanceiroMovimento> movimentacoes = new ArrayList<>();
        movimentacoes.addAll(this.listarTituloPendente(filtro));
        movimentacoes.addAll(this.listarTituloEfetivado(filtro));
        movimentacoes.addAll(this.listarTituloEfetivadoImportado(filtro));
        movimentacoes.addAll(this.listarOutrasMovimentacoesFinanceira(filtro));

        List<Date> intervalos = new ArrayList<>();
        // The list of days is only filled when a start date exists. Without one it stays empty,
        // and no zero rows are generated later.
        if (Objects.nonNull(filtro.getData()) && Objects.nonNull(filtro.getData().getStartDate()))
            intervalos = DataHoraUtilitario.retornaIntervaloEntreDatas(
                    Objects.nonNull(filtro.getData()) && Objects.nonNull(filtro.getData().getStartDate())
                            ? filtro.getData().getStartDate().getTime()
                            : null,
                    Objects.nonNull(filtro.getData()) && Objects.nonNull(filtro.getData().getEndDate())
                            ? filtro.getData().getEndDate().getTime()
                            : null);

        if (!Objects.isNull(filtro.getEstabelecimento()) && !Objects.isNull(filtro.getEstabelecimento().getId())) {

            List<PlanoContaGerencialRR> planoContaGerenciais = this.planoContaGerencialServico
                    .listaPlanoPorEstabelecimento(filtro.getEstabelecimento().getId());
            // An establishment whose plans return no list entries is rejected rather than
            // producing a report without accounts.
            if (planoContaGerenciais.isEmpty())
                throw new AplicacaoException("Nenhum plano de conta encontrado para o Estabelecimento informado");

            List<ContaGerencialR> contasGerenciais = new ArrayList<>();
            // Merges the accounts of every plan and skips any whose id is already collected, so an
            // account shared by two plans appears once in the report.
            planoContaGerenciais.forEach(planoContaGerencial -> {
                List<ContaGerencialR> contasNovas = planoContaGerencial.getContaGerenciais().stream().filter(
                        p -> !contasGerenciais.stream().anyMatch(p2 -> p2.getId().equals(p.getId())))
                        .collect(Collectors.toList());
                contasGerenciais.addAll(contasNovas);
            });

            // This catch-all account is appended after the merge so that the lookup during
            // grouping can find it. Its label "0 - Grupo Não Especificado" is also the one used
            // for imported titles, because row labels come from this list and not from the account
            // object on the movement.
            ContaGerencialR contaGerencial = new ContaGerencialR();
            contaGerencial.setId(EntidadeBase.CONTA_GERENCIAL_GRUPO_NAO_ESPECIFICADO_ID);
            contaGerencial.setCodigo("0");
            contaGerencial.setNome("Grupo Não Especificado");
            contasGerenciais.add(contaGerencial);

            // Movements are changed in place so that grouping by account id never meets a null
            // account.
            movimentacoes.stream().filter(f -> Objects.isNull(f.getContaGerencial()))
                    .forEach(e -> e.setContaGerencial(contaGerencial));

            List<FluxoCaixaDTO> lista = new ArrayList<>();

            // Agrupa por conta gerencial e data, somando previsto (autorizado) e realizado (pago)
            movimentacoes.stream().collect(Collectors.groupingBy(a -> a.getContaGerencial().getId()))
                    .forEach((conta, porContaGerencial) ->
                            porContaGerencial.stream().collect(Collectors.groupingBy(FinanceiroMovimento::getMovimento))
                                    .forEach((data, porData) ->
                                            contasGerenciais.stream().filter(a -> a.getId().equals(conta))
                                                    .findFirst().ifPresent(cc -> {
                                                // Forecast sums only movements whose situation
                                                // equals AUTORIZADO and realized sums only those
                                                // equal to PAGO; any other situation adds to
                                                // neither. For example, a day with 100.00 authorized
                                                // and 40.00 paid yields forecast 100.00 and realized
                                                // 40.00. A group whose account id is not in the list
                                                // produces no row.
                                                FluxoCaixaDTO fluxoDeCaixa = new FluxoCaixaDTO(
                                                        cc.getCodigo() + " - " + cc.getNome(), data,
                                                        porData.stream().filter(i -> i.getSituacao().equals(TituloPagarStatusEnum.AUTORIZADO.getValue()))
                                                                .map(FinanceiroMovimento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add),
                                                        porData.stream().filter(i -> i.getSituacao().equals(TituloPagarStatusEnum.PAGO.getValue()))
                                                                .map(FinanceiroMovimento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add)
                                                );
                                                lista.add(fluxoDeCaixa);
                                            })
                                    )
                    );

            // Labels must be built exactly as in the rows above, because the zero-filling step
            // matches rows to accounts by this string.
            List<String> contasNome = contasGerenciais.stream().map(cc -> cc.getCodigo() + " - " + cc.getNome()).collect(Collectors.toList());

            List<FluxoCaixaDTO> listaSemMovimento = preencheFluxosSemMovimentacao(lista, intervalos, contasNome);
            lista.addAll(listaSemMovimento);
            // List.sort is stable, so rows with the same instant keep their order: grouped rows
            // come before the zero rows appended after them.
            lista.sort(Comparator.comparing(p -> p.getData().getTime()));
            return lista;

        } else {
            throw new AplicacaoException("Informe um estabelecimento");
        }
    }

    // Gera lançamentos zerados para cada conta e dia do intervalo que não tenha movimentação
    private static List<FluxoCaixaDTO> preencheFluxosSemMovimentacao(List<FluxoCaixaDTO> fluxosComMovimentacao, List<Date> intervalos,
                                                                     List<String> contasGerenciais) {
        List<FluxoCaixaDTO> lista = new ArrayList<>();

        // Produces one zero row per missing pair. For example, two accounts over three days where
        // only account A moved on day two gives five zero rows.
        contasGerenciais.forEach(conta ->

                intervalos.forEach(intervalo -> {
                    // A day counts as covered when some row has the same label and its date,
                    // truncated by DataHoraUtilitario, equals that day's instant exactly.
                    if (!fluxosComMovimentacao.stream().anyMatch(p -> p.getContaGerencial() != null && p.getContaGerencial().equals(conta) && DataHoraUtilitario.truncateDate(p.getData().getTime()).getTime() == intervalo.getTime())) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(intervalo);
                        lista.add(new FluxoCaixaDTO(conta, calendar, BigDecimal.ZERO, BigDecimal.ZERO));
                    }
                })
        );
        // Sorting here only orders the zero rows among themselves, since the caller sorts the
        // merged list again.
        return lista.stream().sorted(Comparator.comparing(FluxoCaixaDTO::getData)).collect(Collectors.toList());
    }

    /**
     * Works per day rather than per account. For each interval day not found among the truncated
     * movement dates, it adds two zero movements flagged SEM_MOVIMENTACAO, one with nature -1 and
     * one with 1.
     */
    private static List<FinanceiroMovimento> preencheFluxosSemMovimentacao2(List<FinanceiroMovimento> fluxosComMovimentacao, List<Date> intervalos) {

        List<Date> datasFluxoComMovimentacao = new ArrayList<>();
        List<FinanceiroMovimento> lista = new ArrayList<>();

        fluxosComMovimentacao.forEach(f -> datasFluxoComMovimentacao.add(DataHoraUtilitario
                .truncateDate(f.getMovimento().getTime())));

        // List.contains relies on Date.equals, so a day matches only when the truncated movement
        // instant equals the interval value exactly.
        intervalos.stream().filter(intervalo -> !datasFluxoComMovimentacao.contains(intervalo))
                .forEach(intervalo -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(intervalo);

                    lista.add(new FinanceiroMovimento(calendar, -1,
                            TituloPagarStatusEnum.SEM_MOVIMENTACAO.getValue(), BigDecimal.ZERO,
                            null, null, null));
                    lista.add(new FinanceiroMovimento(calendar, 1,
                            TituloPagarStatusEnum.SEM_MOVIMENTACAO.getValue(), BigDecimal.ZERO,
                            null, null, null));
                });

        return lista.stream().sorted(Comparator.comparing(FinanceiroMovimento::getMovimento))
                .collect(Collectors.toList());
    }


    /**
     * Changes the filter's own end date, moving it back one day, and returns the same object. The
     * filter's date and end date must be non-null.
     */
    public FluxoCaixaFiltro reduzUmDiaDoEndDate(FluxoCaixaFiltro filtro) {
        filtro.getData().getEndDate().add(Calendar.DATE, -1);
        return filtro;
    }

    /**
     * Each payable and receivable is split across its managerial-account shares. A share's value
     * is the title balance times its percentage divided by 100, rounded to two places half-even.
     * For example, a balance of 250.00 at 33.33 gives 83.325, which becomes 83.32. The movement
     * date is the title's forecast date, and the situation is copied from the title.
     */
    private List<FinanceiroMovimento> listarTituloPendente(FluxoCaixaFiltro filtro) {
        List<TituloPagar> tituloPagarLista = this.tituloPagarRepositorio.listarPorFiltroFluxoCaixaPendente(filtro);
        List<TituloReceber> tituloReceberLista = this.tituloReceberRepositorio
                .listarPorFiltroFluxoCaixaPendente(filtro);

        List<FinanceiroMovimento> lista = new ArrayList<>();
        tituloPagarLista.forEach(tituloPagar -> tituloPagar.getTituloPagarContaGerenciais().forEach(p -> {
            BigDecimal valorItem = p.getTituloPagar().getSaldo().multiply(p.getPercentual())
                    .divide(new BigDecimal("100"), 2, RoundingMode.HALF_EVEN);
            FinanceiroMovimento financeiroMovimento = new FinanceiroMovimento(p.getTituloPagar().getPrevisao(),
                    NaturezaEnum.SAIDA.getValue(), p.getTituloPagar().getSituacao(), valorItem,
                    p.getTituloPagar().getEstabelecimento(), p.getContaGerencial());
            lista.add(financeiroMovimento);
        }));

        tituloReceberLista.forEach(tituloReceber -> tituloReceber.getTituloReceberContaGerenciais().forEach(p -> {
            BigDecimal valorItem = p.getTituloReceber().getSaldo().multiply(p.getPercentual())
                    .divide(new BigDecimal("100"), 2, RoundingMode.HALF_EVEN);
            FinanceiroMovimento financeiroMovimento = new FinanceiroMovimento(p.getTituloReceber().getPrevisao(),
                    NaturezaEnum.ENTRADA.getValue(), p.getTituloReceber().getSituacao(), valorItem,
                    p.getTituloReceber().getEstabelecimento(), p.getContaGerencial());
            lista.add(financeiroMovimento);
        }));
        return lista;
    }

    /**
     * Imported effective titles enter whole, at their net value, under the unspecified account.
     * Its empty code here does not reach the report, because labels are rebuilt from the account
     * list in fluxoCaixa.
     */
    private List<FinanceiroMovimento> listarTituloEfetivadoImportado(FluxoCaixaFiltro filtro) {
        List<TituloPagar> tituloPagarLista = this.tituloPagarRepositorio
                .listarPorFiltroFluxoCaixaEfetivadoImportado(filtro);
        List<TituloReceber> tituloReceberLista = this.tituloReceberRepositorio
                .listarPorFiltroFluxoCaixaEfetivadoImportado(filtro);
        List<FinanceiroMovimento> lista = new ArrayList<>();

        ContaGerencialR contaGerencial = new ContaGerencialR();
        contaGerencial.setId(EntidadeBase.CONTA_GERENCIAL_GRUPO_NAO_ESPECIFICADO_ID);
        contaGerencial.setCodigo("");
        contaGerencial.setNome("Grupo Não Especificado");

        tituloPagarLista.forEach(tituloPagar -> {
            FinanceiroMovimento financeiroMovimento = new FinanceiroMovimento(tituloPagar.getPrevisao(),
                    NaturezaEnum.SAIDA.getValue(), tituloPagar.getSituacao(), tituloPagar.getValorLiquido(),
                    tituloPagar.getEstabelecimento(), contaGerencial);
            lista.add(financeiroMovimento);
        });

        tituloReceberLista.forEach(tituloReceber -> {
            FinanceiroMovimento financeiroMovimento = new FinanceiroMovimento(tituloReceber.getPrevisao(),
                    NaturezaEnum.ENTRADA.getValue(), tituloReceber.getSituacao(), tituloReceber.getValorLiquido(),
                    tituloReceber.getEstabelecimento(), contaGerencial);
            lista.add(financeiroMovimento);
        });

        return lista;
    }

    /**
     * Every managerial-account movement is mapped as an outflow with situation PAGO, so all of
     * these feed only the realized column.
     */
    private List<FinanceiroMovimento> listarTituloEfetivado(FluxoCaixaFiltro filtro) {
        List<ContaGerencialMovimento> contaMovimentacao = this.contaGerencialMovimentoServico
                .listarParaFluxoDeCaixa(filtro);
        return contaMovimentacao.stream()
                .map(p -> new FinanceiroMovimento(p.getMovimento(), NaturezaEnum.SAIDA.getValue(),
                        TituloPagarStatusEnum.PAGO.getValue(),
                        BigDecimal.valueOf(p.getValor().doubleValue()), p.getEstabelecimento(),
                        p.getContaGerencial()))
                .collect(Collectors.toList());
    }

    /**
     * Other financial entries come back from the repository already as movements for the entry,
     * exit and transfer document types, and are used without further mapping.
     */
    public List<FinanceiroMovimento> listarOutrasMovimentacoesFinanceira(FluxoCaixaFiltro filtro) {
        return this.financeiroMovimentacaoRepositorio.buscarPorDocumentoTipo(filtro,
                Arrays.asList(EntidadeEnum.ENTRADA_FINANCEIRA.getValue(),
                        EntidadeEnum.SAIDA_FINANCEIRA.getValue(), EntidadeEnum.TRANSFERENCIA_FINANCEIRA.getValue()));
    }

}
