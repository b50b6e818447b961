/*
 * Builds the sales ledger report, with one row per emission day and one column per selected
 * establishment, up to ten, where each cell holds that establishment's sales total for the day.
 * imprimir checks that the emission range is complete and loads the sales from the repository. It
 * then writes the establishment names into the params map as column names, groups the sales by
 * emission date into report rows, expands those rows over the range and the chosen weekdays, adds
 * zero rows for days without sales, sorts by date and passes everything to exportReport. The
 * params map is shared along this path: column names are written first and read back when each
 * sale is placed in a column.
 */
package br.com.norterel.servico.erp.venda.relatorio;

import br.com.quademex.report.ReportPrinting;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.integracao.enumerador.DiaSemanaAgendamentoIntegracaoDiaEnum;
import br.com.norterel.modelo.erp.venda.dto.DiaSemanaAgendamentoDTO;
import br.com.norterel.modelo.erp.venda.dto.LedgerVendaDTO;
import br.com.norterel.modelo.erp.venda.dto.LedgerVendaDadosColunaRelatorioDTO;
import br.com.norterel.modelo.erp.venda.dto.LedgerVendaDadosRelatorioDTO;
import br.com.norterel.modelo.erp.venda.filtro.LedgerVendaFiltro;
import br.com.norterel.repositorio.erp.venda.NFSaidaRepositorio;
import br.com.norterel.servico.erp.adm.EmpresaServico;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service; exportReport comes from the ReportPrinting superclass.
 */
@Service
public class LedgerVendaServico extends ReportPrinting {

    /**
     * Source of the raw sales rows; listarLedgerVenda receives the whole filter.
     */
    @Autowired
    private NFSaidaRepositorio repositorio;

    @Autowired
    private EmpresaServico empresaServico;

    /**
     * Public entry point; returns what exportReport yields for the filter's format extension, or
     * ends with ValidacaoException when the emission range is incomplete.
     */
    public String imprimir(LedgerVendaFiltro filtro) throws IOException, JRException {
        return imprimirLedgerVenda(filtro);
    }

