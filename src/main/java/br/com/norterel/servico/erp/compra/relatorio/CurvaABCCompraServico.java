/*
 * Builds an ABC curve of purchases from incoming invoice rows, for an on-screen grid and for a
 * printed report. Repository rows are merged per product, or per group and product. Each merged
 * row gets a share of the total and a running cumulative share, and is classed A, B or C from that
 * cumulative value. Per-class summary rows, grid column definitions, cost and gross margin are
 * then added. One report DTO is created per request and changed in place by each step, so several
 * helpers' return values go unused. The screen and print paths differ only in the final sort, and
 * imprimir then hands the result to the report exporter.
 */
package br.com.norterel.servico.erp.compra.relatorio;

import br.com.quademex.custo.CalculoCustoServico;
import br.com.quademex.report.ReportPrinting;
import br.com.norterel.framework.custo.CalculoCustoParam;
import br.com.norterel.framework.custo.CalculoCustoRetorno;
import br.com.norterel.framework.custo.enumerador.CalculoCustoEnum;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.iterator.UIGridcolumnDefsDTO;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.compra.dto.CurvaABCCompraDTO;
import br.com.norterel.modelo.erp.compra.dto.CurvaABCCompraRelatorioDTO;
import br.com.norterel.modelo.erp.compra.dto.CurvaABCCompraRelatorioResumoDTO;
import br.com.norterel.modelo.erp.compra.enumerador.AgrupamentoCurvaABCCompraEnum;
import br.com.norterel.modelo.erp.compra.enumerador.ClassificacaoCurvaABCCompraEnum;
import br.com.norterel.modelo.erp.compra.filtro.CurvaABCCompraFiltro;
import br.com.norterel.repositorio.erp.compra.NFEntradaRepositorio;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;

import org.springframework.stereotype.Service;

/**
 * Spring service that extends ReportPrinting, which supplies exportReport and the listar contract.
 * All per-request state lives in local DTOs, so the service keeps no data between calls besides
 * its two collaborators.
 */
@Service
public class CurvaABCCompraServico extends ReportPrinting {

    /**
     * Source of the raw purchase rows and of the INIT_GRID value used to seed the default filter.
     */
    private final NFEntradaRepositorio repositorio;
    /**
     * Supplies weighted average unit costs per product, used to fill cost and gross margin on each
     * row.
     */
    private final CalculoCustoServico calculoCustoServico;

    /**
     * Single constructor, so Spring injects both collaborators through it.
     */
    public CurvaABCCompraServico(NFEntradaRepositorio repositorio, CalculoCustoServico calculoCustoServico){
        this.repositorio = repositorio;
        this.calculoCustoServico = calculoCustoServico;
    }

    /**
     * Default screen load: a filter covering purchases issued from midnight of the current UTC day
     * up to now, not marked for printing.
     */
    @Override
    public CurvaABCCompraRelatorioDTO listar() {
        CurvaABCCompraFiltro filtro = new CurvaABCCompraFiltro(repositorio.INIT_GRID);
        // The calendar is cut down to midnight so the range starts at the beginning of the day;
        // the end of the range is a second, fresh call, so it is the current instant.
        Calendar agora = DataHoraUtilitario.dataUTC();
        agora.set(Calendar.HOUR_OF_DAY, 0);
        agora.set(Calendar.MINUTE, 0);
        agora.set(Calendar.SECOND, 0);
        agora.set(Calendar.MILLISECOND, 0);
        filtro.setEmissao(new DataDTO(agora, DataHoraUtilitario.dataUTC()));
        return buscarCurvaABCCompraComFiltro(filtro, Boolean.FALSE);
    }

