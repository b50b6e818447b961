/*
 * Builds the daily billing report in one of two layouts, chosen by the filter's billing type: by
 * payment form or by modality. Each path validates its emission period and loads rows from
 * NFSaidaRepositorio. It may keep only an hour window, then folds rows into report rows with four
 * named value columns plus an Outros column, and for day-of-week grouping expands them to one row
 * per calendar day. A params map gets the column titles before values are placed, and placement
 * reads those entries back; rows, a filter summary and params then go to exportReport from
 * ReportPrinting.
 */
package br.com.norterel.servico.erp.venda.relatorio;

import br.com.quademex.report.ReportPrinting;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaR;
import br.com.norterel.modelo.erp.financeiro.reduzido.FormaPagamentoR;
import br.com.norterel.modelo.erp.integracao.enumerador.DiaSemanaAgendamentoIntegracaoDiaEnum;
import br.com.norterel.modelo.erp.venda.dto.DiaSemanaAgendamentoDTO;
import br.com.norterel.modelo.erp.venda.dto.FaturamentoDiarioFormaPagamentoDTO;
import br.com.norterel.modelo.erp.venda.dto.FaturamentoDiarioFormaPagamentoDadosRelatorioDTO;
import br.com.norterel.modelo.erp.venda.dto.FaturamentoDiarioModalidadeDTO;
import br.com.norterel.modelo.erp.venda.dto.FaturamentoDiarioModalidadeDadosColunaRelatorioDTO;
import br.com.norterel.modelo.erp.venda.dto.FaturamentoDiarioModalidadeDadosRelatorioDTO;
import br.com.norterel.modelo.erp.venda.dto.ModalidadeDTO;
import br.com.norterel.modelo.erp.venda.enumerador.EspeciePagamentoEnum;
import br.com.norterel.modelo.erp.venda.enumerador.FaturamentoDiarioAgrupadoPorEnum;
import br.com.norterel.modelo.erp.venda.enumerador.TipoFaturamentoEnum;
import br.com.norterel.modelo.erp.venda.filtro.FaturamentoDiarioFiltro;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;
import br.com.norterel.repositorio.erp.venda.NFSaidaRepositorio;
import br.com.norterel.servico.erp.venda.ModalidadeServico;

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
 * Keeps no per-request state in fields: every call builds its own params map, summary and lists,
 * and the two injected collaborators are the only fields.
 */
@Service
public class FaturamentoDiarioServico extends ReportPrinting {

  /**
   * Supplies the raw rows for both layouts, each query receiving the whole filter.
   */
  @Autowired
  private NFSaidaRepositorio repositorio;
  /**
   * Used only by getModalidades, to turn the selected modality ids into the list whose names
   * become column titles.
   */
  @Autowired
  private ModalidadeServico modalidadeServico;

  /**
   * Dispatches on the filter's billing type text, compared with the enum names; a null or
   * unmatched type falls through to the ValidacaoException, so an unknown type never reaches
   * either report path.
   */
  public String imprimir(FaturamentoDiarioFiltro filtro) throws IOException, JRException {
    if (Objects.nonNull(filtro.getTipoFaturamento()) && filtro.getTipoFaturamento().equals(TipoFaturamentoEnum.FORMA_PAGAMENTO.getNome())) {
      return imprimirFaturamentoDiarioPorFormaPagamento(filtro);
    }

    if (Objects.nonNull(filtro.getTipoFaturamento()) && filtro.getTipoFaturamento().equals(TipoFaturamentoEnum.MODALIDADE.getNome())) {
      return imprimirFaturamentoDiarioPorModalidade(filtro);
    }

    throw new ValidacaoException("Tipo de faturamento não informado.");
  }

  /**
   * Validation comes first because every later step reads the emission dates; building the rows
   * also writes the pagamentoColuna title entries into params, and only then are the summary and
   * the day expansion done.
   */
  private String imprimirFaturamentoDiarioPorFormaPagamento(FaturamentoDiarioFiltro filtro) throws IOException, JRException {
    validarFiltrosRelatorioPorFormaPagamento(filtro);
    Map<String, Object> params = new HashMap<>();
    StringBuilder resumo = new StringBuilder();

    List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> formaPagamentoDadoRelatorios = preencheRelatorioFormaPagamento(filtro, params);

    montarResumo(filtro, resumo, "pagamento");
    // Only DIA_DA_SEMANA grouping is expanded; hour and date grouping pass the built rows through
    // as they are.
    List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> formaPagamentosComIntervalo =
      filtro.getAgrupaFormaPagamentoPor().equals(FaturamentoDiarioAgrupadoPorEnum.DIA_DA_SEMANA.getValue()) ?
        addIntervaloEmissao(formaPagamentoDadoRelatorios, filtro) : formaPagamentoDadoRelatorios;

    // ROW_COUNT is the size of the list built before expansion, so with day-of-week grouping it
    // can differ from the number of rows handed to exportReport.
    params.put("ROW_COUNT", formaPagamentoDadoRelatorios.size());

    return exportReport(ReportModelEnum.FATURAMENTO_DIARIO_FORMA_PAGAMENTO_MODELO_AGRUPADO,
      formaPagamentosComIntervalo, resumo.toString(), params, filtro.getFormatoExtensao());
  }

  // Gera uma linha por dia do período de emissão, mantendo apenas os dias da semana selecionados
  private List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> addIntervaloEmissao(List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> listaMovimentacoes, FaturamentoDiarioFiltro filtro) {
    // The catch below reassigns this variable, so the lambdas further down work on a copied
    // reference to it.
    List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> listaComIntervalo = new ArrayList<>();
    try {
      Date startDate = filtro.getEmissaoPagamento().getStartDate().getTime();
      Date endDate = filtro.getEmissaoPagamento().getEndDate().getTime();
      Calendar cal = DataHoraUtilitario.dataUTC();
      cal.setTime(startDate);
      // Walks the period one day at a time on the calendar from DataHoraUtilitario.dataUTC and
      // stops before reaching endDate: with start on day 1 at 00:00 and end on day 3 at 00:00,
      // rows are made for days 1 and 2 only.
      for (Date date = startDate; date.compareTo(endDate) < 0; date = cal.getTime()) {
        // A one-element array, so the lambda below can swap in a matching source row; it starts as
        // an empty placeholder.
        FaturamentoDiarioFormaPagamentoDadosRelatorioDTO[] linha = new FaturamentoDiarioFormaPagamentoDadosRelatorioDTO[]{new FaturamentoDiarioFormaPagamentoDadosRelatorioDTO()};

        if(!listaMovimentacoes.isEmpty()) {
          Date finalDate = date;
          // Remembers the placeholder so the loop can tell whether a real row has already replaced
          // it.
          FaturamentoDiarioFormaPagamentoDadosRelatorioDTO vazio = linha[0];
          listaMovimentacoes
            .forEach(f -> {
              // Both sides are compared as calendars parsed from the report date format; a match
              // makes the source row this day's row, and with several matches the last one wins.
              // Non-matching rows only label the placeholder with the date and short weekday, and
              // stop once a match has replaced it.
              if(DataHoraUtilitario.stringToCalendarRelatorio(f.getEmissao()).equals(DataHoraUtilitario.stringToCalendarRelatorio(DataHoraUtilitario.formataDataParaRelatorio(finalDate)))){
                linha[0] = f;
              }else if(linha[0] == vazio){
                linha[0].setEmissao(getDataEhDiaSemana(finalDate));
              }
            });
        }else{
          // Without any source rows every day gets a labelled empty placeholder.
          linha[0].setEmissao(getDataEhDiaSemana(date));
        }
        // A day is kept when the first three letters of a selected weekday name equal its short
        // weekday; each matching entry adds the row, so two entries with the same three-letter
        // start add it twice.
        if (!filtro.getDiaSemana().isEmpty()) {
          Date diaDaSemana = date;
          List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> finalListaComIntervalo = listaComIntervalo;
          filtro.getDiaSemana().forEach(f -> {
            if (f.getNome().substring(0, 3).equals(retornaDiaDaSemanaAbreviado(diaDaSemana))) {
              finalListaComIntervalo.add(linha[0]);
            }
          });
        } else {
          // No weekday chosen: every day of the period is kept.
          listaComIntervalo.add(linha[0]);
        }
        // The loop's update step reads the next date back from this calendar.
        cal.add(Calendar.DATE, 1);
      }
    } catch (Exception e) {
      // Any exception while expanding discards the rows gathered so far and returns the input list
      // unexpanded.
      listaComIntervalo = listaMovimentacoes;
    }

    if(listaComIntervalo.isEmpty()){
      // The check receives the unexpanded input, so a result emptied only by the weekday filter
      // hands it a non-empty list.
      ListaUtilitario.retornaStatusCode204SeVazio(listaMovimentacoes);
    }

    return listaComIntervalo;
  }