    /**
     * Writes the readable filter summary into resumo. Every section requires modelo to be
     * "estabelecimento", so any other model gets only the "Filtro(s): " prefix. Each non-null,
     * non-empty list adds a labelled, comma-joined section closed by "; ".
     */
    private void montarResumo(LedgerVendaFiltro filtro, StringBuilder resumo, String modelo) {
        resumo.append("Filtro(s): ");
        if (modelo.equals("estabelecimento") && Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty())
            resumo.append("Estabelecimento(s): ").append(filtro.getEstabelecimentos().stream().map(EstabelecimentoR::getNome).collect(Collectors.joining(","))).append("; ");
        if (modelo.equals("estabelecimento") && Objects.nonNull(filtro.getContas()) && !filtro.getContas().isEmpty())
            resumo.append("Conta(s): ").append(filtro.getContas().stream().map(ContaR::getNome).collect(Collectors.joining(","))).append("; ");
        if (modelo.equals("estabelecimento") && Objects.nonNull(filtro.getDiaSemana()) && !filtro.getDiaSemana().isEmpty())
            resumo.append("Dias da Semana: ").append(filtro.getDiaSemana().stream().map(DiaSemanaAgendamentoDTO::getNome).collect(Collectors.joining(","))).append("; ");
        // The emission range is checked only for null, not emptiness, and prints as start " a "
        // end in report format.
        if (modelo.equals("estabelecimento") && Objects.nonNull(filtro.getEmissao()))
            resumo.append("Emissão: ").append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissao().getStartDate())).append(" a ").append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissao().getEndDate())).append("; ");
    }


    private String imprimirLedgerVenda(LedgerVendaFiltro filtro) throws IOException, JRException {
        // Must run first: every later step calls getStartDate and getEndDate without null checks.
        this.validarFiltrosLedgerVenda(filtro);
        List<LedgerVendaDTO> ledgerVendaList = this.repositorio.listarLedgerVenda(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(ledgerVendaList);
        List<LedgerVendaDadosRelatorioDTO> lista = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        // Column names must be in params before montaDadosRelatorioLedgerVenda, which matches each
        // sale's establishment name against these entries.
        paramsNomeColunaRelatorio(params, filtro);
        montaDadosRelatorioLedgerVenda(ledgerVendaList, lista, params, filtro);
        // From here on ledgerVendaComIntervalo, not lista, is the working list: one row per day of
        // the range, narrowed to the chosen weekdays when any are given.
        List<LedgerVendaDadosRelatorioDTO> ledgerVendaComIntervalo = addIntervaloDataLedgerVenda(lista, filtro);
        StringBuilder resumo = new StringBuilder();
        montarResumo(filtro, resumo, "estabelecimento");
        List<Date> intervaloDatas = DataHoraUtilitario.retornaIntervaloEntreDatas(filtro.getEmissao().getStartDate().getTime(), filtro.getEmissao().getEndDate().getTime());

        // Appends zero rows at the end of ledgerVendaComIntervalo, which is why the sort has to
        // come afterwards.
        preencheRelatorioLedgerVendaComZeros(ledgerVendaList, ledgerVendaComIntervalo, intervaloDatas);

        // Compares the data strings, so the order is chronological only while every row carries
        // the same year-first date text.
        ledgerVendaComIntervalo.sort(Comparator.comparing(LedgerVendaDadosRelatorioDTO::getData));//Ordena a lista pela data:

        calcularTotalizadoresPorLinha(ledgerVendaComIntervalo);

        // Day count of the emission interval, read by the report under this exact key.
        params.put("quandidadeDias", intervaloDatas.size());

        return exportReport(ReportModelEnum.LEDGER_VENDA_MODELO_AGRUPADO, ledgerVendaComIntervalo, resumo.toString(), params, filtro.getFormatoExtensao());
    }

    private void calcularTotalizadoresPorLinha(List<LedgerVendaDadosRelatorioDTO> lista) {
        lista.forEach(f -> {
            AtomicReference<BigDecimal> total = new AtomicReference<>(f.getColuna1().getValor());
            total.set(total.get()
                    .add(f.getColuna2().getValor())
                    .add(f.getColuna3().getValor())
                    .add(f.getColuna4().getValor())
                    .add(f.getColuna5().getValor())
                    .add(f.getColuna6().getValor())
                    .add(f.getColuna7().getValor())
                    .add(f.getColuna8().getValor())
                    .add(f.getColuna9().getValor())
                    .add(f.getColuna10().getValor()));
        });
    }

    /**
     * Requires the emission range object and both of its ends; any other date kind is not checked
     * here.
     */
    private void validarFiltrosLedgerVenda(LedgerVendaFiltro filtro) {
        if (Objects.isNull(filtro.getEmissao()) || Objects.isNull(filtro.getEmissao().getStartDate()) || Objects.isNull(filtro.getEmissao().getEndDate())) {
            throw new ValidacaoException("Deve informar a data de competência, emissão, inclusão ou de vencimento para consultar.");
        }
    }

    /**
     * Adds one zero row for each day of intervaloDatas that has no sale. Example: a five-day
     * interval with sales on two days appends three zero rows. Matching is exact String equality,
     * so emission strings must equal retornaDataAnoMesDia output, or a day with sales also gets a
     * zero row.
     */
    private void preencheRelatorioLedgerVendaComZeros(List<LedgerVendaDTO> ledgerVendaList, List<LedgerVendaDadosRelatorioDTO> lista, List<Date> intervaloDatas) {
        List<String> dateList = new ArrayList<>();

        List<String> dataEmitidas = ledgerVendaList.stream()
                .map(LedgerVendaDTO::getEmissao)
                .distinct()
                .collect(Collectors.toList());

        intervaloDatas.forEach(date -> {
            dateList.add(DataHoraUtilitario.retornaDataAnoMesDia(date));
        });

        // Emissions were made distinct, so each day with sales is removed by a single call.
        dataEmitidas.forEach(dateList::remove);

        dateList.forEach(date -> {
            LedgerVendaDadosRelatorioDTO dadosZerados = new LedgerVendaDadosRelatorioDTO();
            // One zero column instance is shared by all ten columns of the row.
            LedgerVendaDadosColunaRelatorioDTO valoresZerados = new LedgerVendaDadosColunaRelatorioDTO(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);

            dadosZerados.setData(date);
            dadosZerados.setDiaSemana(this.getDiaSemanaReduzido(date, true));
            dadosZerados.setSemana(this.getDiaSemanaNoMes(date, true));
            dadosZerados.setMes(this.getDiaMes(date, true));
            // Labels are derived the same way as for rows with sales: week 2 in month index 2
            // gives "2Mar", and day 5 of that month gives "5/Mar  " followed by the weekday
            // abbreviation.
            dadosZerados.setSemanaMes(dadosZerados.getSemana() + this.getMesPorExtenso(dadosZerados.getMes()));
            dadosZerados.setDiaMesDiaSemana(this.getDia(date) + "/" + this.getMesPorExtenso(dadosZerados.getMes()) + "  " + dadosZerados.getDiaSemana());
            dadosZerados.setSemanaExtenso(dadosZerados.getSemana() + "ª Semana");
            dadosZerados.setColuna1(valoresZerados);
            dadosZerados.setColuna2(valoresZerados);
            dadosZerados.setColuna3(valoresZerados);
            dadosZerados.setColuna4(valoresZerados);
            dadosZerados.setColuna5(valoresZerados);
            dadosZerados.setColuna6(valoresZerados);
            dadosZerados.setColuna7(valoresZerados);
            dadosZerados.setColuna8(valoresZerados);
            dadosZerados.setColuna9(valoresZerados);
            dadosZerados.setColuna10(valoresZerados);

            lista.add(dadosZerados);
        });
    }


    /**
     * Reduces the Date to its year-month-day text, parses it back to a Calendar and reformats it
     * through formataDataPerfil. That result must be parseable by stringToCalendarAnoMesDia inside
     * getDiaSemanaReduzido.
     */
    private String retornaDiaDaSemanaAbreviado(Date diaDaSemana) {
        Calendar novaData = DataHoraUtilitario.stringToCalendarAnoMesDia(DataHoraUtilitario.retornaDataAnoMesDia(diaDaSemana));

        return this.getDiaSemanaReduzido(DataHoraUtilitario.formataDataPerfil(novaData), false);
    }

    private String getDataEhDiaSemana(Date date) {
        // Result is the report-formatted date, a space and the three-letter weekday.
        return DataHoraUtilitario.formataDataParaRelatorio(date).concat(" ").concat(this.getDiaSemanaReduzido(DataHoraUtilitario.formataDataParaRelatorio(date), false));
    }

    private String getDiaSemanaReduzido(String date, boolean isEstabelecimento) {
        Calendar emissaoCal = DataHoraUtilitario.stringToCalendarAnoMesDia(date);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The enum description is cut to
        // three characters, so it must have at least three.
        return DiaSemanaAgendamentoIntegracaoDiaEnum.fromValue(emissaoCal.get(Calendar.DAY_OF_WEEK)).getDescricao().substring(0, 3);
    }

    private String getDiaSemanaNoMes(String date, boolean isEstabelecimento) {
        Calendar emissaoCal = DataHoraUtilitario.stringToCalendarAnoMesDia(date);
        // WEEK_OF_MONTH depends on the calendar's first-day-of-week and minimal-days settings, so
        // the same date can yield a different week number under another locale.
        return Integer.valueOf(emissaoCal.get(Calendar.WEEK_OF_MONTH)).toString();
    }


    private Integer getDiaMes(String date, boolean isEstabelecimento) {
        Calendar emissaoCal = DataHoraUtilitario.stringToCalendarAnoMesDia(date);

        // Calendar.MONTH is zero-based, with January as 0, which is the index getMesPorExtenso
        // expects.
        return emissaoCal.get(Calendar.MONTH);
    }

    private Integer getDia(String date) {
        Calendar emissaoCal = DataHoraUtilitario.stringToCalendarAnoMesDia(date);

        return emissaoCal.get(Calendar.DAY_OF_MONTH);
    }

    private String getMesPorExtenso(Integer mesNumerico) {
        String[] nomeMeses = {"Jan", "Fev", "Mar", "Abr", "Mai", "Jun", "Jul", "Ago", "Set", "Out", "Nov", "Dez"};
        // Valid indexes are 0 to 11. For example, 2 gives "Mar", and any other value throws
        // ArrayIndexOutOfBoundsException.
        return nomeMeses[mesNumerico];
    }

    /**
     * Walks the emission range one day at a time and picks, for each day, the grouped row whose
     * date matches. When no sales exist it uses a new row carrying only the date. With weekdays
     * chosen, only those days are kept.
     */
    private List<LedgerVendaDadosRelatorioDTO> addIntervaloDataLedgerVenda(List<LedgerVendaDadosRelatorioDTO> listaMovimentacoes, LedgerVendaFiltro filtro) {
        List<LedgerVendaDadosRelatorioDTO> listaComIntervalo = new ArrayList<>();

        try {
            Date startDate = filtro.getEmissao().getStartDate().getTime();
            Date endDate = filtro.getEmissao().getEndDate().getTime();

            Calendar cal = DataHoraUtilitario.dataUTC();
            cal.setTime(startDate);

            // The end date is exclusive: the loop stops once date reaches endDate, so that day
            // itself is never visited.
            for (Date date = startDate; date.compareTo(endDate) < 0; date = cal.getTime()) {
                // One-element array so the lambda below can replace the row.
                LedgerVendaDadosRelatorioDTO[] linha = {new LedgerVendaDadosRelatorioDTO()};

                if (!listaMovimentacoes.isEmpty()) {
                    Date finalDate = date;
                    // Every sale row is compared with the day. A later match replaces an earlier
                    // one, and a non-match writes the formatted day into whatever row linha[0]
                    // holds at that moment.
                    listaMovimentacoes.forEach(f -> {
                        if (DataHoraUtilitario.stringToCalendarRelatorio(f.getData()).equals(DataHoraUtilitario.stringToCalendarRelatorio(DataHoraUtilitario.formataDataParaRelatorio(finalDate)))) {
                            linha[0] = f;
                        } else {
                            linha[0].setData(getDataEhDiaSemana(finalDate));
                        }
                    });
                } else {
                    linha[0].setData(getDataEhDiaSemana(date));
                }

                // The day is kept once for each chosen day name whose first three characters equal
                // its abbreviation. A name listed twice adds the row twice, and no match skips the
                // day.
                if (!filtro.getDiaSemana().isEmpty()) {
                    Date diaDaSemana = date;
                    List<LedgerVendaDadosRelatorioDTO> finalListaComIntervalo = listaComIntervalo;
                    filtro.getDiaSemana().forEach(f -> {
                        if (f.getNome().substring(0, 3).equals(retornaDiaDaSemanaAbreviado(diaDaSemana)))
                            finalListaComIntervalo.add(linha[0]);
                    });
                } else {
                    listaComIntervalo.add(linha[0]);
                }

                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (Exception e) {
            listaComIntervalo = listaMovimentacoes;
        }

        // Reached when no day survived the weekday filter.
        if (listaComIntervalo.isEmpty()) {
            ListaUtilitario.retornaStatusCode204SeVazio(listaMovimentacoes);
        }

        return listaComIntervalo;
    }

    private void montaDadosRelatorioLedgerVenda(List<LedgerVendaDTO> ledgerVendaList, List<LedgerVendaDadosRelatorioDTO> lista, Map<String, Object> params, LedgerVendaFiltro filtro) {

        // Groups by the exact emission text. groupingBy builds a HashMap, so the order of the days
        // here is unspecified, and the caller sorts afterwards.
        Map<String, List<LedgerVendaDTO>> listaAgrupadaPorData = ledgerVendaList.stream()
                .collect(Collectors.groupingBy(LedgerVendaDTO::getEmissao, Collectors.toList()));

        String COLUNA_1 = "nomeColuna1";
        String COLUNA_2 = "nomeColuna2";
        String COLUNA_3 = "nomeColuna3";
        String COLUNA_4 = "nomeColuna4";
        String COLUNA_5 = "nomeColuna5";
        String COLUNA_6 = "nomeColuna6";
        String COLUNA_7 = "nomeColuna7";
        String COLUNA_8 = "nomeColuna8";
        String COLUNA_9 = "nomeColuna9";
        String COLUNA_10 = "nomeColuna10";

        // Running totals per column name, cleared at the start of each date so one day's sums
        // never carry into the next.
        Map<String, LedgerVendaDadosColunaRelatorioDTO> colunasMap = new HashMap<>();

        listaAgrupadaPorData.forEach((key, values) -> {
            colunasMap.clear();
            LedgerVendaDadosRelatorioDTO dados = new LedgerVendaDadosRelatorioDTO();
            // Shared by all ten columns. retornaColuna always returns new objects, so this zero
            // instance is never changed.
            LedgerVendaDadosColunaRelatorioDTO modeloZerado = new LedgerVendaDadosColunaRelatorioDTO(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);

            dados.setColuna1(modeloZerado);
            dados.setColuna2(modeloZerado);
            dados.setColuna3(modeloZerado);
            dados.setColuna4(modeloZerado);
            dados.setColuna5(modeloZerado);
            dados.setColuna6(modeloZerado);
            dados.setColuna7(modeloZerado);
            dados.setColuna8(modeloZerado);
            dados.setColuna9(modeloZerado);
            dados.setColuna10(modeloZerado);

            values.forEach(v -> {
                // The day fields depend only on key, so setting them for every sale of the day
                // gives the same result each time.
                dados.setData(key);
                dados.setDiaSemana(this.getDiaSemanaReduzido(key, true));
                dados.setSemana(this.getDiaSemanaNoMes(key, true));
                dados.setMes(this.getDiaMes(key, true));
                dados.setSemanaMes(dados.getSemana() + this.getMesPorExtenso(dados.getMes()));
                dados.setDiaMesDiaSemana(this.getDia(key) + "/" + this.getMesPorExtenso(dados.getMes()) + "  " + dados.getDiaSemana());
                dados.setSemanaExtenso(dados.getSemana() + "ª Semana");

                // A sale goes to the first column whose name equals its establishment. Sales whose
                // establishment matches none of the ten columns are left out of the row.
                if (params.containsKey(COLUNA_1) && params.get(COLUNA_1).equals(v.getNomeEstabelecimento())) {
                    dados.setColuna1(this.retornaColuna(COLUNA_1, colunasMap, v));
                } else if (params.containsKey(COLUNA_2) && params.get(COLUNA_2).equals(v.getNomeEstabelecimento())) {
                    dados.setColuna2(this.retornaColuna(COLUNA_2, colunasMap, v));
                } else if (params.containsKey(COLUNA_3) && params.get(COLUNA_3).equals(v.getNomeEstabelecimento())) {
                    dados.setColuna3(this.retornaColuna(COLUNA_3, colunasMap, v));
                } else if (params.containsKey(COLUNA_4) && params.get(COLUNA_4).equals(v.getNomeEstabelecimento())) {
                    dados.setColuna4(this.retornaColuna(COLUNA_4, colunasMap, v));
                } else if (params.containsKey(COLUNA_5) && params.get(COLUNA_5).equals(v.getNomeEstabelecimento())) {
                    dados.setColuna5(this.retornaColuna(COLUNA_5, colunasMap, v));
                } else if (params.containsKey(COLUNA_6) && params.get(COLUNA_6).equals(v.getNomeEstabelecimento())) {
                    dados.setColuna6(this.retornaColuna(COLUNA_6, colunasMap, v));
                } else if (params.containsKey(COLUNA_7) && params.get(COLUNA_7).equals(v.getNomeEstabelecimento())) {
                    dados.setColuna7(this.retornaColuna(COLUNA_7, colunasMap, v));
                } else if (params.containsKey(COLUNA_8) && params.get(COLUNA_8).equals(v.getNomeEstabelecimento())) {
                    dados.setColuna8(this.retornaColuna(COLUNA_8, colunasMap, v));
                } else if (params.containsKey(COLUNA_9) && params.get(COLUNA_9).equals(v.getNomeEstabelecimento())) {
                    dados.setColuna9(this.retornaColuna(COLUNA_9, colunasMap, v));
                } else if (params.containsKey(COLUNA_10) && params.get(COLUNA_10).equals(v.getNomeEstabelecimento())) {
                    dados.setColuna10(this.retornaColuna(COLUNA_10, colunasMap, v));
                }
            });
            // Runs only after every sale of the day has been placed in its column.
            dados.somaLinhasColuna();
            lista.add(dados);
        });
    }

    /**
     * Keeps a running total per column, rounding each sale to two places with HALF_EVEN before
     * adding. Example: 10.005 becomes 10.00, and a following 2.5 adds 2.50, giving 12.50. Each
     * step stores a new instance and returns it, so the row's column is replaced rather than
     * changed in place.
     */
    private LedgerVendaDadosColunaRelatorioDTO retornaColuna(String colunaName, Map<String, LedgerVendaDadosColunaRelatorioDTO> colunasMap, LedgerVendaDTO v) {
        if (!colunasMap.containsKey(colunaName)) {
            LedgerVendaDadosColunaRelatorioDTO coluna = new LedgerVendaDadosColunaRelatorioDTO();
            coluna.setValor(v.getValor().setScale(2, RoundingMode.HALF_EVEN));
            colunasMap.put(colunaName, coluna);
        } else {
            LedgerVendaDadosColunaRelatorioDTO colunaMap = colunasMap.get(colunaName);
            LedgerVendaDadosColunaRelatorioDTO coluna = new LedgerVendaDadosColunaRelatorioDTO();
            coluna.setValor(colunaMap.getValor().add(v.getValor().setScale(2, RoundingMode.HALF_EVEN)));
            colunasMap.put(colunaName, coluna);
        }

        return colunasMap.get(colunaName);
    }

    /**
     * Maps establishments to column names in filter order, starting at 1. For example, A and B
     * give nomeColuna1=A and nomeColuna2=B. An eleventh establishment gets nomeColuna11, which no
     * column reads.
     */
    private void paramsNomeColunaRelatorio(Map params, LedgerVendaFiltro filtro) {
        AtomicInteger contador = new AtomicInteger();
        contador.set(1);

        filtro.getEstabelecimentos().forEach(m -> {
            if (filtro.getEstabelecimentos().size() > 0)
                params.put("nomeColuna".concat(String.valueOf(contador.get())), m.getNome());
            contador.getAndIncrement();
        });
    }
}