    /**
     * Main pipeline shared by screen and print. It loads rows, groups and classifies them, sets
     * costs and totals, and then sorts. impressao is unboxed in ordenarLista, so it must not be
     * null.
     */
    public CurvaABCCompraRelatorioDTO buscarCurvaABCCompraComFiltro(CurvaABCCompraFiltro filtro, Boolean impressao) {
        // Raw, ungrouped rows straight from the repository; each row still carries its own
        // establishment, deposit, product group and person.
        List<CurvaABCCompraDTO> lista = repositorio.listarParaCurvaABCCompra(filtro);
        CurvaABCCompraRelatorioDTO curvaABCCompraRelatorio = new CurvaABCCompraRelatorioDTO();

        // estabelecimentos para o calculo de custo
        List<Long> estabelecimentos = lista.stream().map(m -> m.getEstabelecimento().getId()).distinct().collect(Collectors.toList());

        // In the else branch the return value of listarAgrupado is not assigned. That works
        // because listarAgrupado fills the same DTO instance passed in.
        if (filtro.getAgrupamento().equals(AgrupamentoCurvaABCCompraEnum.PRODUTO)) {
            curvaABCCompraRelatorio = listarAgrupadoPorProduto(curvaABCCompraRelatorio, lista);
        } else {
            listarAgrupado(curvaABCCompraRelatorio, lista, filtro.getAgrupamento());
        }
        // Receives the raw repository list. The local variable has not been replaced at this
        // point, because the grouping helpers only reassign their own parameters.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        // Costs are computed on the grouped rows. They use the establishment ids collected
        // earlier, since merged rows no longer carry one establishment each.
        calcularCusto(curvaABCCompraRelatorio.getLista(), estabelecimentos);

        // TOTAIS GERAIS
        BigDecimal custoTotal = curvaABCCompraRelatorio.getLista().stream().map(CurvaABCCompraDTO::getCusto).reduce(BigDecimal.ZERO, BigDecimal::add);
        // A row counts zero toward both totals when no cost was found for its product, because
        // calcularCusto then sets 0.0.
        BigDecimal lucroBrutoTotal = curvaABCCompraRelatorio.getLista().stream().map(CurvaABCCompraDTO::getLucroBruto).reduce(BigDecimal.ZERO, BigDecimal::add);
        curvaABCCompraRelatorio.setCustoTotal(custoTotal);
        curvaABCCompraRelatorio.setLucroBrutoTotal(lucroBrutoTotal);

        // Produces a new sorted list; the DTO still holds the unsorted one until the next two
        // lines.
        lista = ordenarLista(filtro, curvaABCCompraRelatorio, impressao);

        // Empties the old list object before replacing it. The sorted list is a separate
        // collection built by collect, so its contents are not affected.
        curvaABCCompraRelatorio.getLista().clear();
        curvaABCCompraRelatorio.setLista(lista);
        return curvaABCCompraRelatorio;
    }

    /**
     * Print path: runs the pipeline with print ordering, then passes the rows, a text summary of
     * the filter and these parameters to exportReport in the format the filter asks for.
     */
    public String imprimir(CurvaABCCompraFiltro filtro) throws IOException, JRException {
        CurvaABCCompraRelatorioDTO curvaABCCompra = buscarCurvaABCCompraComFiltro(filtro, Boolean.TRUE);
        Map<String, Object> params = new HashMap<>();
        params.put("AGRUPADOR", filtro.getAgrupamento().getCodigo());
        // Row count after grouping, not the number of invoice rows read.
        params.put("ROW_COUNT", curvaABCCompra.getLista().size());
        // Quantity and value totals are the ones set during classification, taken over the grouped
        // rows before costing.
        params.put("QDE_GERAL_SUM", curvaABCCompra.getQuantidadeTotal());
        params.put("VENDIDO_GERAL_SUM", curvaABCCompra.getValorTotal());
        params.put("AGRUPAMENTO_SINTETICO", filtro.isAgrupamentoSintetico());
        return exportReport(ReportModelEnum.CURVA_ABC_COMPRA_MODELO_AGRUPADO, curvaABCCompra.getLista(), getResumo(filtro), params, filtro.getFormatoExtensao());
    }

    /**
     * Product mode: one row per product, shares by quantity over the whole list, then per-class
     * summaries. The sorted list returned by the classifier is discarded. Its effect here is the
     * fields it sets on the shared row objects; the final order comes from ordenarLista.
     */
    private CurvaABCCompraRelatorioDTO listarAgrupadoPorProduto(CurvaABCCompraRelatorioDTO curvaABCCompraRelatorio, List<CurvaABCCompraDTO> lista) {
        lista = agruparPorProduto(lista);
        classificarPorProdutoClassificarQuantidade(lista, curvaABCCompraRelatorio);
        curvaABCCompraRelatorio.setColunas(getFormatoColunasParaProduto());
        // Summaries sum quantity and purchased value per class, and add the class's own percentage
        // from the enum.
        lista.stream()
                .collect(Collectors.groupingBy(CurvaABCCompraDTO::getClassificacao))
                .forEach((k,v) -> {
                    BigDecimal totalCompra = v.stream().map(CurvaABCCompraDTO::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add);
                    BigDecimal totalValor = v.stream().map(CurvaABCCompraDTO::getValorTotalComprado).reduce(BigDecimal.ZERO, BigDecimal::add);
                    curvaABCCompraRelatorio.getResumos().add(new CurvaABCCompraRelatorioResumoDTO(k, totalCompra, totalValor, k.getPercentual()));
                });
        // Adds a zero summary for every classification that got no rows, so each class appears at
        // least once in the summaries.
        Arrays
            .stream(ClassificacaoCurvaABCCompraEnum.values())
            .filter(p -> curvaABCCompraRelatorio.getResumos().stream().noneMatch(i -> i.getClassificacao().equals(p)))
            .forEach(p -> curvaABCCompraRelatorio.getResumos().add(new CurvaABCCompraRelatorioResumoDTO(p, BigDecimal.ZERO, BigDecimal.ZERO, p.getPercentual())));
        curvaABCCompraRelatorio.setLista(lista);
        return curvaABCCompraRelatorio;
    }

