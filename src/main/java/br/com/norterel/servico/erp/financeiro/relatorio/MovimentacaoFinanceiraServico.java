/*
 * Builds financial movement reports from the rows the repository loads for a filter, either as a
 * rendered report or as a grid payload. Both public entry points first reject a filter that has no
 * complete date range and no numeroNf. They then load rows with a fresh StringBuilder, whose final
 * text the rendered path passes on to the export. The rendered path picks a report model from the
 * filter. The position and natureza-grouping models sort the rows and collapse them into summed
 * rows per natureza partition and grouping nome. The natureza model folds each group into credit,
 * debit and balance totals, and the emission model keeps the rows as loaded. The analytic path
 * copies rows into flatter DTOs, sorts them by group and order keys, and returns them with column
 * definitions and the grouping field name.
 */
package br.com.norterel.servico.erp.financeiro.relatorio;

import br.com.quademex.report.ReportPrinting;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.comum.DynamicDto;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.iterator.AggregationTypeEnum;
import br.com.norterel.modelo.comum.iterator.UIGridcolumnDefsDTO;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.financeiro.dto.relatorio.MovimentacaoFinanceiraAnaliticaDTO;
import br.com.norterel.modelo.erp.financeiro.dto.relatorio.MovimentacaoFinanceiraDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TituloPagarStatusEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.MovimentacaoFinanceiraAgrupadoPorEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.MovimentacaoFinanceiraModeloEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.relatorio.movimentacaofinanceira.MovimentacaoFinanceiraOrdenarPorEnum;
import br.com.norterel.modelo.erp.financeiro.filtro.Relatorio.MovimentacaoFinanceiraFiltro;
import br.com.norterel.repositorio.erp.financeiro.relatorio.MovimentacaoFinanceiraRepositorio;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service whose rendering is done by exportReport, inherited from ReportPrinting. This
 * class only validates, loads and reshapes the rows it hands over. Every method reads the filter
 * without changing it, and montarResumo is the only step that changes rows it did not create
 * itself.
 */
@Service
public class MovimentacaoFinanceiraServico extends ReportPrinting {

    /**
     * This is the single row source; both public methods call listarMovimentacaoFinanceira with
     * the filter and a new StringBuilder.
     */
    private final MovimentacaoFinanceiraRepositorio repositorio;

    /**
     * Constructor injection; the field is final, so the repository stays fixed for the life of the
     * service.
     */
    public MovimentacaoFinanceiraServico(MovimentacaoFinanceiraRepositorio repositorio) {
        this.repositorio = repositorio;
    }

    /**
     * The read-only transaction covers loading and all in-memory reshaping, up to and including
     * the export call.
     */
    @Transactional(readOnly = true)
    public String imprimir(MovimentacaoFinanceiraFiltro filtro) throws IOException, JRException {
        // Fails before any query when the filter lacks both a usable date range and a numeroNf.
        validate(filtro);
        // The same builder goes to the repository, and its text is later passed to exportReport;
        // no step in this class appends to it.
        StringBuilder resumo = new StringBuilder();
        List<MovimentacaoFinanceiraDTO> lista = repositorio.listarMovimentacaoFinanceira(filtro, resumo);
        // The emptiness check sees the rows as loaded, before regrouping, so rows that are later
        // filtered out during grouping do not trigger it.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        ReportModelEnum modelo = this.getModelo(filtro);
        // Both summary models share one path. Sorting comes first because agruparPorConta takes
        // each group's first row as its representative. Example: three FAVORECIDO rows with the
        // same pessoa nome and natureza ENTRADA become one row holding their sums.
        if (modelo.equals(ReportModelEnum.MOVIMENTACAO_FINANCEIRA_MODELO_POSICAO) ||
            modelo.equals(ReportModelEnum.MOVIMENTACAO_FINANCEIRA_MODELO_AGRUPAMENTO_NATUREZA)) {
            lista = this.agruparEhOrdenar(filtro, lista, resumo);
            lista = this.agruparPorConta(lista, filtro);
        }
        // The natureza model replaces the rows with one totals row per group key. The emission
        // model skips both branches and keeps the rows in repository order.
        if (modelo.equals(ReportModelEnum.MOVIMENTACAO_FINANCEIRA_MODELO_NATUREZA)) {
            lista = this.ajustesModeloNatureza(lista, filtro);
        }
        // Runs after regrouping, so summary rows get a resumo built from the values carried into
        // them.
        montarResumo(lista);
        Map<String, Object> params = new HashMap<>();
        // AGRUPADOR holds the numeric agruparPor value as text, not an enum name. ROW_COUNT is the
        // size after regrouping, so for summary models it counts summary rows, not loaded rows.
        params.put("AGRUPADOR", filtro.getAgruparPor().toString());
        params.put("ROW_COUNT", lista.size());
        return exportReport(modelo, lista, resumo.toString(), params, filtro.getFormatoExtensao());
    }

