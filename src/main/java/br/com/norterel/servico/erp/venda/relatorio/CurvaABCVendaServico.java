/*
 * Builds an ABC sales curve from the invoice rows that NFSaidaRepositorio returns, either for a
 * screen grid or for a JasperReports export. buscarCurvaABCVendaComFiltro is the shared path. It
 * loads rows and collapses them per product, or per group and product. It then computes share and
 * cumulative percentages, assigns A, B or C classes and class summaries, prices each row through
 * the cost service, and finally sorts. Product mode ranks by quantity share of the whole result,
 * while every other grouping ranks by sold-value share inside its own group. imprimir also
 * attaches bill-of-material items to each row and passes the rows, a filter summary text and the
 * totals to exportReport.
 */
package br.com.norterel.servico.erp.venda.relatorio;

import br.com.quademex.custo.CalculoCustoServico;
import br.com.quademex.report.ReportPrinting;
import br.com.norterel.framework.custo.CalculoCustoParam;
import br.com.norterel.framework.custo.CalculoCustoRetorno;
import br.com.norterel.framework.custo.enumerador.CalculoCustoEnum;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.enumerador.StatusEnum;
import br.com.norterel.modelo.comum.iterator.UIGridcolumnDefsDTO;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.manufatura.dto.composicao.ListaMaterialProdutoPrincipalDTO;
import br.com.norterel.modelo.erp.manufatura.filtro.ListaMaterialFiltro;
import br.com.norterel.modelo.erp.venda.dto.curvaABC.CurvaABCVendaDTO;
import br.com.norterel.modelo.erp.venda.dto.curvaABC.CurvaABCVendaListaMaterialDTO;
import br.com.norterel.modelo.erp.venda.dto.curvaABC.CurvaABCVendaRelatorioDTO;
import br.com.norterel.modelo.erp.venda.dto.curvaABC.CurvaABCVendaRelatorioResumoDTO;
import br.com.norterel.modelo.erp.venda.enumerador.AgrupamentoCurvaABCEnum;
import br.com.norterel.modelo.erp.venda.enumerador.ClassificacaoCurvaABCEnum;
import br.com.norterel.modelo.erp.venda.filtro.CurvaABCVendaFiltro;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;
import br.com.norterel.modelo.erp.venda.reduzido.VendedorR;
import br.com.norterel.repositorio.erp.venda.NFSaidaRepositorio;
import br.com.norterel.servico.erp.manufatura.ListaMaterialServico;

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
import java.util.Set;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario.formataDataParaRelatorio;
import static java.util.Objects.nonNull;

@Service
public class CurvaABCVendaServico extends ReportPrinting {

    /**
     * Supplies the raw sale rows and the INIT_GRID value that seeds the default filter.
     */
    @Autowired
    private NFSaidaRepositorio repositorio;

    /**
     * Computes the weighted average unit cost used for each row's cost and gross profit.
     */
    @Autowired
    private CalculoCustoServico calculoCustoServico;

    /**
     * Gives the product compositions that imprimir attaches to report rows.
     */
    @Autowired
    private ListaMaterialServico listaMaterialServico;

    /**
     * Default screen load: the filter is built from repositorio.INIT_GRID, covers only the current
     * day and is not in print mode.
     */
    @Override
    public CurvaABCVendaRelatorioDTO listar() {
        CurvaABCVendaFiltro filtro = new CurvaABCVendaFiltro(repositorio.INIT_GRID);
        // Zeroing hour, minute, second and millisecond turns this calendar into the start of the
        // day, while the window's end is a second dataUTC() call, so the range runs from midnight
        // up to now.
        Calendar agora = DataHoraUtilitario.dataUTC();
        agora.set(Calendar.HOUR_OF_DAY, 0);
        agora.set(Calendar.MINUTE, 0);
        agora.set(Calendar.SECOND, 0);
        agora.set(Calendar.MILLISECOND, 0);
        filtro.setEmissao(new DataDTO(agora, DataHoraUtilitario.dataUTC()));
        // Boolean.FALSE makes ordenarLista use the plain descending-percentage order intended for
        // the grid.
        return buscarCurvaABCVendaComFiltro(filtro, Boolean.FALSE);
    }