    /**
     * Merges rows by product id into one new DTO per product, summing quantity and purchased
     * value. Unit and percentage are copied from the first row of each product. Establishment,
     * deposit, group and person are not copied, and the output order follows the grouping map, not
     * the input.
     */
    private List<CurvaABCCompraDTO> agruparPorProduto(List<CurvaABCCompraDTO> lista) {
        List<CurvaABCCompraDTO> listaAgrupada = new ArrayList<>();
        Map<Long, List<CurvaABCCompraDTO>> mapa = lista.stream().collect(Collectors.groupingBy(p -> p.getProduto().getId()));
        mapa.forEach((k,v) -> {
            // groupingBy never yields an empty group, so the first element is always present.
            CurvaABCCompraDTO item = v.stream().findFirst().orElse(null);
            CurvaABCCompraDTO itemGrupo = new CurvaABCCompraDTO();
            itemGrupo.setProduto(item.getProduto());
            BigDecimal totalQuantidade = v.stream().map(CurvaABCCompraDTO::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add);
            itemGrupo.setQuantidade(totalQuantidade);
            itemGrupo.setUnidadeMedida(item.getUnidadeMedida());
            BigDecimal totalComprado = v.stream().map(CurvaABCCompraDTO::getValorTotalComprado).reduce(BigDecimal.ZERO, BigDecimal::add);
            itemGrupo.setValorTotalComprado(totalComprado);
            itemGrupo.setPercentualPorProduto(item.getPercentualPorProduto());
            listaAgrupada.add(itemGrupo);
        });
        return listaAgrupada;
    }

    /**
     * Columns for product mode, bound to DTO property paths. Widths add up to 100 percent:
     * 10+20+10+10+10+15+15+10.
     */
    private List<UIGridcolumnDefsDTO> getFormatoColunasParaProduto() {
        List<UIGridcolumnDefsDTO> colunas = new ArrayList<>();
        UIGridcolumnDefsDTO codProduto = new UIGridcolumnDefsDTO("produto.codigo", "Codigo", "Codigo");
        codProduto.setWidth("10%");
        colunas.add(codProduto);
        UIGridcolumnDefsDTO colProduto = new UIGridcolumnDefsDTO("produto.nome", "Produto", "Produto");
        colProduto.setWidth("20%");
        colunas.add(colProduto);
        UIGridcolumnDefsDTO colQuantidade = new UIGridcolumnDefsDTO("quantidade", "QDE", "QDE");
        // Quantity shows three decimals; the percentage columns below show two.
        colQuantidade.setCellFilter("number: 3");
        colQuantidade.setType("number: 3");
        colQuantidade.setWidth("10%");
        colunas.add(colQuantidade);
        UIGridcolumnDefsDTO colUnidadeMedida = new UIGridcolumnDefsDTO("unidadeMedida", "UN", "UN");
        colUnidadeMedida.setWidth("10%");
        colunas.add(colUnidadeMedida);
        UIGridcolumnDefsDTO colTotalComprado = new UIGridcolumnDefsDTO("valorTotalComprado", "Comprado", "Comprado");
        colTotalComprado.setCellFilter("currency");
        colTotalComprado.setType("currency");
        colTotalComprado.setWidth("10%");
        colunas.add(colTotalComprado);
        UIGridcolumnDefsDTO colTotal = new UIGridcolumnDefsDTO("percentualPorProduto", "Total", "% Total");
        colTotal.setCellFilter("number: 2");
        colTotal.setType("number: 2");
        colTotal.setWidth("15%");
        colunas.add(colTotal);
        UIGridcolumnDefsDTO colAcm = new UIGridcolumnDefsDTO("percentualAcumulativoPorProduto", "Acm", "% Acm");
        colAcm.setCellFilter("number: 2");
        colAcm.setType("number: 2");
        colAcm.setWidth("15%");
        colunas.add(colAcm);
        UIGridcolumnDefsDTO colClassificacao = new UIGridcolumnDefsDTO("classificacao", "Classifica\u00e7\u00e3o", "Classifica\u00e7\u00e3o");
        colClassificacao.setWidth("10%");
        colunas.add(colClassificacao);
        return colunas;
    }

