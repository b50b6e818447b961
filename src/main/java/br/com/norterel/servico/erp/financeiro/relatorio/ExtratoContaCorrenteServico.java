/*
 * Builds the current-account statement report. It checks the issue-date range, loads rows with a
 * summarised or a detailed query, groups them by account name and by the ten-character date prefix
 * of movimento, sorts the days and the times, and flattens the rows back into one list. These
 * steps run in a fixed order, because later steps rewrite movimento and depend on earlier steps
 * having read it first. Initial balances per account are then fetched and copied onto the rows.
 * Running balances and a grand total follow, and everything goes to exportReport with a filter
 * summary and template parameters.
 */
package br.com.norterel.servico.erp.financeiro.relatorio;

import br.com.quademex.report.ReportPrinting;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.financeiro.dto.relatorio.RelatorioExtratoContaCorrenteDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.extratocontacorrente.ExtratoContaCorrenteAgrupadoPorEnum;
import br.com.norterel.modelo.erp.financeiro.filtro.Relatorio.ExtratoContaCorrenteFiltro;
import br.com.norterel.repositorio.erp.financeiro.relatorio.ExtratoContaCorrenteRepositorio;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;

import org.springframework.stereotype.Service;

import static br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario.formataDataParaRelatorio;
import static br.com.norterel.modelo.comum.utilitario.ListaUtilitario.retornaStatusCode204SeVazio;
import static java.util.Objects.nonNull;
import static java.util.stream.Collectors.toMap;

@Service
public class ExtratoContaCorrenteServico extends ReportPrinting {

    /**
     * Repository that supplies both the statement rows and the per-account initial balances; it is
     * set once through the constructor.
     */
    private ExtratoContaCorrenteRepositorio extratoContaCorrenteRepositorio;

    public ExtratoContaCorrenteServico(ExtratoContaCorrenteRepositorio extratoContaCorrenteRepositorio) {
        this.extratoContaCorrenteRepositorio = extratoContaCorrenteRepositorio;
    }

    public String imprimir(ExtratoContaCorrenteFiltro filtro) throws IOException, JRException {

        // Only the issue (emissão) range is checked here: start and end must both be present, or
        // the request stops with AplicacaoException before any query runs.
        if (Objects.isNull(filtro.getEmissao()) || Objects.isNull(filtro.getEmissao().getStartDate()) || Objects.isNull(filtro.getEmissao().getEndDate()))
            throw new AplicacaoException("Deve informar a data de competência, emissão, inclusão ou de vencimento para consultar.");

        List<RelatorioExtratoContaCorrenteDTO> relatorioExtratoContaCorrenteDTOList;

        Map<String, Object> params = new HashMap<>();

        // Calling equals on the constant means a null agruparPor does not throw here; null, like
        // any value other than PADRAO, takes the detailed query in the else branch.
        if (ExtratoContaCorrenteAgrupadoPorEnum.PADRAO.getValue().equals(filtro.getAgruparPor())) {
            relatorioExtratoContaCorrenteDTOList = extratoContaCorrenteRepositorio.buscarExtratoContaCorrenteAgrupadoResumido(filtro);
            // The choice of query also travels to the report as the isAgrupamentoPadrao parameter,
            // next to the rows.
            params.put("isAgrupamentoPadrao", Boolean.TRUE);
        } else {
            relatorioExtratoContaCorrenteDTOList = extratoContaCorrenteRepositorio.buscarExtratoContaCorrente(filtro);
            params.put("isAgrupamentoPadrao", Boolean.FALSE);
        }

        retornaStatusCode204SeVazio(relatorioExtratoContaCorrenteDTOList);

        // Grouping has to happen before montaDataEhHoraRelatorioExtratoContaCorrenteDTO, because
        // it keys each day on the first ten characters of movimento, and that later step strips
        // those characters from most rows.
        Map<String, Map<String, List<RelatorioExtratoContaCorrenteDTO>>> listaAgrupadaPorContaEData = agruparPorContaEhData(relatorioExtratoContaCorrenteDTOList);
        Map<String, Map<String, List<RelatorioExtratoContaCorrenteDTO>>> listaAgrupadaEhOrdenadaPorData = ordenarPorData(listaAgrupadaPorContaEData);

        // The time sort has to come before montaDataEhHoraRelatorioExtratoContaCorrenteDTO, since
        // it compares from index 10 onward, while after that rewrite most movimento values hold
        // only the time.
        ordenarPorHora(listaAgrupadaEhOrdenadaPorData);
        montaDataEhHoraRelatorioExtratoContaCorrenteDTO(listaAgrupadaEhOrdenadaPorData);

        // Flattened order is accounts in the HashMap iteration order built by ordenarPorData, then
        // days ascending, then times ascending within each day.
        List<RelatorioExtratoContaCorrenteDTO> lista = getLista(listaAgrupadaEhOrdenadaPorData);

        // Initial balances must be on the rows before the running balance is computed, because the
        // running balance starts from them.
        setSaldoInicialEstoquePorConta(filtro, lista);
        setSaldoEstoquePorContaEhHora(lista);

        params.put("totalGeral", setTotalGeral(lista));

        return exportReport(ReportModelEnum.EXTRATO_CONTA_CORRENTE, lista, getResumo(filtro), params, filtro.getFormatoExtensao());
    }