    /**
     * Central pipeline shared by the grid and the printout. The grouping steps only replace the
     * list and columns on the DTO, and the order matters. The totals, custoTotal and
     * lucroBrutoTotal need calcularCusto to have filled custo and lucroBruto first. Sorting comes
     * last because the grouping maps produce rows in no fixed order.
     */
    public CurvaABCVendaRelatorioDTO buscarCurvaABCVendaComFiltro(CurvaABCVendaFiltro filtro, Boolean impressao) {
        List<CurvaABCVendaDTO> lista = repositorio.listarParaCurvaABCVenda(filtro);
        CurvaABCVendaRelatorioDTO curvaABCVendaRelatorio = new CurvaABCVendaRelatorioDTO();
        // Establishment ids are taken from the raw rows before grouping, because agruparPorProduto
        // builds new DTOs that do not copy the establishment.
        List<Long> estabelecimentos = lista.stream().map(m -> m.getEstabelecimento().getId()).distinct().collect(Collectors.toList());

        // PRODUTO goes through its own branch. Every other grouping value goes through
        // listarAgrupado, which writes its result into curvaABCVendaRelatorio, so its return value
        // is not needed here.
        if (filtro.getAgrupamento().equals(AgrupamentoCurvaABCEnum.PRODUTO)) {
            curvaABCVendaRelatorio = listarAgrupadoPorProduto(curvaABCVendaRelatorio, lista);
        } else {
            listarAgrupado(curvaABCVendaRelatorio, lista, filtro.getAgrupamento());
        }

        // The empty check is made on the raw repository rows, after grouping has already run; an
        // empty list passes through grouping without any division.
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        // Costs are computed per grouped row, so a product that appears in several groups is
        // priced separately for each group's quantity.
        calcularCusto(curvaABCVendaRelatorio.getLista(), estabelecimentos);
        BigDecimal custoTotal = curvaABCVendaRelatorio.getLista().stream().map(CurvaABCVendaDTO::getCusto).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal lucroBrutoTotal = curvaABCVendaRelatorio.getLista().stream().map(CurvaABCVendaDTO::getLucroBruto).reduce(BigDecimal.ZERO, BigDecimal::add);
        curvaABCVendaRelatorio.setCustoTotal(custoTotal);
        curvaABCVendaRelatorio.setLucroBrutoTotal(lucroBrutoTotal);

        // ordenarLista returns a new list from a stream. Clearing the old list afterwards
        // therefore does not empty the result that is stored next.
        lista = ordenarLista(filtro, curvaABCVendaRelatorio, impressao);
        curvaABCVendaRelatorio.getLista().clear();
        curvaABCVendaRelatorio.setLista(lista);
        return curvaABCVendaRelatorio;
    }

    /**
     * Print path, returning whatever exportReport produces in the format named by
     * filtro.getFormatoExtensao().
     */
    public String imprimir(CurvaABCVendaFiltro filtro) throws IOException, JRException {
        CurvaABCVendaRelatorioDTO curvaABCVenda = buscarCurvaABCVendaComFiltro(filtro, Boolean.TRUE);
        // Bill-of-material items are added only on this path, after sorting, so the grid response
        // never carries them.
        inserirListaDeMateriaisNosProdutosDeCurvaABCVenda(curvaABCVenda);

        // A single report model, CURVA_ABC_VENDA_MODELO_AGRUPADO, serves every grouping. The
        // layout is steered by AGRUPADOR and the other flags from getParametros.
        return exportReport(
                ReportModelEnum.CURVA_ABC_VENDA_MODELO_AGRUPADO,
                curvaABCVenda.getLista(),
                getResumo(filtro),
                getParametros(filtro, curvaABCVenda),
                filtro.getFormatoExtensao());
    }

    /**
     * Builds the human-readable filter line for the report header. Each non-empty filter adds a
     * segment ending in "; ". For example, an emission range plus one establishment A gives
     * "Filtro(s): Emissão: de X a Y;  Estabelecimento(s): A;  Agrupar Por: ...".
     */
    private String getResumo(CurvaABCVendaFiltro filtro) {
        StringBuilder resumo = new StringBuilder("Filtro(s):");
        // The emission segment needs both dates present; a range with only one end is left out of
        // the summary.
        if (nonNull(filtro.getEmissao()) && nonNull(filtro.getEmissao().getStartDate()) && nonNull(filtro.getEmissao().getEndDate())) {
            resumo.append(" Emissão: de ")
                    .append(formataDataParaRelatorio(filtro.getEmissao().getStartDate()))
                    .append(" a ")
                    .append(formataDataParaRelatorio(filtro.getEmissao().getEndDate()))
                    .append("; ");
        }
        if (nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty()) {
            resumo.append(" Estabelecimento(s): ")
                    .append(filtro.getEstabelecimentos().stream().map(EstabelecimentoR::getNome).collect(Collectors.joining(", ")))
                    .append("; ");
        }
        if (nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
            resumo.append(" Grupos de Produto: ")
                    .append(filtro.getProdutoGrupos().stream().map(ProdutoGrupoR::getNome).collect(Collectors.joining(", ")))
                    .append("; ");
        }
        if (nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
            resumo.append(" Produto(s): ")
                    .append(filtro.getProdutos().stream().map(ProdutoR::getNome).collect(Collectors.joining(", ")))
                    .append("; ");
        }
        if (nonNull(filtro.getDepositos()) && !filtro.getDepositos().isEmpty()) {
            resumo.append(" Depósito(s): ")
                    .append(filtro.getDepositos().stream().map(DepositoR::getNome).collect(Collectors.joining(", ")))
                    .append("; ");
        }
        if (nonNull(filtro.getVendedores()) && !filtro.getVendedores().isEmpty()) {
            resumo.append(" Vendedor(es): ")
                    .append(filtro.getVendedores().stream().map(VendedorR::getNome).collect(Collectors.joining(", ")))
                    .append("; ");
        }
        if (nonNull(filtro.getModalidades()) && !filtro.getModalidades().isEmpty()) {
            resumo.append(" Modalidade(s): ")
                    .append(filtro.getModalidades().stream().map(ModalidadeR::getNome).collect(Collectors.joining(", ")))
                    .append("; ");
        }

        // The grouping segment is always appended, so filtro.getAgrupamento() must not be null
        // here. The name is looked up through fromCodigo of the enum's own code.
        resumo.append(" Agrupar Por: ").append(AgrupamentoCurvaABCEnum.fromCodigo(filtro.getAgrupamento().getCodigo()).getNome()).append("; ");

        return resumo.toString();
    }