    /**
     * Sets report totals, then each product's share of total quantity at four decimals. For
     * quantities 40, 35 and 25 (total 100), shares are 40.0000, 35.0000 and 25.0000. With rows
     * present and a total quantity of zero, divide throws ArithmeticException.
     */
    private List<CurvaABCCompraDTO> classificarPorProdutoClassificarQuantidade(List<CurvaABCCompraDTO> lista, CurvaABCCompraRelatorioDTO curvaABCCompraRelatorio) {
        // TOTAIS GERAIS
        BigDecimal totalCompra = lista.stream().map(CurvaABCCompraDTO::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add);
        curvaABCCompraRelatorio.setQuantidadeTotal(totalCompra);
        BigDecimal totalValor = lista.stream().map(CurvaABCCompraDTO::getValorTotalComprado).reduce(BigDecimal.ZERO, BigDecimal::add);
        curvaABCCompraRelatorio.setValorTotal(totalValor);
        lista.forEach(p -> {
            BigDecimal quantidadeTotalProduto = p.getQuantidade();
            BigDecimal percentualProduto = BigDecimal.valueOf(100).multiply(quantidadeTotalProduto).divide(totalCompra, 4, RoundingMode.HALF_DOWN);
            p.setPercentualPorProduto(percentualProduto);
        });
        BigDecimal percentualAcumulativo = BigDecimal.ZERO;
        // Descending by share. The running sum must go from the largest item down for the A/B/C
        // cut-offs to mean anything.
        lista = lista.stream()
                .sorted(Comparator.comparing(CurvaABCCompraDTO::getPercentualPorProduto).reversed())
                .collect(Collectors.toList());
        int i = 0;
        for (CurvaABCCompraDTO item : lista) {
            i++;
            // Running sum kept at full precision and rounded to two decimals only when stored. For
            // the example above this gives 40.00, 75.00 and 100.00, which become classes A, B and
            // C.
            percentualAcumulativo = percentualAcumulativo.add(item.getPercentualPorProduto());
            item.setPercentualAcumulativoPorProduto(percentualAcumulativo.setScale(2, RoundingMode.HALF_DOWN));
            // The last row is pinned to exactly 100, because shares rounded to four decimals may
            // not add up to it.
            if (lista.size() == i) item.setPercentualAcumulativoPorProduto(BigDecimal.valueOf(100));
        }
        lista = classificarGrupo(lista);
        return lista;
    }

    /**
     * Group mode: one row per group and product. Shares are computed within each group, and
     * columns and summaries are set for the chosen grouping. The DTO passed in is changed
     * directly, so callers can ignore the return value.
     */
    private CurvaABCCompraRelatorioDTO listarAgrupado(CurvaABCCompraRelatorioDTO curvaABCCompraRelatorio, List<CurvaABCCompraDTO> lista, AgrupamentoCurvaABCCompraEnum agrupamento) {
        lista = agrupar(lista, agrupamento);
        classificarPorGrupoClassificarQuantidade(lista, curvaABCCompraRelatorio, agrupamento);
        curvaABCCompraRelatorio = setColunas(curvaABCCompraRelatorio, agrupamento);
        calcularResumo(lista, curvaABCCompraRelatorio);
        curvaABCCompraRelatorio.setLista(lista);
        return curvaABCCompraRelatorio;
    }

    /**
     * Splits rows by the grouping key, merges each part per product, and concatenates the results.
     * A product bought in two establishments therefore yields two rows.
     */
    private List<CurvaABCCompraDTO> agrupar(List<CurvaABCCompraDTO> lista, AgrupamentoCurvaABCCompraEnum agrupamentoCurvaABCCompraEnum) {
        List<CurvaABCCompraDTO> listaAgrupada = new ArrayList<>();
        Map<Object, List<CurvaABCCompraDTO>> mapa = lista.stream().collect(Collectors.groupingBy(p -> getAgrupamento(p, agrupamentoCurvaABCCompraEnum)));
        mapa.forEach((k,v) -> {
            CurvaABCCompraDTO item = v.stream().findFirst().orElse(null);
            // The first row of the group supplies the group entity, since every row in a group
            // shares the key taken from it.
            listaAgrupada.addAll(setAgrupadorGrupo(v, item, agrupamentoCurvaABCCompraEnum));
        });
        return listaAgrupada;
    }