    /**
     * Credits minus debits over all rows, plus each account's initial balance once. Example: a
     * credit of 100, a debit of 30, and three rows of one account with an initial balance of 50
     * give 100 - 30 + 50 = 120. A row with neither credit nor debit adds nothing.
     */
    private BigDecimal setTotalGeral(List<RelatorioExtratoContaCorrenteDTO> lista) {
        BigDecimal totalGeral = BigDecimal.ZERO;
        BigDecimal sumTotalGeralReal = BigDecimal.ZERO;

        for (RelatorioExtratoContaCorrenteDTO l : lista) {
            if (Objects.nonNull(l.getCredito()))
                totalGeral = totalGeral.add(l.getCredito());
            if (Objects.nonNull(l.getDebito()))
                totalGeral = totalGeral.subtract(l.getDebito());
        }

        // Soma o saldo inicial de cada conta apenas uma vez: one value per account id, so equal
        // balances of different accounts are each counted.
        Collection<BigDecimal> sumTotalGeral = lista.stream().filter(f -> nonNull(f.getSaldoInicial())).collect(toMap(f -> f.getConta().getId(), RelatorioExtratoContaCorrenteDTO::getSaldoInicial, (oldValue, newValue) -> oldValue)).values();

        for (BigDecimal value : sumTotalGeral)
            sumTotalGeralReal = sumTotalGeralReal.add(value);

        totalGeral = totalGeral.add(sumTotalGeralReal);
        return totalGeral;
    }

    private List<RelatorioExtratoContaCorrenteDTO> getLista(Map<String, Map<String, List<RelatorioExtratoContaCorrenteDTO>>> colecaoAgrupadaPorContaEData) {
        List<RelatorioExtratoContaCorrenteDTO> lista = new ArrayList<>();
        colecaoAgrupadaPorContaEData.forEach((keyConta, valueData) ->
                valueData.forEach((key, values) -> lista.addAll(values))
        );
        return lista;
    }

    private Map<String, Map<String, List<RelatorioExtratoContaCorrenteDTO>>> agruparPorContaEhData(List<RelatorioExtratoContaCorrenteDTO> lista) {
        // The outer key is the account name, so accounts that share a name land in one group; the
        // inner key is characters 0 to 9 of movimento.
        return lista.stream().collect(Collectors.groupingBy(extrato -> extrato.getConta().getNome(),
                Collectors.groupingBy(extrato -> extrato.getMovimento().substring(0, 10))));
    }

    // Mantém data e hora no primeiro lançamento de cada dia; nos demais deixa só a hora
    private List<RelatorioExtratoContaCorrenteDTO> montaDataEhHoraRelatorioExtratoContaCorrenteDTO(Map<String, Map<String, List<RelatorioExtratoContaCorrenteDTO>>> colecaoAgrupadaPorContaEData) {
        List<RelatorioExtratoContaCorrenteDTO> list = new ArrayList<>();
        // A lambda cannot change a local int, so the position within the current day is kept in an
        // AtomicInteger and reset to 0 after each day; in a day of three rows, position 0 keeps
        // its full value and positions 1 and 2 are cut to substring(11), the text after the date
        // and one separator character.
        AtomicInteger index = new AtomicInteger(0);

        colecaoAgrupadaPorContaEData.forEach((keyConta, valueData) ->
                valueData.forEach((keyData, values) -> {
                    values.forEach(v -> {
                        int indexValue = index.get();
                        RelatorioExtratoContaCorrenteDTO dto = values.get(indexValue);

                        if (indexValue > 0 && indexValue < values.size()) {
                            String hora = dto.getMovimento().substring(11);
                            dto.setMovimento(hora);
                        }
                        list.add(dto);
                        index.getAndIncrement();
                    });

                    index.set(0);
                })
        );

        return list;
    }