    /**
     * Read-only transaction for the load and the in-memory sort of the grid rows.
     */
    @Transactional(readOnly = true)
    public Map<String, Object> imprimirAnalitico(MovimentacaoFinanceiraFiltro filtro) {
        validate(filtro);
        StringBuilder resumo = new StringBuilder();
        // Each loaded row is copied field by field into the analytic DTO. The arguments are
        // positional, so their order must follow that constructor's parameter order.
        List<MovimentacaoFinanceiraAnaliticaDTO> lista = repositorio.listarMovimentacaoFinanceira(filtro, resumo).stream().map(m -> new MovimentacaoFinanceiraAnaliticaDTO(m.getCodigo()
            , m.getSituacao()
            , m.getInclusao(), m.getEstabelecimento(), m.getPessoa(), m.getConta(), m.getFormaPagamento(), m.getContaGerencia()
            , m.getDocumentoOrigemTipo(), m.getNatureza(), m.getValorBruto(), m.getAcrescimo(), m.getDesconto()
            , m.getValorLiquido(), m.getValorLiquidado(), m.getObservacao(), m.getEmissao()
            , m.getCompetencia(), m.getLiquidacao(), m.getVencimento())).collect(Collectors.toList());
        // Rows are only sorted here, never summed, so the grid gets one entry per loaded row; the
        // column definitions mark the money columns for SUM aggregation.
        lista = this.agrupaListaAnalitica(lista, filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        // The payload is a map with the keys lista, colunas and campoAgrupamento. campoAgrupamento
        // names the same field that agrupaListaAnalitica uses as its first sort key.
        return DynamicDto.builder().property("lista", lista).property("colunas", retornaColunas()).property("campoAgrupamento", retornaCampoAgrupamentoAnalitico(filtro)).build().dto();
    }

    /**
     * A date range counts as filled only when both its start and end are set. Competência counts
     * when either its initial or its final value is set. Example: an emissao start with no end and
     * nothing else gives datasNaoPreenchida true, so the call fails unless numeroNf is non-null.
     */
    private void validate(MovimentacaoFinanceiraFiltro filtro) {
        boolean datasNaoPreenchida = ((Objects.isNull(filtro.getEmissao()) || Objects.isNull(filtro.getEmissao().getStartDate()) || Objects.isNull(filtro.getEmissao().getEndDate()))
            && (Objects.isNull(filtro.getVencimento()) || Objects.isNull(filtro.getVencimento().getStartDate()) || Objects.isNull(filtro.getVencimento().getEndDate()))
            &&  (Objects.isNull(filtro.getInclusao()) || Objects.isNull(filtro.getInclusao().getStartDate()) || Objects.isNull(filtro.getInclusao().getEndDate()))
            && (Objects.isNull(filtro.getCompetenciaInicial()) || Objects.isNull(filtro.getCompetenciaInicial()))
            && (Objects.isNull(filtro.getCompetenciaFinal()) || Objects.isNull(filtro.getCompetenciaFinal())));
        // A non-null numeroNf by itself is enough to lift the date requirement.
        boolean isFiltroNumeroNf = (Objects.nonNull(filtro.getNumeroNf()));

        if (datasNaoPreenchida && !isFiltroNumeroNf) {
            throw new AplicacaoException("Deve informar a data de competência, emissão, inclusão ou de vencimento para consultar.");
        }
    }

    /**
     * Maps agruparPor to the enum name of the grouping field. CONTA, NATUREZA and any other
     * constant all fall back to CONTA's name, which is the same fallback agrupaListaAnalitica
     * sorts by.
     */
    private String retornaCampoAgrupamentoAnalitico (MovimentacaoFinanceiraFiltro filtro) {
        String campo;
        switch (MovimentacaoFinanceiraAgrupadoPorEnum.fromValue(filtro.getAgruparPor())) {
            case ESTABELECIMENTO:
                campo = MovimentacaoFinanceiraAgrupadoPorEnum.ESTABELECIMENTO.getName();
                break;
            case FAVORECIDO:
                campo = MovimentacaoFinanceiraAgrupadoPorEnum.FAVORECIDO.getName();
                break;
            case FORMA_DE_PAGAMENTO:
                campo = MovimentacaoFinanceiraAgrupadoPorEnum.FORMA_DE_PAGAMENTO.getName();
                break;
            default:
                campo = MovimentacaoFinanceiraAgrupadoPorEnum.CONTA.getName();
                break;
        }
        return campo;
    }

    /**
     * Sorts analytic rows by a group key and then an order key, both read from the filter on each
     * comparison. Keys are compared as Strings in natural order, so the estabelecimento, pessoa or
     * conta used as a key must be non-null. Only a missing formaPagamento is mapped to an empty
     * string, which sorts before any name.
     */
    private List<MovimentacaoFinanceiraAnaliticaDTO> agrupaListaAnalitica (List<MovimentacaoFinanceiraAnaliticaDTO> lista, MovimentacaoFinanceiraFiltro filtro) {

        Comparator<MovimentacaoFinanceiraAnaliticaDTO> comparator = Comparator.comparing( a -> {
            String agrupador;
            switch (MovimentacaoFinanceiraAgrupadoPorEnum.fromValue(filtro.getAgruparPor())) {
                case ESTABELECIMENTO:
                    agrupador = a.getEstabelecimento();
                    break;
                case FAVORECIDO:
                    // Pessoa is lowercased so that case does not split equal names.
                    // Estabelecimento and conta keep their case, and uppercase letters sort before
                    // lowercase ones.
                    agrupador = a.getPessoa().toLowerCase();
                    break;
                case FORMA_DE_PAGAMENTO:
                    agrupador = Objects.nonNull(a.getFormaPagamento()) ? a.getFormaPagamento() : "";
                    break;
                default:
                    agrupador = a.getConta();
                    break;
            }
            return agrupador;
        });

        // Ties in the group key are broken by ordenarPor, with NATUREZA falling to the default.
        // The default compares vencimento as the text from formataDataParaRelatorio, so the order
        // follows that text, not the calendar date.
        comparator = comparator.thenComparing( o -> {
            String ordenar;
            switch (MovimentacaoFinanceiraOrdenarPorEnum.fromValue(filtro.getOrdenarPor())) {
                case FORMA_DE_PAGAMENTO:
                    ordenar = Objects.nonNull(o.getFormaPagamento()) ? o.getFormaPagamento().toLowerCase() : "";
                    break;
                case ESTABELECIMENTO:
                    ordenar =  o.getEstabelecimento().toLowerCase();
                    break;
                case FAVORECIDO:
                    ordenar =  o.getPessoa().toLowerCase();
                    break;
                default:
                    ordenar = DataHoraUtilitario.formataDataParaRelatorio(o.getVencimento());
                    break;
            }
            return ordenar;
        });
        // Returns a new list. Stream.sorted is stable here, so rows equal on both keys keep their
        // loaded order.
        return lista.stream().sorted(comparator).collect(Collectors.toList());
    }

    /**
     * Two steps: bucket the rows by the grouping entity, then turn each bucket into one totals row
     * and order those rows.
     */
    private List<MovimentacaoFinanceiraDTO> ajustesModeloNatureza(List<MovimentacaoFinanceiraDTO> lista, final MovimentacaoFinanceiraFiltro filtro) {
        Map<ModeloComCodigoEAtivoDTO, List<MovimentacaoFinanceiraDTO>> mapAgrupado = agrupaMapModeloNatureza(lista, filtro);
        List<MovimentacaoFinanceiraDTO> listaAjustada = calculaEOrdenaModeloNatureza(mapAgrupado, filtro, lista);
        return listaAjustada;
    }

    /**
     * Keys are the grouping entity objects themselves, so buckets follow ModeloComCodigoEAtivoDTO
     * equality, not names. Rows missing the key are dropped and count in no total. groupingBy
     * gives no ordering guarantee, which is why the caller sorts afterwards.
     */
    private Map<ModeloComCodigoEAtivoDTO, List<MovimentacaoFinanceiraDTO>> agrupaMapModeloNatureza(List<MovimentacaoFinanceiraDTO> lista, MovimentacaoFinanceiraFiltro filtro) {
        Map<ModeloComCodigoEAtivoDTO, List<MovimentacaoFinanceiraDTO>> mapAgrupado;
        switch (MovimentacaoFinanceiraAgrupadoPorEnum.fromValue(filtro.getAgruparPor())) {
            case ESTABELECIMENTO:
                 mapAgrupado = lista.stream().filter(m -> m.getEstabelecimento() != null).collect(Collectors.groupingBy(MovimentacaoFinanceiraDTO::getEstabelecimento));
                 break;
            case FAVORECIDO:
                mapAgrupado = lista.stream().filter(m -> m.getPessoa() != null).collect(Collectors.groupingBy(MovimentacaoFinanceiraDTO::getPessoa));
                break;
            case FORMA_DE_PAGAMENTO:
                mapAgrupado = lista.stream().filter(m -> m.getFormaPagamento() != null).collect(Collectors.groupingBy(MovimentacaoFinanceiraDTO::getFormaPagamento));
                break;
            default:
                // The default groups by conta, first dropping rows without conta, like the other
                // branches drop rows without their grouping field.
                mapAgrupado = lista.stream().filter(m -> m.getConta() != null).collect(Collectors.groupingBy(MovimentacaoFinanceiraDTO::getConta));
                break;
        }
        return mapAgrupado;
    }

    /**
     * Phase one builds one row per bucket. credito sums valorLiquido over ENTRADA rows and debito
     * over SAIDA rows; rows of any other natureza count in neither. Example: ENTRADA 100 and 50
     * with SAIDA 30 give credito 150, debito 30 and saldo 120, labelled with the key's nome. Phase
     * two orders these rows by the ordenarPor field.
     */
    private List<MovimentacaoFinanceiraDTO> calculaEOrdenaModeloNatureza(Map<ModeloComCodigoEAtivoDTO, List<MovimentacaoFinanceiraDTO>> grupo, final MovimentacaoFinanceiraFiltro filtro, List<MovimentacaoFinanceiraDTO> lista) {
        List<MovimentacaoFinanceiraDTO> listaGrupos =  new ArrayList<>();
        grupo.keySet().forEach(c -> {
            // Each sum starts at zero, and every valorLiquido it adds must be non-null, because
            // BigDecimal.add rejects null.
            BigDecimal credito = grupo.get(c).stream().filter( f -> NaturezaEnum.fromValue(f.getNatureza()).equals(NaturezaEnum.ENTRADA)).map(MovimentacaoFinanceiraDTO::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal debito = grupo.get(c).stream().filter( f -> NaturezaEnum.fromValue(f.getNatureza()).equals(NaturezaEnum.SAIDA)).map(MovimentacaoFinanceiraDTO::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal saldo = credito.subtract(debito);
            MovimentacaoFinanceiraDTO movimento = new MovimentacaoFinanceiraDTO(credito, debito, saldo, c.getNome());
            List<MovimentacaoFinanceiraDTO> valoresNaoNulos;
            // Copies onto the totals row only the field the later sort needs. For an entity it
            // takes the one with the smallest id among the bucket's rows; by default, NATUREZA
            // included, it takes the earliest vencimento. If no row in the bucket has that field,
            // the field stays null, but the row is still added in every branch.
            switch (MovimentacaoFinanceiraOrdenarPorEnum.fromValue(filtro.getOrdenarPor())) {
                case FORMA_DE_PAGAMENTO:
                     valoresNaoNulos = grupo.get(c).stream().filter(l -> Objects.nonNull(l.getFormaPagamento())).collect(Collectors.toList());
                     if (valoresNaoNulos.size() > 0) {
                         movimento.setFormaPagamento(valoresNaoNulos.stream().min(Comparator.comparingLong(m -> m.getFormaPagamento().getId())).get().getFormaPagamento());
                     }
                     listaGrupos.add(movimento);
                    break;
                case ESTABELECIMENTO:
                    valoresNaoNulos = grupo.get(c).stream().filter(l -> Objects.nonNull(l.getEstabelecimento())).collect(Collectors.toList());
                    if (valoresNaoNulos.size() > 0) {
                        movimento.setEstabelecimento(valoresNaoNulos.stream().min(Comparator.comparingLong(m -> m.getEstabelecimento().getId())).get().getEstabelecimento());
                    }
                    listaGrupos.add(movimento);
                    break;
                case FAVORECIDO:
                    valoresNaoNulos = grupo.get(c).stream().filter(l -> Objects.nonNull(l.getPessoa())).collect(Collectors.toList());
                    if (valoresNaoNulos.size() > 0) {
                        movimento.setPessoa(valoresNaoNulos.stream().min(Comparator.comparingLong(m -> m.getPessoa().getId())).get().getPessoa());
                    }
                    listaGrupos.add(movimento);
                    break;
                default:
                    valoresNaoNulos = grupo.get(c).stream().filter(l -> Objects.nonNull(l.getVencimento())).collect(Collectors.toList());
                    if (valoresNaoNulos.size() > 0) {
                        movimento.setVencimento(valoresNaoNulos.stream().min(Comparator.comparing(MovimentacaoFinanceiraDTO::getVencimento)).get().getVencimento());
                    }
                    listaGrupos.add(movimento);
                    break;
            }
        });
        // chavesAgrupadas stays empty when no totals row has the sort field. The return below then
        // falls back to listaGrupos in bucket map order.
        List<MovimentacaoFinanceiraDTO> chavesAgrupadas = new ArrayList<>();
        List<MovimentacaoFinanceiraDTO> valoresNaoNulos;
        // Rows that have the field are sorted by its nome (or by vencimento in the default), and
        // rows without it are appended after them in bucket order. Example: groups with formas
        // named B and A, plus one without a forma, come out as A, B, then the one without.
        switch (MovimentacaoFinanceiraOrdenarPorEnum.fromValue(filtro.getOrdenarPor())) {
            case FORMA_DE_PAGAMENTO:
                valoresNaoNulos = listaGrupos.stream().filter(m -> Objects.nonNull(m.getFormaPagamento())).collect(Collectors.toList());
                if (valoresNaoNulos.size() > 0) {
                    chavesAgrupadas = valoresNaoNulos.stream().sorted(Comparator.comparing((m) -> m.getFormaPagamento().getNome())).collect(Collectors.toList());
                    for (MovimentacaoFinanceiraDTO m : listaGrupos) {
                        if (Objects.isNull(m.getFormaPagamento())) {
                            chavesAgrupadas.add(m);
                        }
                    }
                }
                break;
            case ESTABELECIMENTO:
                valoresNaoNulos = listaGrupos.stream().filter(m -> Objects.nonNull(m.getEstabelecimento())).collect(Collectors.toList());
                if (valoresNaoNulos.size() > 0) {
                    chavesAgrupadas = valoresNaoNulos.stream().sorted(Comparator.comparing((m) -> m.getEstabelecimento().getNome())).collect(Collectors.toList());
                    for (MovimentacaoFinanceiraDTO m : listaGrupos) {
                        if (Objects.isNull(m.getEstabelecimento())) {
                            chavesAgrupadas.add(m);
                        }
                    }
                }
                break;
            case FAVORECIDO:
                valoresNaoNulos = listaGrupos.stream().filter(m -> Objects.nonNull(m.getPessoa())).collect(Collectors.toList());
                if (valoresNaoNulos.size() > 0) {
                    chavesAgrupadas = valoresNaoNulos.stream().sorted(Comparator.comparing((m) -> m.getPessoa().getNome())).collect(Collectors.toList());
                    for (MovimentacaoFinanceiraDTO m : listaGrupos) {
                        if (Objects.isNull(m.getPessoa())) {
                            chavesAgrupadas.add(m);
                        }
                    }
                }
                break;
            default:
                valoresNaoNulos = listaGrupos.stream().filter(m -> Objects.nonNull(m.getVencimento())).collect(Collectors.toList());
                if (valoresNaoNulos.size() > 0) {
                    chavesAgrupadas = valoresNaoNulos.stream().sorted(Comparator.comparing(MovimentacaoFinanceiraDTO::getVencimento)).collect(Collectors.toList());
                    for (MovimentacaoFinanceiraDTO m : listaGrupos) {
                        if (Objects.isNull(m.getVencimento())) {
                            chavesAgrupadas.add(m);
                        }
                    }
                }
                break;
        }

        // An empty chavesAgrupadas means there were no groups or no sortable field; in both cases
        // listaGrupos is returned as built.
        return chavesAgrupadas.size() == 0 ? listaGrupos : chavesAgrupadas;
    }

    /**
     * Sorts rows for the summary models by a group key and then an order key. This order carries
     * downstream: agruparPosicao keeps encounter order inside each group, and
     * pegaPrimeiroPorOrdenacao takes the first row as the group's representative.
     */
    private List<MovimentacaoFinanceiraDTO> agruparEhOrdenar (MovimentacaoFinanceiraFiltro filtro, List<MovimentacaoFinanceiraDTO> lista, StringBuilder resumo){
        AtomicInteger contador = new AtomicInteger(0);
        Comparator<MovimentacaoFinanceiraDTO> comparator = Comparator.comparing(a -> {
            String agrupador;
            switch (MovimentacaoFinanceiraAgrupadoPorEnum.fromValue(filtro.getAgruparPor())) {
                case ESTABELECIMENTO:
                    // Estabelecimento, pessoa and conta must be non-null in their branches. Only a
                    // missing formaPagamento is mapped to an empty key, which sorts first.
                    agrupador = a.getEstabelecimento().getNome();
                    break;
                case FAVORECIDO:
                    agrupador = a.getPessoa().getNome().toLowerCase();
                    break;
                case FORMA_DE_PAGAMENTO:
                    agrupador =  Objects.nonNull(a.getFormaPagamento()) ? a.getFormaPagamento().getNome() : "";
                    break;
                case CONTA:
                    agrupador = a.getConta().getNome();
                    break;
                // For NATUREZA every row gets the same header text built from the filter flags.
                // For example, receitas and despesas set give "Receitas Depesas ". The group key
                // therefore always ties, and the order comes from the second key alone.
                case NATUREZA:
                    StringBuilder agrupadorCabecario = new StringBuilder();
                    if (filtro.getNatureza().getReceitas()) {
                        agrupadorCabecario.append("Receitas ");
                    }
                    if (filtro.getNatureza().getDespesas()) {
                        agrupadorCabecario.append("Depesas ");
                    }
                    if (filtro.getNatureza().getTransferencias()) {
                        agrupadorCabecario.append("Transferência");
                    }
                    agrupador = agrupadorCabecario.toString();
                    break;
                // Any other agruparPor value groups by emissao, compared as formatted text.
                default:
                    agrupador = DataHoraUtilitario.formataDataParaRelatorio(a.getEmissao());
                    break;
            }
            return agrupador;
        });

        // ESTABELECIMENTO, FAVORECIDO and FORMA_DE_PAGAMENTO compare lowercased names. NATUREZA
        // and other values fall back to formatted emissao, unlike the analytic sort, which falls
        // back to vencimento.
        comparator = comparator.thenComparing(o -> {
            String ordenar;
            switch (MovimentacaoFinanceiraOrdenarPorEnum.fromValue(filtro.getOrdenarPor())) {
                case FORMA_DE_PAGAMENTO:
                    ordenar = Objects.nonNull(o.getFormaPagamento()) ? o.getFormaPagamento().getNome().toLowerCase() : "";
                    break;
                case ESTABELECIMENTO:
                    ordenar =  o.getEstabelecimento().getNome().toLowerCase();
                    break;
                case FAVORECIDO:
                    ordenar =  o.getPessoa().getNome().toLowerCase();
                    break;
                default:
                    ordenar = DataHoraUtilitario.formataDataParaRelatorio(o.getEmissao());
                    break;
            }
            return ordenar;
        });
        return lista.stream().sorted(comparator).collect(Collectors.toList());
    }

    /**
     * Buckets rows by the nome of the grouping entity, so two entities sharing a nome merge into
     * one summary. FORMA_DE_PAGAMENTO drops rows without a forma, so those rows appear in no
     * summary. The other branches need the entity and its nome present, since groupingBy rejects a
     * null key. CONTA, NATUREZA and other values group by conta nome.
     */
    private Map<String, List<MovimentacaoFinanceiraDTO>> agruparPosicao(MovimentacaoFinanceiraFiltro filtro, List<MovimentacaoFinanceiraDTO> novaLista) {
        Map<String, List<MovimentacaoFinanceiraDTO>> mapAgrupado;
        switch (MovimentacaoFinanceiraAgrupadoPorEnum.fromValue(filtro.getAgruparPor())) {
            case ESTABELECIMENTO:
                mapAgrupado = novaLista.stream().collect(Collectors.groupingBy(nl -> nl.getEstabelecimento().getNome()));
                break;
            case FAVORECIDO:
                mapAgrupado = novaLista.stream().collect(Collectors.groupingBy(nl -> nl.getPessoa().getNome()));
                break;
            case FORMA_DE_PAGAMENTO:
                mapAgrupado = novaLista.stream().filter(nlf -> Objects.nonNull(nlf.getFormaPagamento())).collect(Collectors.groupingBy(nl -> nl.getFormaPagamento().getNome()));
                break;
            default:
                mapAgrupado = novaLista.stream().collect(Collectors.groupingBy(nl -> nl.getConta().getNome()));
                break;
        }
        return mapAgrupado;
    }

    /**
     * Orders one partition's summary rows. The FORMA_DE_PAGAMENTO, NATUREZA and default branches
     * first drop rows whose sort field is null, so those summaries are left out of the report.
     * ESTABELECIMENTO and FAVORECIDO keep every row and compare nomes with their case.
     */
    private List<MovimentacaoFinanceiraDTO> ordenarPosicao(MovimentacaoFinanceiraFiltro filtro, List<MovimentacaoFinanceiraDTO> movimentacoes) {
        switch (MovimentacaoFinanceiraOrdenarPorEnum.fromValue(filtro.getOrdenarPor())) {
            case FORMA_DE_PAGAMENTO:
                return movimentacoes.stream().filter(mf -> Objects.nonNull(mf.getFormaPagamento())).sorted(Comparator.comparing(com -> com.getFormaPagamento().getNome())).collect(Collectors.toList());
            case ESTABELECIMENTO:
                return movimentacoes.stream().sorted(Comparator.comparing(com -> com.getEstabelecimento().getNome())).collect(Collectors.toList());
            case FAVORECIDO:
                return movimentacoes.stream().sorted(Comparator.comparing(com -> com.getPessoa().getNome())).collect(Collectors.toList());
            case NATUREZA:
                return movimentacoes.stream().filter(mf -> Objects.nonNull(mf.getNatureza())).sorted(Comparator.comparing(com -> com.getNatureza())).collect(Collectors.toList());
            default:
                return movimentacoes.stream().filter(mf -> Objects.nonNull(mf.getVencimento())).sorted(Comparator.comparing(com -> com.getVencimento())).collect(Collectors.toList());
        }
    }

    /**
     * Picks the representative whose fields fill the summary row: the first row, in the order set
     * by agruparEhOrdenar, that has the ordenarPor field. FORMA_DE_PAGAMENTO falls back to the
     * first row when none has a forma. The other branches call get() on an empty result, which
     * throws NoSuchElementException when no row has the field. NATUREZA and other values look at
     * vencimento.
     */
    private MovimentacaoFinanceiraDTO pegaPrimeiroPorOrdenacao(MovimentacaoFinanceiraFiltro filtro, List<MovimentacaoFinanceiraDTO> movimentacoes) {
        switch (MovimentacaoFinanceiraOrdenarPorEnum.fromValue(filtro.getOrdenarPor())) {
            case FORMA_DE_PAGAMENTO:
                return movimentacoes.stream().filter(f -> Objects.nonNull(f.getFormaPagamento())).findFirst().isPresent()
                  ? movimentacoes.stream().filter(f -> Objects.nonNull(f.getFormaPagamento())).findFirst().get()
                  : movimentacoes.stream().findFirst().get();
            case ESTABELECIMENTO:
                return movimentacoes.stream().filter(f -> Objects.nonNull(f.getEstabelecimento())).findFirst().get();
            case FAVORECIDO:
                return movimentacoes.stream().filter(f -> Objects.nonNull(f.getPessoa())).findFirst().get();
            default:
                return movimentacoes.stream().filter(f -> Objects.nonNull(f.getVencimento())).findFirst().get();
        }
    }

    /**
     * Sets each row's resumo from codigo, estabelecimento codigo, pessoa nome and observacao,
     * skipping nulls; each present part except observacao ends with "; ". Example: codigo "10", no
     * estabelecimento, pessoa nome "Loja" and observacao "pago" give "10; Loja; pago". Rows are
     * changed in place.
     */
    private void montarResumo(List<MovimentacaoFinanceiraDTO> novaLista) {
        novaLista.forEach(f -> {
            String resumo = Objects.nonNull(f.getCodigo()) ? f.getCodigo().concat("; ") : "";
            resumo = Objects.nonNull(f.getEstabelecimento()) && Objects.nonNull(f.getEstabelecimento().getCodigo()) ? resumo.concat(f.getEstabelecimento().getCodigo().concat("; ")) : resumo.concat("");
            resumo = Objects.nonNull(f.getPessoa()) && Objects.nonNull(f.getPessoa().getNome()) ? resumo.concat(f.getPessoa().getNome().concat("; ")) : resumo.concat("");
            resumo = Objects.nonNull(f.getObservacao()) ? resumo.concat(f.getObservacao()) : resumo.concat("");
            f.setResumo(resumo);
        });
    }

    /**
     * Chooses the template, and through it which regrouping imprimir applies to the rows.
     */
    private ReportModelEnum getModelo(MovimentacaoFinanceiraFiltro filtro) {

        // A filtro with agruparPor equal to NATUREZA always gets the natureza-grouping model, whatever
        // modelo was chosen.
        if (filtro.getAgruparPor() == MovimentacaoFinanceiraAgrupadoPorEnum.NATUREZA.getValue().intValue()) {
            ReportModelEnum modelo = ReportModelEnum.MOVIMENTACAO_FINANCEIRA_MODELO_AGRUPAMENTO_NATUREZA;
            return modelo;
        }
        ReportModelEnum modelo;
        // POSICAO and NATUREZA map to their own templates. Every other modelo value gets the
        // emission template, whose rows imprimir leaves unregrouped.
        switch (MovimentacaoFinanceiraModeloEnum.fromValue(filtro.getModelo())) {
            case POSICAO:
                modelo = ReportModelEnum.MOVIMENTACAO_FINANCEIRA_MODELO_POSICAO;
                break;
            case NATUREZA:
                modelo = ReportModelEnum.MOVIMENTACAO_FINANCEIRA_MODELO_NATUREZA;
                break;
            default:
                modelo = ReportModelEnum.MOVIMENTACAO_FINANCEIRA_MODELO_EMISSAO;
        }
        return modelo;
    }

    /**
     * Collapses sorted rows into summary rows, one per natureza partition and grouping nome: five
     * money totals plus descriptive fields from a single representative row. Example: two rows in
     * one group with valorBruto 100 and 250 yield valorBruto 350, while codigo, pessoa and
     * vencimento come from the representative.
     */
    private List<MovimentacaoFinanceiraDTO> agruparPorConta(List<MovimentacaoFinanceiraDTO> lista, MovimentacaoFinanceiraFiltro filtro) {
        List<MovimentacaoFinanceiraDTO> movimentacoesFinanceira = new ArrayList<>();
        // partitioningBy always yields both keys, true for ENTRADA and false for every other
        // value, so one summary row never mixes ENTRADA with other naturezas. getNatureza must
        // be non-null here, because the comparison unboxes it.
        Map<Boolean, List<MovimentacaoFinanceiraDTO>> listaParticionadaNatureza = lista.stream().collect(Collectors.partitioningBy(c -> c.getNatureza() == NaturezaEnum.ENTRADA.getValue()));
        // Each partition is grouped and ordered on its own, so a nome present in both partitions
        // yields two summary rows.
        listaParticionadaNatureza.forEach((key, value) -> {
            Map<String, List<MovimentacaoFinanceiraDTO>> agrupaLista = agruparPosicao(filtro, value);
            List<MovimentacaoFinanceiraDTO> movimentacoes = agrupaLista.values().stream().map(movimentacaoFinanceiraDTOS -> {
                // Each total starts at zero, and every row's value must be non-null, since
                // BigDecimal.add rejects null.
                BigDecimal valorBrutoSum = movimentacaoFinanceiraDTOS.stream().map(MovimentacaoFinanceiraDTO::getValorBruto).reduce(BigDecimal.ZERO, BigDecimal::add);
                BigDecimal acrescimoSum = movimentacaoFinanceiraDTOS.stream().map(MovimentacaoFinanceiraDTO::getAcrescimo).reduce(BigDecimal.ZERO, BigDecimal::add);
                BigDecimal descontoSum = movimentacaoFinanceiraDTOS.stream().map(MovimentacaoFinanceiraDTO::getDesconto).reduce(BigDecimal.ZERO, BigDecimal::add);
                BigDecimal valorLiquidoSum = movimentacaoFinanceiraDTOS.stream().map(MovimentacaoFinanceiraDTO::getValorLiquido).reduce(BigDecimal.ZERO, BigDecimal::add);
                BigDecimal valorLiquidadoSum = movimentacaoFinanceiraDTOS.stream().map(MovimentacaoFinanceiraDTO::getValorLiquidado).reduce(BigDecimal.ZERO, BigDecimal::add);
                MovimentacaoFinanceiraDTO movimento = pegaPrimeiroPorOrdenacao(filtro, movimentacaoFinanceiraDTOS);
                // The situacao text is looked up in SituacaoEnum first. When it is not a known
                // name there, it is looked up in TituloPagarStatusEnum, and either way it becomes
                // a numeric code.
                Integer codigo = SituacaoEnum.exists(movimento.getSituacao()) ? SituacaoEnum.fromName(movimento.getSituacao()).getValue() : TituloPagarStatusEnum.fromName(movimento.getSituacao()).getValue();
                // Estabelecimento, pessoa and conta come from the representative and must all be
                // present. The formaPagamento parts become null when it is absent, and observacao
                // becomes an empty string. The natureza is the representative's, and in the
                // non-ENTRADA partition it may differ from that of other rows in the group.
                return new MovimentacaoFinanceiraDTO(movimento.getCodigo(), codigo, DataHoraUtilitario.stringToCalendarRelatorio(movimento.getInclusao()), movimento.getEstabelecimento().getId(), movimento.getEstabelecimento().getNome()
                    , movimento.getEstabelecimento().getCodigo(), movimento.getPessoa().getId(), movimento.getPessoa().getNome()
                    , movimento.getPessoa().getCodigo(), movimento.getConta().getId(), movimento.getConta().getNome()
                    , movimento.getConta().getCodigo(), Objects.nonNull(movimento.getFormaPagamento()) ? movimento.getFormaPagamento().getId() : null, Objects.nonNull(movimento.getFormaPagamento()) ? movimento.getFormaPagamento().getNome() : null
                    , Objects.nonNull(movimento.getFormaPagamento()) ? movimento.getFormaPagamento().getCodigo() : null, movimento.getContaGerencia(), Integer.valueOf(EntidadeEnum.fromName(movimento.getDocumentoOrigemTipo()).getValue())
                    , movimento.getNatureza(), valorBrutoSum, acrescimoSum, descontoSum
                    , valorLiquidoSum,  valorLiquidadoSum, Objects.nonNull(movimento.getObservacao()) ? movimento.getObservacao() : "", null
                    , null, null, DataHoraUtilitario.stringToCalendarRelatorio(movimento.getVencimento()));
            }).collect(Collectors.toList());
            // ordenarPosicao may drop summaries whose sort field is null before they are added
            // here.
            movimentacoesFinanceira.addAll(ordenarPosicao(filtro, movimentacoes));
        });
        // This sort is stable, so within one natureza the order from ordenarPosicao is kept, and
        // the order in which the partitions were visited does not matter.
        return movimentacoesFinanceira.stream().sorted(Comparator.comparing(MovimentacaoFinanceiraDTO::getNatureza)).collect(Collectors.toList());
    }

    /**
     * Returns a new list in descending natureza order; for example, naturezas 1, 3, 2 come out 3,
     * 2, 1. Rows with equal natureza keep their relative order, and a null natureza fails the
     * comparison.
     */
    public List<MovimentacaoFinanceiraDTO> ordenarPorNatureza(List<MovimentacaoFinanceiraDTO> lista) {
        return lista.stream().sorted(Comparator.comparing(MovimentacaoFinanceiraDTO::getNatureza).reversed()).collect(Collectors.toList());
    }

    /**
     * Column definitions for the analytic grid, in display order. Each field is the key that
     * column reads from the rows, and name and displayName are the same. The five money columns
     * carry SUM aggregation and the cellFilter "number: 3".
     */
    private List<UIGridcolumnDefsDTO> retornaColunas() {
        List<UIGridcolumnDefsDTO> colunas = new ArrayList<>();
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("codigo").name("Código").displayName("Código").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("situacao").name("Situação").displayName("Situação").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("inclusao").name("Inclusão").displayName("Inclusão").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("estabelecimento").name("Estabelecimento").displayName("Estabelecimento").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("pessoa").name("Pessoa").displayName("Pessoa").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("conta").name("Conta").displayName("Conta").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("formaPagamento").name("Forma de pagamento").displayName("Forma de pagamento").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("contaGerencial").name("Conta gerencial").displayName("Conta gerencial").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("documentoOrigemTipo").name("Tipo Documento Origem").displayName("Tipo Documento Origem").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("natureza").name("Natureza").displayName("Natureza").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("valorBruto").name("Valor Bruto").displayName("Valor Bruto").aggregationType(AggregationTypeEnum.SUM).cellFilter("number: 3").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("acrescimo").name("Acréscimo").displayName("Acréscimo").aggregationType(AggregationTypeEnum.SUM).cellFilter("number: 3").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("desconto").name("Desconto").displayName("Desconto").aggregationType(AggregationTypeEnum.SUM).cellFilter("number: 3").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("valorLiquido").name("Valor Liquido").displayName("Valor Liquido").aggregationType(AggregationTypeEnum.SUM).cellFilter("number: 3").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("valorLiquidado").name("Valor Liquidado").displayName("Valor Liquidado").aggregationType(AggregationTypeEnum.SUM).cellFilter("number: 3").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("observacao").name("Observação").displayName("Observação").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("emissao").name("Emissão").displayName("Emissão").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("competencia").name("Competência").displayName("Competência").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("liquidacao").name("Liquidacão").displayName("Liquidacão").build());
        colunas.add(new UIGridcolumnDefsDTO.UIGridcolumnDefsDTOBuilder().field("vencimento").name("Vencimento").displayName("Vencimento").build());
        return colunas;
    }
}