    /**
     * Merging by product drops the group entity, so this copies it back from the sample item onto
     * each merged row. The later grouping, sorting and grid column depend on it. Product mode
     * matches no branch, and the rows are returned as merged.
     */
    private List<CurvaABCCompraDTO> setAgrupadorGrupo(List<CurvaABCCompraDTO> lista, CurvaABCCompraDTO item, AgrupamentoCurvaABCCompraEnum agrupamentoCurvaABCEnum) {
        List<CurvaABCCompraDTO> listaPorGrupoEProduto = agruparPorProduto(lista);
        if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCCompraEnum.ESTABELECIMENTO)) {
            listaPorGrupoEProduto.forEach(p -> {
                p.setEstabelecimento(item.getEstabelecimento());
            });
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCCompraEnum.DEPOSITO)) {
            listaPorGrupoEProduto.forEach(p -> {
                p.setDeposito(item.getDeposito());
            });
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCCompraEnum.GRUPO_PRODUTO)) {
            listaPorGrupoEProduto.forEach(p -> {
                p.setProdutoGrupo(item.getProdutoGrupo());
            });
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCCompraEnum.FAVORECIDO)) {
            listaPorGrupoEProduto.forEach(p -> {
                p.setPessoa(item.getPessoa());
            });
        }
        return listaPorGrupoEProduto;
    }

    /**
     * Classifies each group separately. The assignment to v has no effect outside the lambda; it
     * works because classificarGrupo changes the shared row objects in place. The input list is
     * returned as is.
     */
    private List<CurvaABCCompraDTO> classificarPorGrupo(List<CurvaABCCompraDTO> lista, AgrupamentoCurvaABCCompraEnum agrupamentoCurvaABCEnum) {
        Map<Object, List<CurvaABCCompraDTO>> mapa = lista.stream().collect(Collectors.groupingBy(p -> getAgrupamento(p, agrupamentoCurvaABCEnum)));
        mapa.forEach((k,v) -> v = classificarGrupo(v));
        return lista;
    }

    /**
     * Report totals are taken over all groups. Each row's share uses purchased value within its
     * own group, unlike product mode, which uses quantity. A group whose value total is not
     * positive gives 0.0 to all of its rows instead of dividing.
     */
    private List<CurvaABCCompraDTO> classificarPorGrupoClassificarQuantidade(List<CurvaABCCompraDTO> lista, CurvaABCCompraRelatorioDTO curvaABCCompraRelatorio, AgrupamentoCurvaABCCompraEnum agrupamentoCurvaABCEnum) {
        // TOTAIS GERAIS
        BigDecimal totalCompra = lista.stream().map(CurvaABCCompraDTO::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add);
        curvaABCCompraRelatorio.setQuantidadeTotal(totalCompra);
        BigDecimal totalValor = lista.stream().map(CurvaABCCompraDTO::getValorTotalComprado).reduce(BigDecimal.ZERO, BigDecimal::add);
        curvaABCCompraRelatorio.setValorTotal(totalValor);
        Map<Object, List<CurvaABCCompraDTO>> mapa = lista.stream().collect(Collectors.groupingBy(p -> getAgrupamento(p, agrupamentoCurvaABCEnum)));
        mapa.forEach((k,v) -> {
            v.forEach(p -> {
                // The group total is recomputed for each row, but it is the same for every row in
                // the group.
                BigDecimal totalCompraGrupo = v.stream().map(CurvaABCCompraDTO::getValorTotalComprado).reduce(BigDecimal.ZERO, BigDecimal::add);
                BigDecimal valorTotalCompradoTotalProduto = p.getValorTotalComprado();
                BigDecimal percentualProduto = (totalCompraGrupo.doubleValue() > 0)
                        ? BigDecimal.valueOf(100).multiply(valorTotalCompradoTotalProduto).divide(totalCompraGrupo, 4, RoundingMode.HALF_DOWN)
                        : BigDecimal.valueOf(0.0);
                p.setPercentualPorProduto(percentualProduto);
            });
        });
        // Sorting before regrouping matters: groupingBy keeps encounter order, so each group's
        // list below comes out in descending share order.
        lista = lista
                .stream()
                .sorted(Comparator.comparing(CurvaABCCompraDTO::getPercentualPorProduto).reversed())
                .collect(Collectors.toList());
        Set<Map.Entry<Object, List<CurvaABCCompraDTO>>> listaPorGrupo = lista.stream().collect(Collectors.groupingBy(p -> getAgrupamento(p, agrupamentoCurvaABCEnum))).entrySet();
        for (Map.Entry<Object, List<CurvaABCCompraDTO>> p : listaPorGrupo){
            // The cumulative sum restarts for each group and, unlike product mode, its last row is
            // not forced to 100. Values 500, 300 and 200 in one group give 50.00, 80.00 and
            // 100.00, classed A, C and C, because 80 is above 79.
            BigDecimal percentualAcumulativo = BigDecimal.ZERO;
            for (CurvaABCCompraDTO item : p.getValue()){
                percentualAcumulativo = percentualAcumulativo.add(item.getPercentualPorProduto());
                item.setPercentualAcumulativoPorProduto(percentualAcumulativo.setScale(2, RoundingMode.HALF_DOWN));

            }
        }
        lista = classificarPorGrupo(lista, agrupamentoCurvaABCEnum);
        return lista;
    }

    /**
     * Grouping key: the id of the entity chosen by the grouping. Any value not matched below,
     * product mode included, falls back to the product id.
     */
    private Object getAgrupamento(CurvaABCCompraDTO item, AgrupamentoCurvaABCCompraEnum agrupamentoCurvaABCCompraEnum) {
        if (agrupamentoCurvaABCCompraEnum.equals(AgrupamentoCurvaABCCompraEnum.ESTABELECIMENTO)) {
            return item.getEstabelecimento().getId();
        } else if (agrupamentoCurvaABCCompraEnum.equals(AgrupamentoCurvaABCCompraEnum.DEPOSITO)) {
            return item.getDeposito().getId();
        } else if (agrupamentoCurvaABCCompraEnum.equals(AgrupamentoCurvaABCCompraEnum.GRUPO_PRODUTO)) {
            return item.getProdutoGrupo().getId();
        } else if (agrupamentoCurvaABCCompraEnum.equals(AgrupamentoCurvaABCCompraEnum.FAVORECIDO)) {
            return item.getPessoa().getId();
        }
        return item.getProduto().getId();
    }

    /**
     * Same summary logic as product mode: sums per class, then zero entries for classes with no
     * rows.
     */
    private void calcularResumo(List<CurvaABCCompraDTO> lista, CurvaABCCompraRelatorioDTO curvaABCCompraRelatorio) {
        Map<ClassificacaoCurvaABCCompraEnum, List<CurvaABCCompraDTO>> mapaResumo = lista.stream().collect(Collectors.groupingBy(CurvaABCCompraDTO::getClassificacao));
        mapaResumo.forEach((k,v) -> {
            BigDecimal totalCompra = v.stream().map(CurvaABCCompraDTO::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal totalValor = v.stream().map(CurvaABCCompraDTO::getValorTotalComprado).reduce(BigDecimal.ZERO, BigDecimal::add);
            curvaABCCompraRelatorio.getResumos().add(new CurvaABCCompraRelatorioResumoDTO(k, totalCompra, totalValor, k.getPercentual()));
        });
        Arrays.stream(ClassificacaoCurvaABCCompraEnum.values())
                .filter(p -> curvaABCCompraRelatorio.getResumos().stream().noneMatch(i -> i.getClassificacao().equals(p)))
                .forEach(p -> curvaABCCompraRelatorio.getResumos().add(new CurvaABCCompraRelatorioResumoDTO(p, BigDecimal.ZERO, BigDecimal.ZERO, p.getPercentual())));
    }

    /**
     * Starts from the default columns, then appends the grouping entity column and records its
     * label as the grouping field. Default widths of 80 percent plus the 20 percent grouping
     * column make 100 percent.
     */
    private CurvaABCCompraRelatorioDTO setColunas(CurvaABCCompraRelatorioDTO curvaABCCompraRelatorio, AgrupamentoCurvaABCCompraEnum agrupamentoCurvaABCEnum) {
        curvaABCCompraRelatorio.setColunas(getColunasPadrao());
        if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCCompraEnum.ESTABELECIMENTO)) {
            curvaABCCompraRelatorio.getColunas().add(getColunaAgrupador("estabelecimento.codigoNome", "Estabelecimento"));
            curvaABCCompraRelatorio.setCampoAgrupamento("Estabelecimento");
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCCompraEnum.DEPOSITO)) {
            curvaABCCompraRelatorio.getColunas().add(getColunaAgrupador("deposito.nome", "Dep\u00f3sito"));
            curvaABCCompraRelatorio.setCampoAgrupamento("Dep\u00f3sito");
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCCompraEnum.GRUPO_PRODUTO)) {
            curvaABCCompraRelatorio.getColunas().add(getColunaAgrupador("produtoGrupo.nome", "Grupo de Produto"));
            curvaABCCompraRelatorio.setCampoAgrupamento("Grupo de Produto");
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCCompraEnum.FAVORECIDO)) {
            curvaABCCompraRelatorio.getColunas().add(getColunaAgrupador("pessoa.nome", "Favorecido"));
            curvaABCCompraRelatorio.setCampoAgrupamento("Favorecido");
        }
        return curvaABCCompraRelatorio;
    }

    /**
     * The ui-grid cell template shows the value when the column is not grouped, or on a group
     * header row whose tree level matches the column's group priority. When grouped, the name then
     * shows once per header instead of on every row.
     */
    private UIGridcolumnDefsDTO getColunaAgrupador(String campo, String nome) {
        UIGridcolumnDefsDTO coluna = new UIGridcolumnDefsDTO(campo, nome, nome);
        coluna.setWidth("20%");
        coluna.setCellTemplate("'<div><div ng-if=\"!col.grouping || col.grouping.groupPriority === undefined || col.grouping.groupPriority === null || ( row.groupHeader && col.grouping.groupPriority === row.treeLevel )\" class=\"ui-grid-cell-contents\" title=\"TOOLTIP\">{{COL_FIELD CUSTOM_FILTERS}}</div></div>'");
        return coluna;
    }

    /**
     * Product mode uses separate code and name columns; here a single combined code-and-name
     * column makes room for the grouping column.
     */
    private List<UIGridcolumnDefsDTO> getColunasPadrao() {
        List<UIGridcolumnDefsDTO> colunas = new ArrayList<>();
        UIGridcolumnDefsDTO colProduto = new UIGridcolumnDefsDTO("produto.codigoNome", "Produto", "Produto");
        colProduto.setWidth("20%");
        colunas.add(colProduto);
        UIGridcolumnDefsDTO colQuantidade = new UIGridcolumnDefsDTO("quantidade", "QDE", "QDE");
        colQuantidade.setCellFilter("number: 3");
        colQuantidade.setType("number: 3");
        colQuantidade.setWidth("10%");
        colunas.add(colQuantidade);
        UIGridcolumnDefsDTO colUnidadeMedida = new UIGridcolumnDefsDTO("unidadeMedida", "UN", "UN");
        colUnidadeMedida.setWidth("10%");
        colunas.add(colUnidadeMedida);
        UIGridcolumnDefsDTO colTotalComprado = new UIGridcolumnDefsDTO("valorTotalComprado", "Comprado", "Comprado");
        colTotalComprado.setCellFilter("currency");
        colTotalComprado.setType("currency");
        colTotalComprado.setWidth("10%");
        colunas.add(colTotalComprado);
        UIGridcolumnDefsDTO colTotal = new UIGridcolumnDefsDTO("percentualPorProduto", "Total", "% Total");
        colTotal.setCellFilter("number: 2");
        colTotal.setType("number: 2");
        colTotal.setWidth("10%");
        colunas.add(colTotal);
        UIGridcolumnDefsDTO colAcm = new UIGridcolumnDefsDTO("percentualAcumulativoPorProduto", "Acm", "% Acm");
        colAcm.setCellFilter("number: 2");
        colAcm.setType("number: 2");
        colAcm.setWidth("10%");
        colunas.add(colAcm);
        UIGridcolumnDefsDTO colClassificacao = new UIGridcolumnDefsDTO("classificacao", "Classifica\u00e7\u00e3o", "Classifica\u00e7\u00e3o");
        colClassificacao.setWidth("10%");
        colunas.add(colClassificacao);
        return colunas;
    }

    /**
     * Classes by cumulative share: 0 to 50 gives A, 50.001 to 79 gives B, and everything else
     * gives C. Cumulative values carry two decimals, so 50.01 is the first B value and 79.01 is
     * already C.
     */
    private List<CurvaABCCompraDTO> classificarGrupo(List<CurvaABCCompraDTO> lista) {
        lista.forEach(p -> {
              // A row holding 100 percent of its total on its own is A even though its cumulative
              // value is 100. A single product in a group, for example, is A rather than C.
              if ((p.getPercentualAcumulativoPorProduto().doubleValue() >= 0 && p.getPercentualAcumulativoPorProduto().doubleValue() <= 50.00) || p.getPercentualPorProduto().doubleValue() >= 100) {
                p.setClassificacao(ClassificacaoCurvaABCCompraEnum.A);
                p.setClasse(ClassificacaoCurvaABCCompraEnum.A.name());
            } else if (p.getPercentualAcumulativoPorProduto().doubleValue() >= 50.001 && p.getPercentualAcumulativoPorProduto().doubleValue() <= 79) {
                p.setClassificacao(ClassificacaoCurvaABCCompraEnum.B);
                p.setClasse(ClassificacaoCurvaABCCompraEnum.B.name());
            } else {
                p.setClassificacao(ClassificacaoCurvaABCCompraEnum.C);
                p.setClasse(ClassificacaoCurvaABCCompraEnum.C.name());
            }
        });
        return lista;
    }

    /**
     * Screen: descending share only. Print in product mode: descending share, with the class
     * letter as tie-breaker.
     */
    private List<CurvaABCCompraDTO> ordenarLista(CurvaABCCompraFiltro filtro, CurvaABCCompraRelatorioDTO curvaABCCompraRelatorio, Boolean impressao) {
        if (!impressao) {
            return curvaABCCompraRelatorio.getLista().stream().sorted(Comparator.comparing(CurvaABCCompraDTO::getPercentualPorProduto).reversed()).collect(Collectors.toList());
        } else {
            Comparator<CurvaABCCompraDTO> comparator;
            if (filtro.getAgrupamento() == AgrupamentoCurvaABCCompraEnum.PRODUTO) {
                comparator = Comparator.comparing(CurvaABCCompraDTO::getPercentualPorProduto).reversed();
                comparator = comparator.thenComparing(CurvaABCCompraDTO::getClasse);
                return curvaABCCompraRelatorio.getLista().stream().sorted(comparator).collect(Collectors.toList());
            } else {
                // The empty-string default is not reached in this branch, because product mode is
                // handled above.
                comparator = Comparator.comparing(c -> {
                    String agrupador;
                    switch (filtro.getAgrupamento()) {
                        case ESTABELECIMENTO:
                            agrupador = c.getEstabelecimento().getNome();
                            break;
                        case DEPOSITO:
                            agrupador = c.getDeposito().getNome();
                            break;
                        case GRUPO_PRODUTO:
                            agrupador = c.getProdutoGrupo().getNome();
                            break;
                        case FAVORECIDO:
                            agrupador = c.getPessoa().getNome();
                            break;
                        default:
                            agrupador = "";
                            break;
                    }
                    return agrupador;
                });
                // reversed() applies to the whole chain so far, so group names sort Z to A as well
                // as shares high to low. Only the class tie-breaker added next stays ascending.
                comparator = comparator.thenComparing(CurvaABCCompraDTO::getPercentualPorProduto).reversed();
                comparator = comparator.thenComparing(CurvaABCCompraDTO::getClasse);
                List<CurvaABCCompraDTO> lista = curvaABCCompraRelatorio.getLista().stream().sorted(comparator).collect(Collectors.toList());
                return lista;
            }
        }
    }

    /**
     * One call fetches fixed weighted average costs for all listed establishments and distinct
     * products. Each row then takes the first entry with a matching product id, so when several
     * establishments return the same product, the earlier entry wins for every row of that
     * product.
     */
    private void calcularCusto(List<CurvaABCCompraDTO> lista, List<Long> estabelecimentos) {
        List<CalculoCustoRetorno> custos = calculoCustoServico.getValor(new CalculoCustoParam
                .Builder(CalculoCustoEnum.MEDIO_PONDERADO_FIXO)
            .estabelecimentos(estabelecimentos)
            .produtos(lista.stream().map(m -> m.getProduto().getId()).distinct().collect(Collectors.toList())).build());
        lista.forEach(f -> {
            CalculoCustoRetorno custo = custos.stream().filter(m -> m.getProduto().getId().equals(f.getProduto().getId())).findFirst().orElse(null);
            if (Objects.nonNull(custo)) {
                // Cost is quantity times unit average cost; gross margin is purchased value minus
                // that cost. For example, 10 units at 2.50 cost 25.00, and a purchase of 30.00
                // gives 5.00.
                f.setCusto(f.getQuantidade().multiply(custo.getMediaPonderada()));
                f.setLucroBruto(f.getValorTotalComprado().subtract(f.getCusto()));
            } else {
                f.setCusto(BigDecimal.valueOf(0.0));
                f.setLucroBruto(BigDecimal.valueOf(0.0));
            }
        });
    }

    /**
     * Builds the filter text printed on the report. Only non-empty filters are listed, each ending
     * in a semicolon. The grouping name is always appended last.
     */
    private String getResumo(CurvaABCCompraFiltro filtro) {
        StringBuilder resumo = new StringBuilder();
        resumo.append("Filtro(s): ");
        if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            resumo.append(" Produto(s): ");
            resumo.append(filtro.getProdutos().stream().map(ProdutoR::getNome).collect(Collectors.joining(", ")));
            resumo.append("; ");
        }
        if (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            resumo.append(" Estabelecimento(s): ");
            resumo.append(filtro.getEstabelecimentos().stream().map(EstabelecimentoR::getNome).collect(Collectors.joining(", ")));
            resumo.append("; ");
        }
        // The date range appears only when both ends are set; a range with one open end is left
        // out.
        if (Objects.nonNull(filtro.getEmissao()) && Objects.nonNull(filtro.getEmissao().getStartDate()) && Objects.nonNull(filtro.getEmissao().getEndDate())) {
            resumo.append("Emiss\u00e3o: de ");
            resumo.append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissao().getStartDate()));
            resumo.append(" a ");
            resumo.append(DataHoraUtilitario.formataDataParaRelatorio(filtro.getEmissao().getEndDate()));
            resumo.append("; ");
        }
        if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            resumo.append(" Grupos de Produto: ");
            resumo.append(filtro.getProdutoGrupos().stream().map(ProdutoGrupoR::getNome).collect(Collectors.joining(", ")));
            resumo.append("; ");
        }
        if (Objects.nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            resumo.append(" Dep\u00f3sito(s): ");
            resumo.append(filtro.getDepositos().stream().map(DepositoR::getNome).collect(Collectors.joining(", ")));
            resumo.append("; ");
        }
        resumo.append("Agrupar Por: ");
        // Resolves the enum again from its code to get the display name.
        resumo.append(AgrupamentoCurvaABCCompraEnum.fromCodigo(filtro.getAgrupamento().getCodigo()).getNome());
        resumo.append(";");
        return resumo.toString();
    }

}