    /**
     * Report parameters. The totals come from the classification step and ROW_COUNT counts the
     * rows after grouping.
     */
    private Map<String, Object> getParametros(CurvaABCVendaFiltro filtro, CurvaABCVendaRelatorioDTO curvaABCVenda) {
        Map<String, Object> params = new HashMap<>();
        params.put("AGRUPADOR", filtro.getAgrupamento().getCodigo());
        params.put("ROW_COUNT", curvaABCVenda.getLista().size());
        // quantidadeTotal and valorTotal are set by the two classificar...Quantidade methods,
        // which both run before imprimir reads them.
        params.put("QDE_GERAL_SUM", curvaABCVenda.getQuantidadeTotal());
        params.put("VENDIDO_GERAL_SUM", curvaABCVenda.getValorTotal());
        params.put("IMPRIMIR_LISTA_DE_MATERIAIS", filtro.isImprimirListaMaterial());
        params.put("AGRUPAMENTO_SINTETICO", filtro.isAgrupamentoSintetico());

        return params;
    }

    /**
     * Product mode: one row per product, ranked by each product's share of the total quantity
     * sold. Afterwards one summary entry is produced per classification.
     */
    private CurvaABCVendaRelatorioDTO listarAgrupadoPorProduto(CurvaABCVendaRelatorioDTO curvaABCVendaRelatorio, List<CurvaABCVendaDTO> lista) {
        lista = agruparPorProduto(lista);
        // The sorted list that this call returns is not kept. Because the same DTO objects are
        // changed in place, lista still carries the percentages and classes, and its order is set
        // later by ordenarLista.
        classificarPorProdutoClassificarQuantidade(lista, curvaABCVendaRelatorio);
        curvaABCVendaRelatorio.setColunas(getFormatoColunasParaProduto());

        // Each summary adds up quantity and sold value for one class and takes its percentage from
        // the enum constant, not from the data.
        lista.stream().collect(Collectors.groupingBy(CurvaABCVendaDTO::getClassificacao))
                .forEach((k, v) -> {
                    BigDecimal totalVenda = v.stream().map(CurvaABCVendaDTO::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add);
                    BigDecimal totalValor = v.stream().map(CurvaABCVendaDTO::getValorTotalVendido).reduce(BigDecimal.ZERO, BigDecimal::add);
                    curvaABCVendaRelatorio.getResumos().add(new CurvaABCVendaRelatorioResumoDTO(k, totalVenda, totalValor, k.getPercentual()));
                });
        // Every ClassificacaoCurvaABCEnum constant with no rows still gets a zero entry, so the
        // summary always lists all classes; those entries come after the ones built from data.
        Arrays.stream(ClassificacaoCurvaABCEnum.values())
                .filter(p -> curvaABCVendaRelatorio.getResumos().stream().noneMatch(i -> i.getClassificacao().equals(p)))
                .forEach(p -> curvaABCVendaRelatorio.getResumos().add(new CurvaABCVendaRelatorioResumoDTO(p, BigDecimal.ZERO, BigDecimal.ZERO, p.getPercentual())));

        curvaABCVendaRelatorio.setLista(lista);
        return curvaABCVendaRelatorio;
    }

    /**
     * Merges rows that share a product id into one new DTO, summing quantity and sold value. The
     * new DTO copies only product, unit and percentualPorProduto from the first row of each group.
     * Output order follows the grouping map and is not defined.
     */
    private List<CurvaABCVendaDTO> agruparPorProduto(List<CurvaABCVendaDTO> lista) {
        List<CurvaABCVendaDTO> listaAgrupada = new ArrayList<>();
        lista.stream().collect(Collectors.groupingBy(p -> p.getProduto().getId()))
                .forEach((k, v) -> {
                    // groupingBy never yields an empty group, so findFirst always finds a row
                    // here.
                    CurvaABCVendaDTO item = v.stream().findFirst().orElse(null);
                    CurvaABCVendaDTO itemGrupo = new CurvaABCVendaDTO();
                    itemGrupo.setProduto(item.getProduto());
                    BigDecimal totalQuantidade = v.stream().map(CurvaABCVendaDTO::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add);
                    itemGrupo.setQuantidade(totalQuantidade);
                    // Quantities are summed as they come while the unit is taken from the first
                    // row, so every row of one product is assumed to share a unit.
                    itemGrupo.setUnidadeMedida(item.getUnidadeMedida());
                    BigDecimal totalVendido = v.stream().map(CurvaABCVendaDTO::getValorTotalVendido).reduce(BigDecimal.ZERO, BigDecimal::add);
                    itemGrupo.setValorTotalVendido(totalVendido);
                    // This copied percentage is overwritten later by both classification paths.
                    itemGrupo.setPercentualPorProduto(item.getPercentualPorProduto());

                    listaAgrupada.add(itemGrupo);
                });

        return listaAgrupada;
    }

