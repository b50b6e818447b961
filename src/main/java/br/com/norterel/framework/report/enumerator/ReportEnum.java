/*
 * Lists the reports and, for each, a numeric value, a template directory prefix and the report
 * models that belong to it. A caller can start from a constant and read its models, or start from
 * a model and use fromModel to find its report. Each ReportModelEnum constant appears in exactly
 * one list here, so the reverse lookup has a single answer. Jackson serializes each constant as an
 * object of its getter properties.
 */
package br.com.norterel.framework.report.enumerator;

import br.com.norterel.framework.exception.adm.AplicacaoException;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * OBJECT shape makes Jackson write value, path and models as JSON properties, not the constant
 * name; the models nest as objects because ReportModelEnum uses the same shape.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ReportEnum {

    /**
     * ERP.
     */
    
    CURVA_ABC_COMPRA(5L, "report/erp/compra/", Collections.singletonList(ReportModelEnum.CURVA_ABC_COMPRA_MODELO_AGRUPADO)),
    CURVA_ABC_VENDA(1L, "report/erp/venda/", Collections.singletonList(ReportModelEnum.CURVA_ABC_VENDA_MODELO_AGRUPADO)),
    FATURAMENTO_DIARIO(2L, "report/erp/venda/", Arrays.asList(ReportModelEnum.FATURAMENTO_DIARIO_FORMA_PAGAMENTO_MODELO_AGRUPADO, ReportModelEnum.FATURAMENTO_DIARIO_MODALIDADE_MODELO_AGRUPADO)),
    COMISSAO_VENDEDOR(12L, "report/erp/venda/", Collections.singletonList(ReportModelEnum.COMISSAO_VENDEDOR_SINTETICO)),
    LEDGER_VENDA(2L, "report/erp/venda/", Arrays.asList(ReportModelEnum.LEDGER_VENDA_MODELO_AGRUPADO)),

    

    MOVIMENTACAO_FINANCEIRA(3L, "report/erp/financeiro/", Arrays.asList(ReportModelEnum.MOVIMENTACAO_FINANCEIRA_MODELO_EMISSAO, ReportModelEnum.MOVIMENTACAO_FINANCEIRA_MODELO_POSICAO, ReportModelEnum.MOVIMENTACAO_FINANCEIRA_MODELO_NATUREZA, ReportModelEnum.MOVIMENTACAO_FINANCEIRA_MODELO_AGRUPAMENTO_NATUREZA)),
    BALANCETE_FINANCEIRO(4L, "report/erp/financeiro/", Collections.singletonList(ReportModelEnum.BALANCETE_FINANCEIRO)),
    EXRATO_CONTA_CORRENTE(8L, "report/erp/financeiro/", Arrays.asList(ReportModelEnum.EXTRATO_CONTA_CORRENTE)),
    TITULO_PAGAR(13L, "report/erp/financeiro/", Arrays.asList(ReportModelEnum.TITULO_PAGAR, ReportModelEnum.PAGAMENTO, ReportModelEnum.TITULO_RECEBER, ReportModelEnum.RECEBIMENTO)),


    /**
     * Fiscal.
     */
    DOCUMENTO_FISCAL_ELETRONICO(7L, "report/erp/fiscal/documentofiscal/", Arrays.asList(ReportModelEnum.DOCUMENTO_FISCAL_MODELO_SINTETICO, ReportModelEnum.DOCUMENTO_FISCAL_MODELO_ANALITICO, ReportModelEnum.DOCUMENTO_FISCAL_MODELO_ANALITICO_TOTALIZADOR_CFOP)),

    /**
     * Estoque.
     */
    BALANCETE_ESTOQUE(6L, "report/erp/estoque/", Collections.singletonList(ReportModelEnum.BALANCETE_ESTOQUE)),
    INVENTARIO(10L, "report/erp/estoque/", Collections.singletonList(ReportModelEnum.INVENTARIO)),
    
    /**
     * Manufatura
     */
    LISTA_MATERIAL(9L, "report/erp/manufatura/", Collections.singletonList(ReportModelEnum.LISTA_MATERIAL)),
    ORDEM_PRODUCAO(9L, "report/erp/manufatura/", Collections.singletonList(ReportModelEnum.ORDEM_PRODUCAO)),

    /**
     * The lone semicolon closes the constant list so the fields and methods below can follow.
     */
    ;

    /**
     * Not unique: 2L is shared by FATURAMENTO_DIARIO and LEDGER_VENDA, and 9L by LISTA_MATERIAL
     * and ORDEM_PRODUCAO, so this value alone cannot pick one constant.
     */
    private Long value;
    /**
     * Every prefix ends with "/", so a file name can be appended directly, e.g.
     * "report/erp/estoque/" + "Inventario.jrxml".
     */
    private String path;
    /**
     * Built with Collections.singletonList or Arrays.asList, so the list is fixed-size and add or
     * remove on it throws UnsupportedOperationException.
     */
    private List<ReportModelEnum> models;


    ReportEnum(final Long value, final String path, final List<ReportModelEnum> models) {
        this.value = value;
        this.path = path;
        this.models = models;
    }

    public Long getValue() {
        return this.value;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Returns the list held by the constant, not a copy.
     */
    public List<ReportModelEnum> getModels() {
        return models;
    }


    /**
     * Scans the constants in declaration order and returns the first whose models contain the
     * given model; e.g. PAGAMENTO resolves to TITULO_PAGAR. An unlisted model, or null, makes it
     * throw AplicacaoException.
     */
    public static ReportEnum fromModel(final ReportModelEnum model) {
        return Arrays.stream(values())
                .filter(f -> f.getModels().contains(model))
                .findFirst()
                .orElseThrow(() -> new AplicacaoException("Relatório não encontrado."));
    }
}
