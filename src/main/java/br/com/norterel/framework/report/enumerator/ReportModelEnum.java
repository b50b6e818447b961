/*
 * Describes each printable report model: a numeric value, a display title, a download name, a page
 * layout, the main JasperReports template file and optional sub-report template files. Each
 * constant is listed under one ReportEnum constant, which supplies the directory prefix for these
 * file names. Constants without sub-reports use the five-argument constructor and keep a null
 * sub-report list. Jackson serializes each constant as an object of its getter properties.
 */
package br.com.norterel.framework.report.enumerator;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * OBJECT shape makes Jackson emit the getter properties, including a null subReports where none
 * was given, instead of the constant name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ReportModelEnum {

    
    CURVA_ABC_COMPRA_MODELO_AGRUPADO(8L, "Curva ABC de Compras", "curvaABCCompra", ReportLayoutEnum.RETRATO, "CurvaABCCompra.jrxml"),
    /**
     * Uses the six-argument constructor, so this model carries one sub-report template besides its
     * main one.
     */
    CURVA_ABC_VENDA_MODELO_AGRUPADO(1L, "Curva ABC de vendas", "curvaABCVenda", ReportLayoutEnum.RETRATO, "CurvaABCVenda.jrxml", Collections.singletonList("SubRelatorioCurvaABCVenda.jrxml")),
    FATURAMENTO_DIARIO_FORMA_PAGAMENTO_MODELO_AGRUPADO(2L, "Faturamento Diário por Forma Pgto.", "faturamentoDiarioFormaPagamento", ReportLayoutEnum.RETRATO, "FaturamentoDiarioFormaPagamento.jrxml"),
    FATURAMENTO_DIARIO_MODALIDADE_MODELO_AGRUPADO(3L, "Faturamento Diário por modalidade", "faturamentoDiarioModalidade", ReportLayoutEnum.PAISAGEM, "FaturamentoDiarioModalidade.jrxml"),
    LEDGER_VENDA_MODELO_AGRUPADO(23L, "Ledger de Venda Diário", "ledgerVenda", ReportLayoutEnum.PAISAGEM, "LedgerVenda.jrxml"),
    COMISSAO_VENDEDOR_SINTETICO(17L, "Comissões dos Vendedores", "comissaoVendedor", ReportLayoutEnum.RETRATO, "ComissaoVendedor.jrxml"),
    
    MOVIMENTACAO_FINANCEIRA_MODELO_EMISSAO(4L, "Movimentação Financeira (Emissão)", "movimentacaoFinanceiraEmissao", ReportLayoutEnum.PAISAGEM, "MovimentacaoFinanceiraEmissao.jrxml"),
    MOVIMENTACAO_FINANCEIRA_MODELO_POSICAO(5L, "Movimentação Financeira (Posição)", "movimentacaoFinanceiraPosicao", ReportLayoutEnum.PAISAGEM, "MovimentacaoFinanceiraPosicao.jrxml"),
    MOVIMENTACAO_FINANCEIRA_MODELO_NATUREZA(6L, "Movimentação Financeira (Natureza)", "movimentacaoFinanceiraNatureza", ReportLayoutEnum.PAISAGEM, "MovimentacaoFinanceiraNatureza.jrxml"),
    BALANCETE_FINANCEIRO(7L, "Balancete Financeiro", "balanceteFinanceiro", ReportLayoutEnum.RETRATO, "BalanceteFinanceiro.jrxml", Collections.singletonList("SubRelatorioBalanceteFinanceiro.jrxml")),
    BALANCETE_ESTOQUE(12L, "Balancete Estoque", "balanceteEstoque", ReportLayoutEnum.PAISAGEM, "BalanceteEstoque.jrxml"),

    INVENTARIO(16L, "Inventário", "inventario", ReportLayoutEnum.RETRATO, "Inventario.jrxml"),
    
    DOCUMENTO_FISCAL_MODELO_SINTETICO(9L, "Documento Fiscal Sintético", "documentoFiscalSintetico", ReportLayoutEnum.RETRATO, "DocumentoFiscalSintetico.jrxml"),
    DOCUMENTO_FISCAL_MODELO_ANALITICO(10L, "Documento Fiscal Analítico", "documentoFiscalAnalitico", ReportLayoutEnum.RETRATO, "DocumentoFiscalAnalitico.jrxml"),
    DOCUMENTO_FISCAL_MODELO_ANALITICO_TOTALIZADOR_CFOP(11L, "Documento Fiscal Analítico com Totalizador CFOP", "documentoFiscalAnaliticoTotalizadoCFOP", ReportLayoutEnum.RETRATO, "DocumentoFiscalAnaliticoTotalizadorCFOP.jrxml", Collections.singletonList("SubRelatorioDocumentoFiscalAnaliticoTotalizadorCFOP.jrxml")),
    EXTRATO_CONTA_CORRENTE(13L, "Extrato Conta Corrente", "extratoContaCorrente", ReportLayoutEnum.PAISAGEM, "ExtratoContaCorrente.jrxml"),

    LISTA_MATERIAL(14L, "Lista de Materiais", "listaDeMateriais", ReportLayoutEnum.RETRATO, "ListaMaterial.jrxml", Collections.singletonList("SubRelatorioListaMaterial.jrxml")),
    /**
     * Arrays.asList keeps the two sub-report file names in the order written here.
     */
    ORDEM_PRODUCAO(15L, "Ordem de Produção", "ordemDeProducao", ReportLayoutEnum.RETRATO, "OrdemProducao.jrxml", Arrays.asList("SubRelatorioOrdemProducao.jrxml", "SubRelatorioResumoOrdemProducao.jrxml")),
    
    TITULO_PAGAR(19L, "Título a pagar", "tituloPagar", ReportLayoutEnum.PAISAGEM, "TituloPagar.jrxml"),
    PAGAMENTO(20L, "Pagamento", "pagamento", ReportLayoutEnum.RETRATO, "Pagamento.jrxml"),
    TITULO_RECEBER(21L, "Título a receber", "tituloReceber", ReportLayoutEnum.RETRATO, "TituloReceber.jrxml"),
    RECEBIMENTO(22L, "Recebimento", "recebimento", ReportLayoutEnum.RETRATO, "Recebimento.jrxml"),
    MOVIMENTACAO_FINANCEIRA_MODELO_AGRUPAMENTO_NATUREZA(17L, "Movimentação Financeira (Agrupamento)", "movimentacaoFinanceiraAgrupamentoNaureza", ReportLayoutEnum.PAISAGEM, "MovimentacaoFinanceiraAgrupamentoNatureza.jrxml");

    /**
     * Not unique: 17L is used both by COMISSAO_VENDEDOR_SINTETICO and by
     * MOVIMENTACAO_FINANCEIRA_MODELO_AGRUPAMENTO_NATUREZA, so this value alone does not identify a
     * model.
     */
    private Long value;
    /**
     * Display title; getName returns this text, while the built-in name() still returns the
     * constant identifier, e.g. "Inventário" versus INVENTARIO.
     */
    private String name;
    /**
     * Short camel-case name, separate from the display title and holding no accents or spaces.
     */
    private String downloadName;
    private ReportLayoutEnum layout;
    /**
     * File name of the main .jrxml template, without any directory.
     */
    private String report;
    /**
     * Null for every constant built with the five-argument constructor; when set, it is a
     * fixed-size list.
     */
    private List<String> subReports;


    ReportModelEnum(final Long value, final String name, final String downloadName, final ReportLayoutEnum layout, final String report, final List<String> subReports) {
        this.value = value;
        this.name = name;
        this.downloadName = downloadName;
        this.layout = layout;
        this.report = report;
        this.subReports = subReports;
    }

    /**
     * Leaves subReports unassigned, so the field stays null rather than holding an empty list.
     */
    ReportModelEnum(final Long value, final String name, final String downloadName, final ReportLayoutEnum layout, final String report) {
        this.value = value;
        this.name = name;
        this.downloadName = downloadName;
        this.layout = layout;
        this.report = report;

    }

    public Long getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    public String getDownloadName() {
        return downloadName;
    }

    public ReportLayoutEnum getLayout() {
        return layout;
    }

    public String getReport() {
        return report;
    }

    /**
     * May return null; callers must check before iterating, e.g. for INVENTARIO.
     */
    public List<String> getSubReports() { return subReports; }

}