    /**
     * Grid columns for product mode, with code and name in separate columns. The widths
     * 10+20+10+10+10+15+15+10 add up to 100%.
     */
    private List<UIGridcolumnDefsDTO> getFormatoColunasParaProduto() {

        List<UIGridcolumnDefsDTO> colunas = new ArrayList<>();

        // The first argument is the row property path the grid reads, and the other two are the
        // header texts.
        UIGridcolumnDefsDTO codProduto = new UIGridcolumnDefsDTO("produto.codigo", "Codigo", "Codigo");
        codProduto.setWidth("10%");
        colunas.add(codProduto);

        UIGridcolumnDefsDTO colProduto = new UIGridcolumnDefsDTO("produto.nome", "Produto", "Produto");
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

        UIGridcolumnDefsDTO colTotalVendido = new UIGridcolumnDefsDTO("valorTotalVendido", "Vendido", "Vendido");
        colTotalVendido.setCellFilter("currency");
        colTotalVendido.setType("currency");
        colTotalVendido.setWidth("10%");
        colunas.add(colTotalVendido);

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

        UIGridcolumnDefsDTO colClassificacao = new UIGridcolumnDefsDTO("classificacao", "Classificação", "Classificação");
        colClassificacao.setWidth("10%");
        colunas.add(colClassificacao);

        return colunas;
    }

    /**
     * Computes share percentages by quantity against the whole result, builds cumulative
     * percentages in descending share order and classifies each row. It also stores the overall
     * quantity and value totals on the report DTO.
     */
    private List<CurvaABCVendaDTO> classificarPorProdutoClassificarQuantidade(
            List<CurvaABCVendaDTO> lista, CurvaABCVendaRelatorioDTO curvaABCVendaRelatorio) {
        // If the list is non-empty but its quantities add up to zero, the divide below throws
        // ArithmeticException; an empty list skips that loop.
        BigDecimal totalVenda = lista.stream().map(CurvaABCVendaDTO::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add);
        curvaABCVendaRelatorio.setQuantidadeTotal(totalVenda);
        BigDecimal totalValor = lista.stream().map(CurvaABCVendaDTO::getValorTotalVendido).reduce(BigDecimal.ZERO, BigDecimal::add);
        curvaABCVendaRelatorio.setValorTotal(totalValor);

        lista.forEach(p -> {
            BigDecimal quantidadeTotalProduto = p.getQuantidade();
            // Share = 100 × quantity / total, kept to 4 decimals with HALF_DOWN. For example, 30
            // units out of 120 gives 25.0000.
            BigDecimal percentualProduto = BigDecimal
                    .valueOf(100)
                    .multiply(quantidadeTotalProduto)
                    .divide(totalVenda, 4, RoundingMode.HALF_DOWN);

            p.setPercentualPorProduto(percentualProduto);
        });

        BigDecimal percentualAcumulativo = BigDecimal.ZERO;
        // Cumulative sums need the rows from largest to smallest share. This sort builds a new
        // list but changes the same objects that the caller holds.
        lista = lista.stream()
                .sorted(Comparator.comparing(CurvaABCVendaDTO::getPercentualPorProduto).reversed())
                .collect(Collectors.toList());

        // Running sums are rounded to 2 decimals. For example, shares 40, 25, 20 and 15 give
        // 40.00, 65.00, 85.00 and 100.
        int i = 0;
        for (CurvaABCVendaDTO item : lista) {
            i++;
            percentualAcumulativo = percentualAcumulativo.add(item.getPercentualPorProduto());
            item.setPercentualAcumulativoPorProduto(percentualAcumulativo.setScale(2, RoundingMode.HALF_DOWN));
            // The last row is forced to exactly 100, because the 4-decimal shares may not add up
            // to 100 precisely.
            if (lista.size() == i) {
                item.setPercentualAcumulativoPorProduto(BigDecimal.valueOf(100));
            }
        }

        // Classification runs after the cumulative values exist, because classificarGrupo reads
        // them.
        lista = classificarGrupo(lista);
        return lista;
    }