    private String getResumo(ExtratoContaCorrenteFiltro filtro) {
        // Builds the summary text for the report, adding accounts and the issue range only when
        // they are present.
        StringBuilder resumo = new StringBuilder("Filtro(s): ");

        if (nonNull(filtro.getContas()) && !filtro.getContas().isEmpty())
            resumo.append(" Conta(s): ").append(filtro.getContas().stream().map(ModeloDTO::getNome).collect(Collectors.joining(", "))).append("; ");

        if (nonNull(filtro.getEmissao()) && nonNull(filtro.getEmissao().getStartDate()) && nonNull(filtro.getEmissao().getEndDate()))
            resumo.append("Emissão: de ").append(formataDataParaRelatorio(filtro.getEmissao().getStartDate())).append(" a ").append(formataDataParaRelatorio(filtro.getEmissao().getEndDate())).append("; ");

        // The grouping label is always appended, using the name that
        // ExtratoContaCorrenteAgrupadoPorEnum.fromValue returns for agruparPor.
        resumo.append("Agrupar por: ").append(ExtratoContaCorrenteAgrupadoPorEnum.fromValue(filtro.getAgruparPor()).getName()).append("; ");

        return resumo.toString();
    }

    private void ordenarPorHora(Map<String, Map<String, List<RelatorioExtratoContaCorrenteDTO>>> map) {
        // Every list holds one day, and all its rows share the same ten-character date, so
        // comparing the text from index 10 orders the rows by the time that follows, using plain
        // string comparison.
        map.forEach((keyConta, valueData) ->
                valueData.forEach((keyData, values) ->
                        values.sort(Comparator.comparing(c -> c.getMovimento().substring(10)))
                )
        );
    }

    // Ordena as datas (dd/MM/yyyy) de cada conta convertendo a chave para yyyyMMdd
    private Map<String, Map<String, List<RelatorioExtratoContaCorrenteDTO>>> ordenarPorData(Map<String, Map<String, List<RelatorioExtratoContaCorrenteDTO>>> map) {
        // The outer map is a plain HashMap, so accounts are not sorted; only the day order inside
        // each account is kept, by collecting into a LinkedHashMap.
        Map<String, Map<String, List<RelatorioExtratoContaCorrenteDTO>>> mapaOrdenadoPorData = new HashMap<>();
        map.forEach((keyConta, valueData) -> {
            LinkedHashMap<String, List<RelatorioExtratoContaCorrenteDTO>> collect = valueData
                    .entrySet()
                    .stream()
                    .sorted(Map.Entry.comparingByKey(Comparator.comparing(c -> {
                        // A key written aa/bb/cccc becomes ccccbbaa, so the year is compared
                        // first, then the month, then the day.
                        String[] split = c.split("/");
                        return split[2].concat(split[1]).concat(split[0]);
                    })))
                    .collect(toMap(Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> oldValue, LinkedHashMap::new));
            mapaOrdenadoPorData.put(keyConta, collect);
        });
        return mapaOrdenadoPorData;
    }

    private void setSaldoInicialEstoquePorConta(ExtratoContaCorrenteFiltro filtro, List<RelatorioExtratoContaCorrenteDTO> lista) {
        // For each statement row, every balance row with the same account id is applied in turn,
        // so the last match wins; a row with no match keeps whatever saldoInicial it already had.
        List<RelatorioExtratoContaCorrenteDTO> saldoInicialEstoquePorContas = extratoContaCorrenteRepositorio.buscarSaldoInicialPorConta(filtro);

        lista.forEach(estoquePorConta -> saldoInicialEstoquePorContas.stream().filter(estoquePorContaAux ->
                        estoquePorContaAux.getConta().getId().equals(estoquePorConta.getConta().getId()))
                .forEach(estoquePorContaAux -> estoquePorConta.setSaldoInicial(estoquePorContaAux.getSaldoInicial()))
        );
    }

    private void setSaldoEstoquePorContaEhHora(List<RelatorioExtratoContaCorrenteDTO> lista) {
        // groupingBy keeps the flattened list's order inside each account, which is the
        // date-then-time order the running balance depends on.
        Map<String, List<RelatorioExtratoContaCorrenteDTO>> agruparPorConta = lista.stream().collect(
                Collectors.groupingBy(extrato -> extrato.getConta().getNome()));

        agruparPorConta.forEach((keyConta, values) -> {
            // The running balance starts from the first row's initial balance: with an initial 50,
            // a credit of 100 sets saldo to 150 and a later debit of 30 sets it to 120. A row with
            // both credit and debit ends with the balance after both, and a row with neither is
            // not given a saldo here.
            AtomicReference<BigDecimal> saldoAux = new AtomicReference<>(values.get(0).getSaldoInicial());

            values.forEach(value -> {
                if (nonNull(value.getCredito())) {
                    value.setSaldo(saldoAux.get().add(value.getCredito()));
                    saldoAux.set(value.getSaldo());
                }

                if (nonNull(value.getDebito())) {
                    value.setSaldo(saldoAux.get().subtract(value.getDebito()));
                    saldoAux.set(value.getSaldo());
                }
            });
        });
    }
}