  /**
   * Appends one "label: values; " section per filled filter, choosing the payment or modality
   * getters by modelo; values are names joined with commas. Any other modelo leaves just
   * "Filtro(s): ". Example: modelo "pagamento" with establishments A and B gives "Filtro(s):
   * Estabelecimento(s): A,B; ".
   */
  private void montarResumo(FaturamentoDiarioFiltro filtro, StringBuilder resumo, String modelo) {
    resumo.append("Filtro(s): ");

    // && binds tighter than ||, so each side is a complete test for one modelo and the other
    // modelo's getters are never called.
    if (modelo.equals("pagamento") && Objects.nonNull(filtro.getEstabelecimentosPagamento()) && !filtro.getEstabelecimentosPagamento().isEmpty()
      || modelo.equals("modalidade") && Objects.nonNull(filtro.getEstabelecimentosModalidade()) && !filtro.getEstabelecimentosModalidade().isEmpty()) {
      resumo.append("Estabelecimento(s): ")
        .append(modelo.equals("pagamento") ?
          filtro.getEstabelecimentosPagamento().stream().map(EstabelecimentoR::getNome).collect(Collectors.joining(",")) :
          filtro.getEstabelecimentosModalidade().stream().map(EstabelecimentoR::getNome).collect(Collectors.joining(",")))
        .append("; ");
    }

    // Payment forms and modalities are exclusive branches; modelo decides which one can apply.
    if (modelo.equals("pagamento") && Objects.nonNull(filtro.getFormasPagamento()) && !filtro.getFormasPagamento().isEmpty()) {
      resumo.append("Formas de Pagamento(s): ")
        .append(filtro.getFormasPagamento().stream().map(FormaPagamentoR::getNome).collect(Collectors.joining(",")))
        .append("; ");
    } else if (modelo.equals("modalidade") && Objects.nonNull(filtro.getModalidades()) && !filtro.getModalidades().isEmpty()) {
      resumo.append("Modalidade(s): ")
        .append(filtro.getModalidades().stream().map(ModalidadeR::getNome).collect(Collectors.joining(",")))
        .append("; ");
    }

    if (modelo.equals("pagamento") && Objects.nonNull(filtro.getContasPagamento()) && !filtro.getContasPagamento().isEmpty()
      || modelo.equals("modalidade") && Objects.nonNull(filtro.getContasModalidade()) && !filtro.getContasModalidade().isEmpty()) {
      resumo.append("Conta(s): ")
        .append(modelo.equals("pagamento") ? filtro.getContasPagamento().stream().map(ContaR::getNome).collect(Collectors.joining(",")) : filtro.getContasModalidade().stream().map(ContaR::getNome).collect(Collectors.joining(",")))
        .append("; ");
    }

    if (modelo.equals("pagamento") && Objects.nonNull(filtro.getDiaSemana()) && !filtro.getDiaSemana().isEmpty()) {
      resumo.append("Dias da Semana: ")
        .append(filtro.getDiaSemana().stream().map(DiaSemanaAgendamentoDTO::getNome).collect(Collectors.joining(",")))
        .append("; ");
    }

    if (modelo.equals("modalidade") && Objects.nonNull(filtro.getDiaSemanaModalidade()) && !filtro.getDiaSemanaModalidade().isEmpty()) {
      resumo.append("Dias da Semana: ")
        .append(filtro.getDiaSemanaModalidade().stream().map(DiaSemanaAgendamentoDTO::getNome).collect(Collectors.joining(",")))
        .append("; ");
    }

    // Start and end are not null-checked here, but both report paths validate them before building
    // the summary.
    if (modelo.equals("pagamento") && Objects.nonNull(filtro.getEmissaoPagamento()) || modelo.equals("modalidade") && Objects.nonNull(filtro.getEmissaoModalidade())) {
      resumo.append("Emissão: ").append(modelo.equals("pagamento") ? DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissaoPagamento().getStartDate()) :
          DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissaoModalidade().getStartDate()))
        .append(" a ").append(modelo.equals("pagamento") ? DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissaoPagamento().getEndDate()) :
          DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissaoModalidade().getEndDate())).append("; ");
    }

    // The hour-period object must be non-null for "pagamento"; only its ends are checked.
    // Characters 11 and 12 of the formatted date-time are shown as the hour, so the format must
    // put the two hour digits there.
    if (modelo.equals("pagamento") && Objects.nonNull(filtro.getPeriodoHorasPagamento().getStartDate()) && Objects.nonNull(filtro.getPeriodoHorasPagamento().getEndDate())) {
      resumo.append("Intervalo de Horas: ").append("De: ")
        .append(DataHoraUtilitario.formataDataEhHoraSemTimeZone(filtro.getPeriodoHorasPagamento().getStartDate()).substring(11, 13))
        .append(" horas, até: ")
        .append(DataHoraUtilitario.formataDataEhHoraSemTimeZone(filtro.getPeriodoHorasPagamento().getEndDate()).substring(11, 13))
        .append(" horas").append("; ");
    }
    // Same for the modality hour period; the modelo test runs first, so the payment period is not
    // read.
    if (modelo.equals("modalidade") && Objects.nonNull(filtro.getPeriodoHorasModalidade().getStartDate()) && Objects.nonNull(filtro.getPeriodoHorasModalidade().getEndDate())) {
      resumo.append("Intervalo de Horas: ").append("De: ")
        .append(DataHoraUtilitario.formataDataEhHoraSemTimeZone(filtro.getPeriodoHorasModalidade().getStartDate()).substring(11, 13))
        .append(" horas, até: ")
        .append(DataHoraUtilitario.formataDataEhHoraSemTimeZone(filtro.getPeriodoHorasModalidade().getEndDate()).substring(11, 13))
        .append(" horas").append("; ");
    }
  }

  /**
   * Passes only when the payment emission period and both its ends are present.
   */
  private void validarFiltrosRelatorioPorFormaPagamento(FaturamentoDiarioFiltro filtro) {
    if (!Objects.isNull(filtro.getEmissaoPagamento()) && !Objects.isNull(filtro.getEmissaoPagamento().getStartDate())
      && !Objects.isNull(filtro.getEmissaoPagamento().getEndDate())) {
      return;
    }

    throw new ValidacaoException("Deve informar a data de emissão ou de vencimento para consultar.");
  }

  private List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> preencheRelatorioFormaPagamento(FaturamentoDiarioFiltro filtro,
                                                                                                  Map<String, Object> params) {
    List<FaturamentoDiarioFormaPagamentoDTO> lista = repositorio.listarFaturamentoDiarioFormaPagamento(filtro);

    // For hour grouping, rows outside the window are dropped. Times compare as text, which orders
    // correctly while both sides are zero-padded HH:mm:ss like the defaults; "09:30:00" lies
    // between "08:00:00" and "18:00:00", ends inclusive. A missing end widens the window to the
    // whole day, but the period object must exist.
    if (filtro.getAgrupaFormaPagamentoPor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA.getValue())) {
      String startDate = Objects.nonNull(filtro.getPeriodoHorasPagamento().getStartDate()) ? DataHoraUtilitario.formataHora(filtro.getPeriodoHorasPagamento().getStartDate()) : "00:00:00";
      String endDate = Objects.nonNull(filtro.getPeriodoHorasPagamento().getEndDate()) ? DataHoraUtilitario.formataHora(filtro.getPeriodoHorasPagamento().getEndDate()) : "23:59:59";
      lista = lista.stream()
        .filter(f -> f.getHora().compareTo(startDate) >= 0 && f.getHora().compareTo(endDate) <= 0)
        .collect(Collectors.toList());
    }

    // Must run before the rows are built: the returned map tells montaRelatorioFormaPagamento
    // which species fills which value column.
    Map<String, EspeciePagamentoEnum> addEnum = montaPagamentoColuna(params, lista, filtro);
    return montaRelatorioFormaPagamento(lista, addEnum, filtro);
  }

  /**
   * Assigns up to four species to columns 1 to 4 in row order, writing each description into
   * params as the title, and reserves column 5 for Outros. A species qualifies only if it is not
   * Outros, not yet placed, and its payment form is selected, so with no forms selected only
   * Outros exists. Example: rows with species A, B, A, C give 1=A, 2=B, 3=C, 5=Outros.
   */
  private Map<String, EspeciePagamentoEnum> montaPagamentoColuna(Map<String, Object> params, List<FaturamentoDiarioFormaPagamentoDTO> lista,
                                                                 FaturamentoDiarioFiltro filtro) {
    // Next free column number; it advances only when a species is placed, so columns 1 to 4 fill
    // without gaps.
    AtomicInteger count = new AtomicInteger(1);
    Map<String, EspeciePagamentoEnum> addEnum = new HashMap<>();

    lista
      .forEach(l -> {
        // Rewritten on every row, so the Outros entries exist exactly when the list has at least
        // one row; an empty list leaves both maps empty.
        params.put("pagamentoColuna5", EspeciePagamentoEnum.OUTROS.getDescricao());
        addEnum.put("pagamentoColuna5", EspeciePagamentoEnum.OUTROS);

        if (!EspeciePagamentoEnum.fromValue(l.getEspecie()).equals(EspeciePagamentoEnum.OUTROS)
          && !addEnum.containsValue(EspeciePagamentoEnum.fromValue(l.getEspecie()))
          && filtro.getFormasPagamento().size() > 0 &&
          filtro.getFormasPagamento().stream().anyMatch(fpA -> fpA.getId().equals(l.getFormaPagamentoId())) && count.get() <= 4) {
          addEnum.put("pagamentoColuna" + count.get(), EspeciePagamentoEnum.fromValue(l.getEspecie()));
          // The counter stops at column 4, so the pagamentoColuna5 key stays with Outros.
          params.put("pagamentoColuna" + count.getAndIncrement(), EspeciePagamentoEnum.fromValue(l.getEspecie()).getDescricao());
        }
      });

    return addEnum;
  }

  /**
   * For hour and date grouping each source row becomes its own report row with only its own value;
   * for day-of-week grouping the first row of each emission gathers the values of all rows sharing
   * it. Every value also enters valor5, which later keeps what the specific columns did not take,
   * and recebido sums the columns.
   */
  private List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> montaRelatorioFormaPagamento(List<FaturamentoDiarioFormaPagamentoDTO> lista,
                                                                                               Map<String, EspeciePagamentoEnum> addEnum,
                                                                                               FaturamentoDiarioFiltro filtro) {

    List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> formaPagamentoDadoRelatorios = new ArrayList<>();

    lista.forEach(li -> {
      FaturamentoDiarioFormaPagamentoDadosRelatorioDTO formaPagamentoDadoRelatorio = new FaturamentoDiarioFormaPagamentoDadosRelatorioDTO();

      if (filtro.getAgrupaFormaPagamentoPor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA.getValue())) {
        // Hour label from the first two characters of the time, e.g. "14:25:00" becomes "14
        // horas"; day-of-week grouping leaves this label unset.
        formaPagamentoDadoRelatorio.setHoraDiaSemanaMes(li.getHora().substring(0, 2).concat(" horas"));
      } else if (filtro.getAgrupaFormaPagamentoPor().equals(FaturamentoDiarioAgrupadoPorEnum.DATA.getValue())) {
        formaPagamentoDadoRelatorio.setHoraDiaSemanaMes(li.getEmissao());
      }

      // Outside hour and date grouping, a source row opens a new report row only if no existing
      // row's emission label starts with this row's emission. Later source rows with the same
      // emission add nothing on their own.
      if (formaPagamentoDadoRelatorios.isEmpty() || verificaHoraData(filtro) || formaPagamentoDadoRelatorios.stream().noneMatch(fpr -> fpr.getEmissao().startsWith(li.getEmissao().concat(" ")))) {
        Calendar emissao = DataHoraUtilitario.stringToCalendarDiaMesAno(li.getEmissao());
        // Outside date grouping the label is emission, space, first three letters of the weekday
        // description, space, time; date grouping keeps the bare emission. The emission must parse
        // with stringToCalendarDiaMesAno, since the weekday and the stored Calendar come from it.
        formaPagamentoDadoRelatorio.setEmissao(!filtro.getAgrupaFormaPagamentoPor().equals(FaturamentoDiarioAgrupadoPorEnum.DATA.getValue()) ?
          li.getEmissao()
            .concat(" ").concat(DiaSemanaAgendamentoIntegracaoDiaEnum.fromValue(emissao.get(Calendar.DAY_OF_WEEK)).getDescricao()
              .substring(0, 3)).concat(" ").concat(li.getHora()) : li.getEmissao());
        // This Calendar is the sort key below and the grouping key in
        // agrupaFormaPagamentoDadoRelatoriosPorData.
        formaPagamentoDadoRelatorio.setData(emissao);

        // The value goes to the first of columns 1 to 4 whose species matches, and only when
        // payment forms were selected; an unplaced species adds to none of them.
        if (verificaHoraData(filtro)) {
          if (addEnum.entrySet().stream().anyMatch(e -> e.getKey().equals("pagamentoColuna1") && e.getValue().equals(EspeciePagamentoEnum.fromValue(li.getEspecie())) && Objects.nonNull(filtro.getFormasPagamento()) && !filtro.getFormasPagamento().isEmpty())) {
            formaPagamentoDadoRelatorio.setValor1(li.getValor().setScale(2, RoundingMode.HALF_EVEN));
          } else if (addEnum.entrySet().stream().anyMatch(e -> e.getKey().equals("pagamentoColuna2") && e.getValue().equals(EspeciePagamentoEnum.fromValue(li.getEspecie())) && Objects.nonNull(filtro.getFormasPagamento()) && !filtro.getFormasPagamento().isEmpty())) {
            formaPagamentoDadoRelatorio.setValor2(li.getValor().setScale(2, RoundingMode.HALF_EVEN));
          } else if (addEnum.entrySet().stream().anyMatch(e -> e.getKey().equals("pagamentoColuna3") && e.getValue().equals(EspeciePagamentoEnum.fromValue(li.getEspecie())) && Objects.nonNull(filtro.getFormasPagamento()) && !filtro.getFormasPagamento().isEmpty())) {
            formaPagamentoDadoRelatorio.setValor3(li.getValor().setScale(2, RoundingMode.HALF_EVEN));
          } else if (addEnum.entrySet().stream().anyMatch(e -> e.getKey().equals("pagamentoColuna4") && e.getValue().equals(EspeciePagamentoEnum.fromValue(li.getEspecie())) && Objects.nonNull(filtro.getFormasPagamento()) && !filtro.getFormasPagamento().isEmpty())) {
            formaPagamentoDadoRelatorio.setValor4(li.getValor().setScale(2, RoundingMode.HALF_EVEN));
          }

          // valor5 takes every value first; the subtraction below leaves the remainder for Outros.
          formaPagamentoDadoRelatorio.setValor5(formaPagamentoDadoRelatorio.getValor5().add(li.getValor().setScale(2, RoundingMode.HALF_EVEN)));
        } else {
          // Scans the whole list for rows with the same emission text, this row included, so this
          // report row carries the day's totals; the work grows with the square of the row count.
          lista.forEach(li2 -> {
            if (li.getEmissao().equals(li2.getEmissao())) {
              if (addEnum.entrySet().stream().anyMatch(e -> e.getKey().equals("pagamentoColuna1") && e.getValue().equals(EspeciePagamentoEnum.fromValue(li2.getEspecie())) && Objects.nonNull(filtro.getFormasPagamento()) && !filtro.getFormasPagamento().isEmpty())) {
                formaPagamentoDadoRelatorio.setValor1(formaPagamentoDadoRelatorio.getValor1().add(li2.getValor().setScale(2, RoundingMode.HALF_EVEN)));
              } else if (addEnum.entrySet().stream().anyMatch(e -> e.getKey().equals("pagamentoColuna2") && e.getValue().equals(EspeciePagamentoEnum.fromValue(li2.getEspecie())) && Objects.nonNull(filtro.getFormasPagamento()) && !filtro.getFormasPagamento().isEmpty())) {
                formaPagamentoDadoRelatorio.setValor2(formaPagamentoDadoRelatorio.getValor2().add(li2.getValor().setScale(2, RoundingMode.HALF_EVEN)));
              } else if (addEnum.entrySet().stream().anyMatch(e -> e.getKey().equals("pagamentoColuna3") && e.getValue().equals(EspeciePagamentoEnum.fromValue(li2.getEspecie())) && Objects.nonNull(filtro.getFormasPagamento()) && !filtro.getFormasPagamento().isEmpty())) {
                formaPagamentoDadoRelatorio.setValor3(formaPagamentoDadoRelatorio.getValor3().add(li2.getValor().setScale(2, RoundingMode.HALF_EVEN)));
              } else if (addEnum.entrySet().stream().anyMatch(e -> e.getKey().equals("pagamentoColuna4") && e.getValue().equals(EspeciePagamentoEnum.fromValue(li2.getEspecie())) && Objects.nonNull(filtro.getFormasPagamento()) && !filtro.getFormasPagamento().isEmpty())) {
                formaPagamentoDadoRelatorio.setValor4(formaPagamentoDadoRelatorio.getValor4().add(li2.getValor().setScale(2, RoundingMode.HALF_EVEN)));
              }

              formaPagamentoDadoRelatorio.setValor5(formaPagamentoDadoRelatorio.getValor5().add(li2.getValor().setScale(2, RoundingMode.HALF_EVEN)));
            }
          });
        }

        // Com colunas específicas, "Outros" fica apenas com o que sobra das demais
        if (addEnum.size() >= 2) {
          formaPagamentoDadoRelatorio
            .setValor5(formaPagamentoDadoRelatorio.getValor5().subtract(formaPagamentoDadoRelatorio.getValor1()).subtract(formaPagamentoDadoRelatorio.getValor2()).subtract(formaPagamentoDadoRelatorio.getValor3()).subtract(formaPagamentoDadoRelatorio.getValor4()));
        }
        // After the reduction above the first five terms add back to the row total; valor6 is
        // never written in this class, so whatever the row holds there is added too.
        formaPagamentoDadoRelatorio.setRecebido(formaPagamentoDadoRelatorio.getValor1()
          .add(formaPagamentoDadoRelatorio.getValor2()).add(formaPagamentoDadoRelatorio.getValor3()).add(formaPagamentoDadoRelatorio.getValor4())
          .add(formaPagamentoDadoRelatorio.getValor5()).add(formaPagamentoDadoRelatorio.getValor6()));
        formaPagamentoDadoRelatorios.add(formaPagamentoDadoRelatorio);
      }

    });

    // Every grouping but hour is sorted by the emission Calendar; hour rows are merged per hour
    // and day and reordered in place instead.
    if (!filtro.getAgrupaFormaPagamentoPor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA.getValue())) {
      formaPagamentoDadoRelatorios.sort(Comparator.comparing(FaturamentoDiarioFormaPagamentoDadosRelatorioDTO::getData));
    } else {
      agrupaFormaPagamentoDadoRelatoriosPorData(formaPagamentoDadoRelatorios);
    }
    return formaPagamentoDadoRelatorios;
  }

  /**
   * Merges rows sharing both an hour label and an emission Calendar into one row, summing columns
   * 1 to 5 and recebido, then orders by hour with dates ascending inside each hour. Works in place
   * on the caller's list.
   */
  private void agrupaFormaPagamentoDadoRelatoriosPorData(List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> formaPagamentoDadoRelatorios) {
    formaPagamentoDadoRelatorios.sort(Comparator.comparing(FaturamentoDiarioFormaPagamentoDadosRelatorioDTO::getHoraDiaSemanaMes));
    // HashMap grouping drops any earlier order, which is why the result is sorted again at the
    // end.
    Map<String, List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO>> listaMap = formaPagamentoDadoRelatorios.stream()
      .collect(Collectors.groupingBy(FaturamentoDiarioFormaPagamentoDadosRelatorioDTO::getHoraDiaSemanaMes, Collectors.mapping((faturamentoDiarioFormaPagamentoDadosRelatorioDTO ->
        faturamentoDiarioFormaPagamentoDadosRelatorioDTO), Collectors.toList())));
    List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO> faturamentosFinais = new ArrayList<>();
    listaMap
      .forEach((hora, faturamentoDiarioFormaPagamentoDadosRelatorioDTOS) -> {
        Map<Calendar, List<FaturamentoDiarioFormaPagamentoDadosRelatorioDTO>> listaMapAgrupadoPorData =
          faturamentoDiarioFormaPagamentoDadosRelatorioDTOS.stream()
            .collect(Collectors.groupingBy(FaturamentoDiarioFormaPagamentoDadosRelatorioDTO::getData));
        listaMapAgrupadoPorData
          .forEach((data, faturamentosDaData) -> {
            FaturamentoDiarioFormaPagamentoDadosRelatorioDTO faturamentoAgrupadoPorData = new FaturamentoDiarioFormaPagamentoDadosRelatorioDTO();
            faturamentosDaData
              .forEach(o -> {
                // Columns 1 to 5 and recebido are summed; valor6 is not carried into the merged
                // row.
                faturamentoAgrupadoPorData.setValor1(faturamentoAgrupadoPorData.getValor1().add(o.getValor1()));
                faturamentoAgrupadoPorData.setValor2(faturamentoAgrupadoPorData.getValor2().add(o.getValor2()));
                faturamentoAgrupadoPorData.setValor3(faturamentoAgrupadoPorData.getValor3().add(o.getValor3()));
                faturamentoAgrupadoPorData.setValor4(faturamentoAgrupadoPorData.getValor4().add(o.getValor4()));
                faturamentoAgrupadoPorData.setValor5(faturamentoAgrupadoPorData.getValor5().add(o.getValor5()));
                faturamentoAgrupadoPorData.setRecebido(faturamentoAgrupadoPorData.getRecebido().add(o.getRecebido()));
                faturamentoAgrupadoPorData.setData(o.getData());
                // Keeps the first 15 characters, which drops the time from the "emission weekday
                // time" label when the emission text is ten characters; a label shorter than 15
                // characters throws here.
                faturamentoAgrupadoPorData.setEmissao(o.getEmissao().substring(0, 15));
                faturamentoAgrupadoPorData.setHoraDiaSemanaMes(hora);
              });
            faturamentosFinais.add(faturamentoAgrupadoPorData);
          });
      });

    // List.sort is stable, so sorting by date and then by hour keeps date order inside each hour:
    // (14h, day 2), (09h, day 1), (14h, day 1) ends as (09h, day 1), (14h, day 1), (14h, day 2).
    faturamentosFinais.sort(Comparator.comparing(FaturamentoDiarioFormaPagamentoDadosRelatorioDTO::getData));
    faturamentosFinais.sort(Comparator.comparing(FaturamentoDiarioFormaPagamentoDadosRelatorioDTO::getHoraDiaSemanaMes));

    // The caller keeps its own reference to this list, so the contents are replaced rather than a
    // new list returned.
    formaPagamentoDadoRelatorios.clear();
    formaPagamentoDadoRelatorios.addAll(faturamentosFinais);
  }

  /**
   * True for hour or date grouping, the two modes where each source row becomes its own report
   * row; it reads only the payment-form grouping field.
   */
  public Boolean verificaHoraData(FaturamentoDiarioFiltro filtro) {
    return filtro.getAgrupaFormaPagamentoPor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA.getValue()) ||
      filtro.getAgrupaFormaPagamentoPor().equals(FaturamentoDiarioAgrupadoPorEnum.DATA.getValue());
  }


  /**
   * Validates, loads rows, writes column titles, applies the hour window, builds one report row
   * per emission or per hour and emission, expands day-of-week grouping to calendar days, adds
   * zero rows, sorts, fills row totals, and exports with the day count of the period.
   */
  private String imprimirFaturamentoDiarioPorModalidade(FaturamentoDiarioFiltro filtro) throws IOException, JRException {
    validarFiltrosRelatorioPorModalidade(filtro);

    List<FaturamentoDiarioModalidadeDTO> faturamentoDiarioModalidadeDTOList = repositorio.listarFaturamentoDiarioPorModalidade(filtro);
    // Applied to the rows as loaded, before the hour window below narrows them.
    ListaUtilitario.retornaStatusCode204SeVazio(faturamentoDiarioModalidadeDTOList);

    List<FaturamentoDiarioModalidadeDadosRelatorioDTO> lista = new ArrayList<>();
    Map<String, Object> params = new HashMap<>();
    // Titles must be in params before rows are built, because column placement compares each
    // modality name with these entries.
    paramsNomeColunaRelatorio(params, filtro);

    // Same inclusive text comparison of times as the payment path, but without defaults: hour
    // grouping here needs both ends of the modality hour period.
    if (filtro.getAgrupaModalidadePor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA.getValue())) {
      String startDate = DataHoraUtilitario.formataHora(filtro.getPeriodoHorasModalidade().getStartDate());
      String endDate = DataHoraUtilitario.formataHora(filtro.getPeriodoHorasModalidade().getEndDate());
      faturamentoDiarioModalidadeDTOList = faturamentoDiarioModalidadeDTOList.stream()
        .filter(f -> f.getHora().compareTo(startDate) >= 0 && f.getHora().compareTo(endDate) <= 0)
        .collect(Collectors.toList());
    }

    montaDadosRelatorioFaturamentoDiarioPorModalidade(faturamentoDiarioModalidadeDTOList, lista, params, filtro);
    List<FaturamentoDiarioModalidadeDadosRelatorioDTO> formaPagamentosComIntervalo =
      filtro.getAgrupaModalidadePor().equals(FaturamentoDiarioAgrupadoPorEnum.DIA_DA_SEMANA.getValue()) ?
        addIntervaloDataModalidade(lista, filtro) : lista;
    StringBuilder resumo = new StringBuilder();
    montarResumo(filtro, resumo, "modalidade");

    // Every date of the emission period, used for zero rows and for the quandidadeDias parameter.
    List<Date> intervaloDatas = DataHoraUtilitario.retornaIntervaloEntreDatas(filtro.getEmissaoModalidade().getStartDate().getTime(),
      filtro.getEmissaoModalidade().getEndDate().getTime());

    // Zero rows are added only for day-of-week grouping with at least one weekday chosen, appended
    // to the list that is exported.
    if (!filtro.getDiaSemanaModalidade().isEmpty() &&
      filtro.getAgrupaModalidadePor().equals(FaturamentoDiarioAgrupadoPorEnum.DIA_DA_SEMANA.getValue())) {
      preencheRelatorioFaturamentoPorModalidadeComZeros(faturamentoDiarioModalidadeDTOList, formaPagamentosComIntervalo, intervaloDatas);
    }

    // With hour grouping nothing was expanded, so lista and formaPagamentosComIntervalo are the
    // same list and sorting lista orders the export.
    if (filtro.getAgrupaModalidadePor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA.getValue())) {
      lista.sort(Comparator.comparing(FaturamentoDiarioModalidadeDadosRelatorioDTO::getHoraDiaSemanaMes));
    } else {
      formaPagamentosComIntervalo.sort(Comparator.comparing(FaturamentoDiarioModalidadeDadosRelatorioDTO::getData));
    }

    // Runs after expansion and zero rows, so every exported row gets its totals.
    calcularTotalizadoresPorLinha(formaPagamentosComIntervalo);

    params.put("quandidadeDias", intervaloDatas.size());

    return exportReport(ReportModelEnum.FATURAMENTO_DIARIO_MODALIDADE_MODELO_AGRUPADO,
      formaPagamentosComIntervalo, resumo.toString(), params, filtro.getFormatoExtensao());
  }

  /**
   * For each row, totalDia, qdeDia and mediaDia become the sums of value, quantity and average
   * over the five columns; column values 100, 50, 0, 0 and 25 give totalDia 175.
   * calcularMediaTotalDia then runs on every row after all sums are set. The AtomicReference
   * holders only let the lambda reassign; nothing runs concurrently.
   */
  private void calcularTotalizadoresPorLinha(List<FaturamentoDiarioModalidadeDadosRelatorioDTO> lista) {
    lista.forEach(f -> {
      AtomicReference<BigDecimal> total = new AtomicReference<>(f.getColuna1().getValor());
      AtomicReference<BigDecimal> quantidade = new AtomicReference<>(f.getColuna1().getQde());
      AtomicReference<BigDecimal> media = new AtomicReference<>(f.getColuna1().getMedia());
      total
        .set(total.get()
          .add(f.getColuna2().getValor())
          .add(f.getColuna3().getValor())
          .add(f.getColuna4().getValor())
          .add(f.getColuna5().getValor()));
      quantidade
        .set(quantidade.get()
          .add(f.getColuna2().getQde())
          .add(f.getColuna3().getQde())
          .add(f.getColuna4().getQde())
          .add(f.getColuna5().getQde()));
      media
        .set(media.get()
          .add(f.getColuna2().getMedia())
          .add(f.getColuna3().getMedia())
          .add(f.getColuna4().getMedia())
          .add(f.getColuna5().getMedia()));

      f.setTotalDia(total.get());
      f.setQdeDia(quantidade.get());
      f.setMediaDia(media.get());
    });

    lista.forEach(FaturamentoDiarioModalidadeDadosRelatorioDTO::calcularMediaTotalDia);
  }

  /**
   * Passes only when the modality emission period and both ends are present; the day list,
   * expansion and summary all read them.
   */
  private void validarFiltrosRelatorioPorModalidade(FaturamentoDiarioFiltro filtro) {
    if (!Objects.isNull(filtro.getEmissaoModalidade()) && !Objects.isNull(filtro.getEmissaoModalidade().getStartDate())
      && !Objects.isNull(filtro.getEmissaoModalidade().getEndDate())) {
      return;
    }

    throw new ValidacaoException("Deve informar a data de competência, emissão, inclusão ou de vencimento para consultar.");
  }

  // Acrescenta linhas zeradas para os dias do intervalo que não tiveram faturamento
  private void preencheRelatorioFaturamentoPorModalidadeComZeros(List<FaturamentoDiarioModalidadeDTO> faturamentoDiarioModalidadeDTOList,
                                                                 List<FaturamentoDiarioModalidadeDadosRelatorioDTO> lista, List<Date> intervaloDatas) {
    List<String> dateList = new ArrayList<>();
    List<String> dataEmitidas = faturamentoDiarioModalidadeDTOList.stream().map(FaturamentoDiarioModalidadeDTO::getEmissao).distinct().collect(Collectors.toList());
    intervaloDatas.forEach(date -> dateList.add(DataHoraUtilitario.retornaDataAnoMesDia(date)));
    // remove drops the first equal entry; the day list holds each date once and emissions are
    // distinct, so each billed day is removed at most once.
    dataEmitidas.forEach(dateList::remove);
    dateList
      .forEach(date -> {
        FaturamentoDiarioModalidadeDadosRelatorioDTO dadosZerados = new FaturamentoDiarioModalidadeDadosRelatorioDTO();
        FaturamentoDiarioModalidadeDadosColunaRelatorioDTO valoresZerados = new FaturamentoDiarioModalidadeDadosColunaRelatorioDTO(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);

        dadosZerados.setData(date);
        // true selects the year-month-day parser, matching the format of these date strings.
        dadosZerados.setDiaSemana(getDiaSemanaReduzido(date, true));
        dadosZerados.setColuna1(valoresZerados);
        dadosZerados.setColuna2(valoresZerados);
        dadosZerados.setColuna3(valoresZerados);
        dadosZerados.setColuna4(valoresZerados);
        dadosZerados.setColuna5(valoresZerados);
        dadosZerados.setTotalDia(BigDecimal.ZERO);
        dadosZerados.setQdeDia(BigDecimal.ZERO);
        dadosZerados.setMediaDia(BigDecimal.ZERO);

        lista.add(dadosZerados);
      });
  }

  /**
   * Formats the date as year-month-day and parses it back, then formats it with formataDataPerfil
   * and reads the short weekday with the report-format parser; the result is compared with the
   * first three letters of selected weekday names.
   */
  private String retornaDiaDaSemanaAbreviado(Date diaDaSemana) {
    Calendar novaData = DataHoraUtilitario.stringToCalendarAnoMesDia(DataHoraUtilitario.retornaDataAnoMesDia(diaDaSemana));
    return getDiaSemanaReduzido(DataHoraUtilitario.formataDataPerfil(novaData), false);
  }

  /**
   * Report-format date, a space and the three-letter weekday; empty day rows carry this as their
   * label.
   */
  private String getDataEhDiaSemana(Date date) {
    return DataHoraUtilitario.formataDataParaRelatorio(date)
      .concat(" ")
      .concat(getDiaSemanaReduzido(DataHoraUtilitario.formataDataParaRelatorio(date), false));
  }

  /**
   * isModalidade picks the parser: year-month-day text for modality emissions, report format
   * otherwise. The Calendar weekday, 1 for Sunday to 7 for Saturday, maps through
   * DiaSemanaAgendamentoIntegracaoDiaEnum and is cut to three letters, so each description needs
   * at least three characters.
   */
  private String getDiaSemanaReduzido(String date, boolean isModalidade) {
    Calendar emissaoCal = isModalidade ? DataHoraUtilitario.stringToCalendarAnoMesDia(date) : DataHoraUtilitario.stringToCalendarRelatorio(date);
    return DiaSemanaAgendamentoIntegracaoDiaEnum.fromValue(emissaoCal.get(Calendar.DAY_OF_WEEK)).getDescricao().substring(0, 3);
  }

  /**
   * Same day-by-day expansion as addIntervaloEmissao, but matching and labelling through the data
   * field and filtering by the modality weekday selection.
   */
  private List<FaturamentoDiarioModalidadeDadosRelatorioDTO> addIntervaloDataModalidade(List<FaturamentoDiarioModalidadeDadosRelatorioDTO> listaMovimentacoes,
                                                                       FaturamentoDiarioFiltro filtro) {
    List<FaturamentoDiarioModalidadeDadosRelatorioDTO> listaComIntervalo = new ArrayList<>();
    try {
      // The day range is read from getEmissaoModalidade. If that is null, the catch below returns
      // the rows unexpanded.
      Date startDate = filtro.getEmissaoModalidade().getStartDate().getTime();
      Date endDate = filtro.getEmissaoModalidade().getEndDate().getTime();
      Calendar cal = DataHoraUtilitario.dataUTC();
      cal.setTime(startDate);
      // End bound exclusive as in the payment path: with equal times of day the end day gets no
      // row.
      for (Date date = startDate; date.compareTo(endDate) < 0; date = cal.getTime()) {
        FaturamentoDiarioModalidadeDadosRelatorioDTO[] linha = new FaturamentoDiarioModalidadeDadosRelatorioDTO[]{new FaturamentoDiarioModalidadeDadosRelatorioDTO()};

        if(!listaMovimentacoes.isEmpty()) {
          Date finalDate = date;
          FaturamentoDiarioModalidadeDadosRelatorioDTO vazio = linha[0];
          listaMovimentacoes
            .forEach(f -> {
              // Last matching row wins; until one matches, the placeholder only gets the date and
              // short weekday as its data.
              if(DataHoraUtilitario.stringToCalendarRelatorio(f.getData()).equals(DataHoraUtilitario.stringToCalendarRelatorio(DataHoraUtilitario.formataDataParaRelatorio(finalDate)))){
                linha[0] = f;
              }else if(linha[0] == vazio){
                linha[0].setData(getDataEhDiaSemana(finalDate));
              }
            });
        }else{
          linha[0].setData(getDataEhDiaSemana(date));
        }
        // Weekday entries sharing the same first three letters add the same day's row more than
        // once.
        if (!filtro.getDiaSemanaModalidade().isEmpty()) {
          Date diaDaSemana = date;
          List<FaturamentoDiarioModalidadeDadosRelatorioDTO> finalListaComIntervalo = listaComIntervalo;
          filtro.getDiaSemanaModalidade().forEach(f -> {
            if (f.getNome().substring(0, 3).equals(retornaDiaDaSemanaAbreviado(diaDaSemana))) {
              finalListaComIntervalo.add(linha[0]);
            }
          });
        } else {
          listaComIntervalo.add(linha[0]);
        }
        cal.add(Calendar.DATE, 1);
      }
    } catch (Exception e) {
      // Any exception returns the input rows unexpanded.
      listaComIntervalo = listaMovimentacoes;
    }

    if(listaComIntervalo.isEmpty()){
      ListaUtilitario.retornaStatusCode204SeVazio(listaMovimentacoes);
    }

    return listaComIntervalo;
  }

  /**
   * Buckets rows by the first two characters of their time for hour grouping, otherwise by
   * emission; with hour grouping each bucket is first merged per emission and modality. Each
   * emission bucket, or each hour and emission pair, then yields one report row via
   * preencherCamposFaturamentoDiarioPorModalidade.
   */
  private void montaDadosRelatorioFaturamentoDiarioPorModalidade(List<FaturamentoDiarioModalidadeDTO> faturamentoDiarioModalidadeDTOList,
                                                                 List<FaturamentoDiarioModalidadeDadosRelatorioDTO> lista, Map<String, Object> params,
                                                                 FaturamentoDiarioFiltro filtro) {
    Map<String, List<FaturamentoDiarioModalidadeDTO>> listaAgrupadaPorData;
    if (filtro.getAgrupaModalidadePor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA.getValue())) {
      listaAgrupadaPorData = faturamentoDiarioModalidadeDTOList
        .stream()
        .collect(Collectors.groupingBy(faturamentoDiarioModalidadeDTO -> faturamentoDiarioModalidadeDTO.getHora().substring(0, 2), Collectors.toList()));
    } else {
      listaAgrupadaPorData = faturamentoDiarioModalidadeDTOList
        .stream()
        .collect(Collectors.groupingBy(FaturamentoDiarioModalidadeDTO::getEmissao, Collectors.toList()));
    }

    // Keys of the title entries in params for columns 1 to 4; the Outros key only names the
    // accumulator entry in colunasMap.
    String COLUNA_1 = "nomeColuna1";
    String COLUNA_2 = "nomeColuna2";
    String COLUNA_3 = "nomeColuna3";
    String COLUNA_4 = "nomeColuna4";
    String COLUNA_5_OUTROS = "nomeColunaOutros";

    // Accumulator shared across calls; preencherCamposFaturamentoDiarioPorModalidade clears it at
    // the start of each report row.
    Map<String, FaturamentoDiarioModalidadeDadosColunaRelatorioDTO> colunasMap = new HashMap<>();

    if (filtro.getAgrupaModalidadePor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA.getValue())) {
      listaAgrupadaPorData
        .forEach((key, values) -> {
          Map<String, List<FaturamentoDiarioModalidadeDTO>> valoresAgrupadosPorData = values
            .stream()
            .collect(Collectors.groupingBy(FaturamentoDiarioModalidadeDTO::getEmissao, Collectors.toList()));

          List<FaturamentoDiarioModalidadeDTO> faturamentosAgrupadosPorData = new ArrayList<>();

          valoresAgrupadosPorData
            .forEach((data, faturamentoDiarioModalidadeDTOS) -> {
              FaturamentoDiarioModalidadeDTO faturamentoAgrupado = new FaturamentoDiarioModalidadeDTO();
              faturamentoAgrupado.setQuantidade(0L);
              faturamentoAgrupado.setValor(BigDecimal.ZERO);
              faturamentoAgrupado.setMedia(BigDecimal.ZERO);

              faturamentoDiarioModalidadeDTOS
                .forEach(faturamentoDiarioModalidadeDTO -> {
                  // faturamentoAgrupado is fed only when it already carries a modality name equal
                  // to the row's; otherwise the row goes to the accumulator for its emission and
                  // modality, created with zero quantity, value and average on first use.
                  if (Objects.nonNull(faturamentoAgrupado.getNomeModalidade()) && faturamentoAgrupado.getNomeModalidade().equals(faturamentoDiarioModalidadeDTO.getNomeModalidade())) {
                    criarFaturamentoDiarioModalidadeAgrupado(faturamentoDiarioModalidadeDTO, faturamentoAgrupado);
                  } else {
                    FaturamentoDiarioModalidadeDTO faturamentoAgrupadoModalidade = faturamentosAgrupadosPorData.stream()
                      .filter(a -> Objects.equals(a.getEmissao(), data) && Objects.equals(a.getNomeModalidade(), faturamentoDiarioModalidadeDTO.getNomeModalidade()))
                      .findFirst().orElse(null);
                    if (Objects.isNull(faturamentoAgrupadoModalidade)) {
                      faturamentoAgrupadoModalidade = new FaturamentoDiarioModalidadeDTO();
                      faturamentoAgrupadoModalidade.setQuantidade(0L);
                      faturamentoAgrupadoModalidade.setValor(BigDecimal.ZERO);
                      faturamentoAgrupadoModalidade.setMedia(BigDecimal.ZERO);
                      faturamentosAgrupadosPorData.add(faturamentoAgrupadoModalidade);
                    }
                    criarFaturamentoDiarioModalidadeAgrupado(faturamentoDiarioModalidadeDTO, faturamentoAgrupadoModalidade);
                  }
                });

              // Kept only if it gained an emission, that is, only if the branch above ever fed it.
              if (Objects.nonNull(faturamentoAgrupado.getEmissao())) {
                faturamentosAgrupadosPorData.add(faturamentoAgrupado);
              }
            });

          // The bucket list inside the map is refilled in place, so the second pass sees merged
          // rows instead of raw ones.
          values.clear();
          values.addAll(faturamentosAgrupadosPorData);
        });
    }

    listaAgrupadaPorData
      .forEach((key, values) -> {
        if (filtro.getAgrupaModalidadePor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA.getValue())) {
          // For hour grouping each emission inside the hour bucket becomes a separate report row.
          values
            .stream()
            .collect(Collectors.groupingBy(FaturamentoDiarioModalidadeDTO::getEmissao, Collectors.toList()))
            .forEach((s, faturamentoDiarioModalidadeDTOS) ->
              preencherCamposFaturamentoDiarioPorModalidade(colunasMap, faturamentoDiarioModalidadeDTOS, filtro, params, key,
                COLUNA_1, COLUNA_2, COLUNA_3, COLUNA_4, COLUNA_5_OUTROS, lista)
            );
        } else {
          preencherCamposFaturamentoDiarioPorModalidade(colunasMap, values, filtro, params, key,
            COLUNA_1, COLUNA_2, COLUNA_3, COLUNA_4, COLUNA_5_OUTROS, lista);
        }
      });
  }

  private void preencherCamposFaturamentoDiarioPorModalidade(Map<String, FaturamentoDiarioModalidadeDadosColunaRelatorioDTO> colunasMap,
                                                             List<FaturamentoDiarioModalidadeDTO> values, FaturamentoDiarioFiltro filtro,
                                                             Map<String, Object> params, String key,
                                                             String COLUNA_1, String COLUNA_2, String COLUNA_3,
                                                             String COLUNA_4, String COLUNA_5_OUTROS,
                                                             List<FaturamentoDiarioModalidadeDadosRelatorioDTO> lista) {
    // Column sums restart for each report row.
    colunasMap.clear();
    FaturamentoDiarioModalidadeDadosRelatorioDTO dados = new FaturamentoDiarioModalidadeDadosRelatorioDTO();
    // One zero column object starts all five columns; retornaColuna replaces a column with a new
    // object rather than changing it.
    FaturamentoDiarioModalidadeDadosColunaRelatorioDTO modeloZerado = new FaturamentoDiarioModalidadeDadosColunaRelatorioDTO(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
    dados.setColuna1(modeloZerado);
    dados.setColuna2(modeloZerado);
    dados.setColuna3(modeloZerado);
    dados.setColuna4(modeloZerado);
    dados.setColuna5(modeloZerado);
    values
      .forEach((FaturamentoDiarioModalidadeDTO v) -> {
        // For hour grouping the row's own emission is the date, otherwise the bucket key; each
        // source row rewrites these fields, so the last one decides.
        dados.setData(filtro.getAgrupaModalidadePor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA.getValue()) ? v.getEmissao() : key);
        dados.setDiaSemana(getDiaSemanaReduzido(filtro.getAgrupaModalidadePor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA.getValue()) ? v.getEmissao() : key, true));

        // Day-of-week rows get no label; hour rows read like "14 horas", date rows show the
        // emission.
        if (!filtro.getAgrupaModalidadePor().equals(FaturamentoDiarioAgrupadoPorEnum.DIA_DA_SEMANA.getValue())) {
          dados.setHoraDiaSemanaMes(filtro.getAgrupaModalidadePor().equals(FaturamentoDiarioAgrupadoPorEnum.HORA.getValue()) ? key.concat(" horas") : key);
        }

        // A modality goes to the first of columns 1 to 4 whose title equals its name; anything
        // else, including every modality when no titles were written, is summed under Outros in
        // column 5.
        if (params.containsKey(COLUNA_1) && params.get(COLUNA_1).equals(v.getNomeModalidade())) {
          dados.setColuna1(retornaColuna(COLUNA_1, colunasMap, v));
        } else if (params.containsKey(COLUNA_2) && params.get(COLUNA_2).equals(v.getNomeModalidade())) {
          dados.setColuna2(retornaColuna(COLUNA_2, colunasMap, v));
        } else if (params.containsKey(COLUNA_3) && params.get(COLUNA_3).equals(v.getNomeModalidade())) {
          dados.setColuna3(retornaColuna(COLUNA_3, colunasMap, v));
        } else if (params.containsKey(COLUNA_4) && params.get(COLUNA_4).equals(v.getNomeModalidade())) {
          dados.setColuna4(retornaColuna(COLUNA_4, colunasMap, v));
        } else {
          dados.setColuna5(retornaColuna(COLUNA_5_OUTROS, colunasMap, v));
        }
      });
    // Totals start at zero and are filled later by calcularTotalizadoresPorLinha.
    dados.setTotalDia(BigDecimal.ZERO);
    dados.setQdeDia(BigDecimal.ZERO);
    dados.setMediaDia(BigDecimal.ZERO);
    lista.add(dados);
  }

  /**
   * Name, time, emission and data are overwritten by the latest row; value and quantity are summed
   * and the average recomputed as value over quantity with one decimal rounded down. Values 100
   * and 50 with quantities 2 and 2 give 150 / 4 = 37.5; 100 / 3 gives 33.3. A total quantity of
   * zero makes the division throw ArithmeticException.
   */
  private void criarFaturamentoDiarioModalidadeAgrupado(FaturamentoDiarioModalidadeDTO faturamentoDiarioModalidadeDTO, FaturamentoDiarioModalidadeDTO faturamentoAgrupadoModalidade) {

    faturamentoAgrupadoModalidade.setNomeModalidade(faturamentoDiarioModalidadeDTO.getNomeModalidade());
    faturamentoAgrupadoModalidade.setHora(faturamentoDiarioModalidadeDTO.getHora());
    faturamentoAgrupadoModalidade.setEmissao(faturamentoDiarioModalidadeDTO.getEmissao());
    faturamentoAgrupadoModalidade.setData(faturamentoDiarioModalidadeDTO.getData());
    faturamentoAgrupadoModalidade.setValor(faturamentoAgrupadoModalidade.getValor().add(faturamentoDiarioModalidadeDTO.getValor()));
    faturamentoAgrupadoModalidade.setQuantidade(Long.sum(faturamentoAgrupadoModalidade.getQuantidade(), faturamentoDiarioModalidadeDTO.getQuantidade()));
    faturamentoAgrupadoModalidade.setMedia(faturamentoAgrupadoModalidade.getValor().divide(BigDecimal.valueOf(faturamentoAgrupadoModalidade.getQuantidade()), 1, RoundingMode.DOWN));

  }

  /**
   * The first row in a column creates the entry from its value, quantity and average, rounded to
   * two decimals half-even; later rows replace it with a new object holding the sums. Averages are
   * summed, not averaged: 10.00 and 20.00 give 30.00.
   */
  private FaturamentoDiarioModalidadeDadosColunaRelatorioDTO retornaColuna(String colunaName, Map<String, FaturamentoDiarioModalidadeDadosColunaRelatorioDTO> colunasMap,
                                                                           FaturamentoDiarioModalidadeDTO v) {

    if (!colunasMap.containsKey(colunaName)) {
      FaturamentoDiarioModalidadeDadosColunaRelatorioDTO coluna = new FaturamentoDiarioModalidadeDadosColunaRelatorioDTO();
      coluna.setValor(v.getValor().setScale(2, RoundingMode.HALF_EVEN));
      coluna.setQde(new BigDecimal(v.getQuantidade()));
      coluna.setMedia(v.getMedia().setScale(2, RoundingMode.HALF_EVEN));
      colunasMap.put(colunaName, coluna);
    } else {
      FaturamentoDiarioModalidadeDadosColunaRelatorioDTO colunaMap = colunasMap.get(colunaName);
      FaturamentoDiarioModalidadeDadosColunaRelatorioDTO coluna = new FaturamentoDiarioModalidadeDadosColunaRelatorioDTO();
      coluna.setValor(colunaMap.getValor().add(v.getValor().setScale(2, RoundingMode.HALF_EVEN)));
      coluna.setQde(colunaMap.getQde().add(new BigDecimal(v.getQuantidade())));
      coluna.setMedia(colunaMap.getMedia().add(v.getMedia().setScale(2, RoundingMode.HALF_EVEN)));
      colunasMap.put(colunaName, coluna);
    }
    return colunasMap.get(colunaName);
  }

  /**
   * Writes nomeColuna1, nomeColuna2 and onward with modality names in the order the service
   * returns them, plus nomeColuna5 as "Outros"; nothing is written when the service returns none,
   * and names only when the filter lists modalities. Placement matches only keys 1 to 4.
   */
  private void paramsNomeColunaRelatorio(Map params, FaturamentoDiarioFiltro filtro) {
    List<ModalidadeDTO> modalidadeDTOList = getModalidades(filtro);
    AtomicInteger contador = new AtomicInteger();

    contador.set(1);
    modalidadeDTOList.forEach(m -> {
      params.put("nomeColuna5", "Outros");
      if (filtro.getModalidades().size() > 0) {
        params.put("nomeColuna".concat(String.valueOf(contador.get())), m.getNome());
      }

      contador.getAndIncrement();
    });
  }

  /**
   * Copies the selected modality ids into the filter's ids field, changing the filter passed in,
   * then asks ModalidadeServico for matches; the result is cast unchecked, so it must hold
   * ModalidadeDTO items.
   */
  private List<ModalidadeDTO> getModalidades(FaturamentoDiarioFiltro filtro) {
    List<Long> modalidadeIds = new ArrayList<>();
    filtro.getModalidades().forEach(m -> modalidadeIds.add(m.getId()));
    filtro.setIds(modalidadeIds);
    APIRetorno retorno = (APIRetorno) modalidadeServico.buscarComFiltro(filtro);
    return (List) retorno.getResultado();
  }
}