    /**
     * Mode for every grouping other than product: one row per group and product, with shares
     * counted inside each group. The columns gain a grouping column and the summaries are built
     * from those rows.
     */
    private CurvaABCVendaRelatorioDTO listarAgrupado(CurvaABCVendaRelatorioDTO curvaABCVendaRelatorio, List<CurvaABCVendaDTO> lista, AgrupamentoCurvaABCEnum agrupamento) {
        lista = agrupar(lista, agrupamento);
        // Its return value is not used. The rows are changed in place, and lista keeps the
        // unsorted order that agrupar produced.
        classificarPorGrupoClassificarQuantidade(lista, curvaABCVendaRelatorio, agrupamento);
        // setColunas changes the DTO it receives and returns that same object.
        curvaABCVendaRelatorio = setColunas(curvaABCVendaRelatorio, agrupamento);
        calcularResumo(lista, curvaABCVendaRelatorio);
        curvaABCVendaRelatorio.setLista(lista);
        return curvaABCVendaRelatorio;
    }

    /**
     * Splits rows by the grouping key, then merges each group by product. The result has one row
     * per group and product pair, with the group's attribute restored on each row.
     */
    private List<CurvaABCVendaDTO> agrupar(List<CurvaABCVendaDTO> lista, AgrupamentoCurvaABCEnum agrupamentoCurvaABCEnum) {
        List<CurvaABCVendaDTO> listaAgrupada = new ArrayList<>();
        lista.stream().collect(Collectors.groupingBy(p -> getAgrupamento(p, agrupamentoCurvaABCEnum)))
                .forEach((k, v) -> {
                    CurvaABCVendaDTO item = v.stream().findFirst().orElse(null);
                    // item is the group's first row and is used only to copy the grouping
                    // attribute back onto the merged rows.
                    listaAgrupada.addAll(setAgrupadorGrupo(v, item, agrupamentoCurvaABCEnum));

                });

        return listaAgrupada;
    }

    /**
     * agruparPorProduto drops every attribute except product, unit and share, so the attribute
     * that defines this group is copied back from item. For example, under VENDEDOR each merged
     * row gets item's vendedor. No branch matches PRODUTO, so that attribute is left as it is.
     */
    private List<CurvaABCVendaDTO> setAgrupadorGrupo(List<CurvaABCVendaDTO> lista, CurvaABCVendaDTO item, AgrupamentoCurvaABCEnum agrupamentoCurvaABCEnum) {
        List<CurvaABCVendaDTO> listaPorGrupoEProduto = agruparPorProduto(lista);
        // Only the attribute matching the chosen grouping is restored; the other attributes stay
        // empty on the merged rows.
        if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.ESTABELECIMENTO)) {
            listaPorGrupoEProduto.forEach(p -> p.setEstabelecimento(item.getEstabelecimento()));
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.DEPOSITO)) {
            listaPorGrupoEProduto.forEach(p -> p.setDeposito(item.getDeposito()));
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.VENDEDOR)) {
            listaPorGrupoEProduto.forEach(p -> p.setVendedor(item.getVendedor()));
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.GRUPO_PRODUTO)) {
            listaPorGrupoEProduto.forEach(p -> p.setProdutoGrupo(item.getProdutoGrupo()));
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.FAVORECIDO)) {
            listaPorGrupoEProduto.forEach(p -> p.setPessoa(item.getPessoa()));
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.MODALIDADE)) {
            listaPorGrupoEProduto.forEach(p -> p.setModalidade(item.getModalidade()));
        }
        return listaPorGrupoEProduto;
    }

    private List<CurvaABCVendaDTO> classificarPorGrupo(List<CurvaABCVendaDTO> lista, AgrupamentoCurvaABCEnum agrupamentoCurvaABCEnum) {
        // classificarGrupo judges each row only by its own percentages. Classifying group by group
        // therefore gives each row the same class as one pass over the whole list, and the list
        // comes back in its input order.
        lista.stream().collect(Collectors.groupingBy(p -> getAgrupamento(p, agrupamentoCurvaABCEnum)))
                .forEach((k, v) -> v = classificarGrupo(v));
        return lista;
    }

    /**
     * Grouped classification. The overall quantity and value totals are stored, each row's share
     * of its group's sold value is computed, and cumulative sums are built per group before
     * classifying.
     */
    private List<CurvaABCVendaDTO> classificarPorGrupoClassificarQuantidade(
            List<CurvaABCVendaDTO> lista, CurvaABCVendaRelatorioDTO curvaABCVendaRelatorio, AgrupamentoCurvaABCEnum agrupamentoCurvaABCEnum) {
        BigDecimal totalVenda = lista.stream().map(CurvaABCVendaDTO::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add);
        curvaABCVendaRelatorio.setQuantidadeTotal(totalVenda);
        BigDecimal totalValor = lista.stream().map(CurvaABCVendaDTO::getValorTotalVendido).reduce(BigDecimal.ZERO, BigDecimal::add);
        curvaABCVendaRelatorio.setValorTotal(totalValor);

        // Unlike product mode, shares here use valorTotalVendido and the group's total. For
        // example, two products selling 200 and 50 inside one group get 80.0000 and 20.0000.
        lista.stream().collect(Collectors.groupingBy(p -> getAgrupamento(p, agrupamentoCurvaABCEnum)))
                .forEach((k, v) -> {
                    v.forEach(p -> {
                        // The group total is recalculated for every row of the group; each
                        // recalculation gives the same value.
                        BigDecimal totalVendaGrupo = v.stream().map(CurvaABCVendaDTO::getValorTotalVendido).reduce(BigDecimal.ZERO, BigDecimal::add);
                        BigDecimal valorTotalVendidoTotalProduto = p.getValorTotalVendido();
                        // A group whose value adds up to zero gives every row a share of 0, so its
                        // cumulative sums stay at 0 and the rows fall into class A.
                        BigDecimal percentualProduto = totalVendaGrupo.compareTo(BigDecimal.ZERO) != 0
                                ? BigDecimal
                                .valueOf(100)
                                .multiply(valorTotalVendidoTotalProduto)
                                .divide(totalVendaGrupo, 4, RoundingMode.HALF_DOWN)
                                : BigDecimal.ZERO;

                        p.setPercentualPorProduto(percentualProduto);
                    });
                });

        // Sorting globally first matters because the groupingBy below keeps encounter order inside
        // each group's list, so each group is already in descending share order.
        lista = lista.stream().sorted(Comparator.comparing(CurvaABCVendaDTO::getPercentualPorProduto).reversed()).collect(Collectors.toList());

        // Cumulative sums restart at zero for every group. Unlike product mode, the last row is
        // not forced to 100, so it shows the rounded sum of the shares.
        Set<Map.Entry<Object, List<CurvaABCVendaDTO>>> listaPorGrupo = lista.stream().collect(Collectors.groupingBy(p -> getAgrupamento(p, agrupamentoCurvaABCEnum))).entrySet();
        for (Map.Entry<Object, List<CurvaABCVendaDTO>> p : listaPorGrupo) {
            // For example, shares 45, 30 and 25 give 45.00 (A), 75.00 (B) and 100.00 (C).
            BigDecimal percentualAcumulativo = BigDecimal.ZERO;
            for (CurvaABCVendaDTO item : p.getValue()) {
                percentualAcumulativo = percentualAcumulativo.add(item.getPercentualPorProduto());
                item.setPercentualAcumulativoPorProduto(percentualAcumulativo.setScale(2, RoundingMode.HALF_DOWN));
            }
        }

        // This call only sets classes; lista keeps the order from the sort above.
        lista = classificarPorGrupo(lista, agrupamentoCurvaABCEnum);
        return lista;
    }

    /**
     * Returns the id that defines a group for the chosen grouping. Every row must carry that
     * attribute, or getId() fails.
     */
    private Object getAgrupamento(CurvaABCVendaDTO item, AgrupamentoCurvaABCEnum agrupamentoCurvaABCEnum) {
        if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.ESTABELECIMENTO)) {
            return item.getEstabelecimento().getId();
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.DEPOSITO)) {
            return item.getDeposito().getId();
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.VENDEDOR)) {
            return item.getVendedor().getId();
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.GRUPO_PRODUTO)) {
            return item.getProdutoGrupo().getId();
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.FAVORECIDO)) {
            return item.getPessoa().getId();
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.MODALIDADE)) {
            return item.getModalidade().getId();
        }
        // PRODUTO, and any constant not matched above, falls back to the product id.
        return item.getProduto().getId();
    }

    /**
     * Same summary rule as product mode: totals per class from the rows, plus a zero entry for
     * each class that has no rows.
     */
    private void calcularResumo(List<CurvaABCVendaDTO> lista, CurvaABCVendaRelatorioDTO curvaABCVendaRelatorio) {
        lista.stream().collect(Collectors.groupingBy(CurvaABCVendaDTO::getClassificacao))
                .forEach((k, v) -> {
                    BigDecimal totalVenda = v.stream().map(CurvaABCVendaDTO::getQuantidade).reduce(BigDecimal.ZERO, BigDecimal::add);
                    BigDecimal totalValor = v.stream().map(CurvaABCVendaDTO::getValorTotalVendido).reduce(BigDecimal.ZERO, BigDecimal::add);

                    curvaABCVendaRelatorio.getResumos().add(new CurvaABCVendaRelatorioResumoDTO(
                            k, totalVenda, totalValor, k.getPercentual()));
                });
        Arrays.stream(ClassificacaoCurvaABCEnum.values())
                .filter(p -> curvaABCVendaRelatorio.getResumos().stream().noneMatch(i -> i.getClassificacao().equals(p)))
                .forEach(p -> curvaABCVendaRelatorio.getResumos().add(new CurvaABCVendaRelatorioResumoDTO(p, BigDecimal.ZERO, BigDecimal.ZERO, p.getPercentual())));
    }

    /**
     * Grouped columns are the default set plus one column for the grouping attribute.
     * campoAgrupamento holds the same label as that column's header.
     */
    private CurvaABCVendaRelatorioDTO setColunas(CurvaABCVendaRelatorioDTO curvaABCVendaRelatorio, AgrupamentoCurvaABCEnum agrupamentoCurvaABCEnum) {
        curvaABCVendaRelatorio.setColunas(getColunasPadrao());
        if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.ESTABELECIMENTO)) {
            curvaABCVendaRelatorio.getColunas().add(getColunaAgrupador("estabelecimento.codigoNome", "Estabelecimento"));
            curvaABCVendaRelatorio.setCampoAgrupamento("Estabelecimento");
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.DEPOSITO)) {
            curvaABCVendaRelatorio.getColunas().add(getColunaAgrupador("deposito.nome", "Depósito"));
            curvaABCVendaRelatorio.setCampoAgrupamento("Depósito");
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.VENDEDOR)) {
            curvaABCVendaRelatorio.getColunas().add(getColunaAgrupador("vendedor.nome", "Vendedor"));
            curvaABCVendaRelatorio.setCampoAgrupamento("Vendedor");
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.GRUPO_PRODUTO)) {
            curvaABCVendaRelatorio.getColunas().add(getColunaAgrupador("produtoGrupo.nome", "Grupo de Produto"));
            curvaABCVendaRelatorio.setCampoAgrupamento("Grupo de Produto");
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.FAVORECIDO)) {
            curvaABCVendaRelatorio.getColunas().add(getColunaAgrupador("pessoa.nome", "Favorecido"));
            curvaABCVendaRelatorio.setCampoAgrupamento("Favorecido");
        } else if (agrupamentoCurvaABCEnum.equals(AgrupamentoCurvaABCEnum.MODALIDADE)) {
            curvaABCVendaRelatorio.getColunas().add(getColunaAgrupador("modalidade.nome", "Modalidade"));
            curvaABCVendaRelatorio.setCampoAgrupamento("Modalidade");
        }
        return curvaABCVendaRelatorio;
    }

    /**
     * Builds a 20% wide grouping column with a custom ui-grid cell template.
     */
    private UIGridcolumnDefsDTO getColunaAgrupador(String campo, String nome) {
        UIGridcolumnDefsDTO coluna = new UIGridcolumnDefsDTO(campo, nome, nome);
        coluna.setWidth("20%");
        // The template shows the cell text when the column is not grouped, or only on the group
        // header row at that column's own tree level, so child rows leave it blank. The outer
        // single quotes are part of the string value.
        coluna.setCellTemplate("'<div><div ng-if=\"!col.grouping || col.grouping.groupPriority === undefined || col.grouping.groupPriority === null || ( row.groupHeader && col.grouping.groupPriority === row.treeLevel )\" class=\"ui-grid-cell-contents\" title=\"TOOLTIP\">{{COL_FIELD CUSTOM_FILTERS}}</div></div>'");
        return coluna;
    }

    /**
     * Columns shared by every non-product grouping, with code and name joined in
     * produto.codigoNome. The widths add up to 80%, and the grouping column brings the total to
     * 100%.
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

        UIGridcolumnDefsDTO colTotalVendido = new UIGridcolumnDefsDTO("valorTotalVendido", "Vendido", "Vendido");
        colTotalVendido.setCellFilter("currency");
        colTotalVendido.setType("currency");
        colTotalVendido.setWidth("10%");
        colunas.add(colTotalVendido);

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

        UIGridcolumnDefsDTO colClassificacao = new UIGridcolumnDefsDTO("classificacao", "Classificação", "Classificação");
        colClassificacao.setWidth("10%");
        colunas.add(colClassificacao);

        return colunas;
    }

    /**
     * Sets both the enum classification and its name string in classe, which ordenarLista
     * compares, based on each row's cumulative and own share only.
     */
    private List<CurvaABCVendaDTO> classificarGrupo(List<CurvaABCVendaDTO> lista) {
        lista.forEach(p -> {
            // A covers cumulative values from 0 to 50, and also any row whose own share reaches
            // 100, which is the case for a single-row result or a group with one product.
            if ((p.getPercentualAcumulativoPorProduto().doubleValue() >= 0 && p.getPercentualAcumulativoPorProduto().doubleValue() <= 50) || p.getPercentualPorProduto().doubleValue() >= 100) {
                p.setClassificacao(ClassificacaoCurvaABCEnum.A);
                p.setClasse(ClassificacaoCurvaABCEnum.A.name());
            } else if (p.getPercentualAcumulativoPorProduto().doubleValue() >= 50.001 && p.getPercentualAcumulativoPorProduto().doubleValue() <= 79) {
                p.setClassificacao(ClassificacaoCurvaABCEnum.B);
                p.setClasse(ClassificacaoCurvaABCEnum.B.name());
            } else {
                p.setClassificacao(ClassificacaoCurvaABCEnum.C);
                p.setClasse(ClassificacaoCurvaABCEnum.C.name());
            }
        });
        return lista;
    }

    /**
     * The grid is always ordered by share, descending. Print mode also uses classe to break ties
     * and, for groupings, first orders by the group's name.
     */
    private List<CurvaABCVendaDTO> ordenarLista(CurvaABCVendaFiltro filtro, CurvaABCVendaRelatorioDTO curvaABCVendaRelatorio, Boolean impressao) {
        // impressao is unboxed here, so it must not be null.
        if (!impressao) {
            return curvaABCVendaRelatorio.getLista()
                    .stream()
                    .sorted(Comparator.comparing(CurvaABCVendaDTO::getPercentualPorProduto).reversed())
                    .collect(Collectors.toList());
        }

        Comparator<CurvaABCVendaDTO> comparator = null;
        // Reference comparison is enough for enum constants.
        if (filtro.getAgrupamento() == AgrupamentoCurvaABCEnum.PRODUTO) {
            comparator = Comparator.comparing(CurvaABCVendaDTO::getPercentualPorProduto).reversed();
            comparator = comparator.thenComparing(CurvaABCVendaDTO::getClasse);
            return curvaABCVendaRelatorio.getLista()
                    .stream()
                    .sorted(comparator)
                    .collect(Collectors.toList());
        }

        // The sort key is the display name of the group's attribute. For PRODUTO, which already
        // returned above, the default case would give every row the same empty key.
        comparator = Comparator.comparing((CurvaABCVendaDTO c) -> {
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
                case MODALIDADE:
                    agrupador = c.getModalidade().getNome();
                    break;
                case VENDEDOR:
                    agrupador = c.getVendedor().getNome();
                    break;
                default:
                    agrupador = "";
                    break;
            }
            return agrupador;
        });
        // reversed() applies to the whole chain built so far, so rows come out with group names in
        // descending order and, within each name, share in descending order.
        comparator = comparator.thenComparing(CurvaABCVendaDTO::getPercentualPorProduto).reversed();
        // classe breaks ties in ascending order after the reversal, so equal shares list A before
        // B before C.
        comparator = comparator.thenComparing(CurvaABCVendaDTO::getClasse);

        List<CurvaABCVendaDTO> lista = curvaABCVendaRelatorio.getLista()
                .stream()
                .sorted(comparator)
                .collect(Collectors.toList());

        return lista;
    }

    /**
     * One cost request covers every distinct product and every establishment seen in the raw rows,
     * using the MEDIO_PONDERADO_FIXO method.
     */
    private void calcularCusto(List<CurvaABCVendaDTO> lista, List<Long> estabelecimentos) {
        List<CalculoCustoRetorno> custos = calculoCustoServico.getValor(
                new CalculoCustoParam.Builder(CalculoCustoEnum.MEDIO_PONDERADO_FIXO)
                        .estabelecimentos(estabelecimentos)
                        .produtos(lista.stream().map(m -> m.getProduto().getId()).distinct().collect(Collectors.toList()))
                        .build()
        );
        lista.forEach(f -> {
            // Only the first cost entry matching the product id is used, whatever establishment it
            // belongs to.
            CalculoCustoRetorno custo = custos.stream().filter(m -> m.getProduto().getId().equals(f.getProduto().getId())).findFirst().orElse(null);
            if (nonNull(custo)) {
                // Cost = quantity × weighted average and gross profit = sold value − cost. For
                // example, 10 units at 2.50 sold for 40 give a cost of 25.00 and a profit of
                // 15.00.
                f.setCusto(f.getQuantidade().multiply(custo.getMediaPonderada()));
                f.setLucroBruto(f.getValorTotalVendido().subtract(f.getCusto()));
            } else {
                // With no cost entry, the cost is zero and the whole sold value counts as gross
                // profit.
                f.setCusto(BigDecimal.valueOf(0.0));
                f.setLucroBruto(f.getValorTotalVendido());
            }
        });
    }

    /**
     * In grouped mode the same product can appear once per group. Its materials are attached to
     * every such row.
     */
    private void inserirListaDeMateriaisNosProdutosDeCurvaABCVenda(CurvaABCVendaRelatorioDTO curvaABCVenda) {
        // Buscar a lista de materiais apenas para os produtos da curva ABC
        List<Long> ids = curvaABCVenda.getLista().stream().map(m -> m.getProduto().getId()).collect(Collectors.toList());
        // ids comes straight from the rows, so a product repeated across groups is sent more than
        // once. The filter also passes ATIVO as the listaMaterialItemProduto status.
        List<ListaMaterialProdutoPrincipalDTO> composicao = listaMaterialServico.composicao(
                new ListaMaterialFiltro.Builder()
                        .produtos(ids)
                        .listaMaterialItemProduto(StatusEnum.ATIVO)
                        .build()
        );

        // Inserir a lista de materiais nos produtos
        composicao.forEach(f ->
                curvaABCVenda.getLista().stream()
                        .filter(ff -> ff.getProduto().getId().equals(f.getProdutoPrincipal().getId()))
                        .forEach(p -> {
                            // Each matching row gets its own newly built list of material entries,
                            // taken from the composition's items.
                            List<CurvaABCVendaListaMaterialDTO> itens = f.getItens().stream()
                                    .map(m -> new CurvaABCVendaListaMaterialDTO(
                                            m.getProduto().getCodigo(),
                                            m.getProduto().getNome(),
                                            m.getQuantidade(),
                                            m.getUnidadeMedida()))
                                    .collect(Collectors.toList());
                            // Items are appended to whatever listaMateriais already holds, so a
                            // second call on the same rows would duplicate them.
                            p.getListaMateriais().addAll(itens);
                        })
        );
    }
}
