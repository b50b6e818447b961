/*
 * Maps the five inventory reasons to codes 1 to 5 and display labels, converting from code to
 * enum, from code to label, and from label back to code. Each lookup scans values() on every call,
 * and failures raise ExportacaoInventarioMotivoException with the same message in both directions.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.ExportacaoInventarioMotivoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

/**
 * Enumerador de motivo de inventário na exportação fiscal.
 */
public enum ExportacaoInventarioMotivoEnum implements IEnumBase {

    NO_FINAL_NO_PERIODO(1, "No final no período"),
    NA_MUDANCA_DE_FORMA_DE_TRIBUTACAO_DA_MERCADORIA(2, "Na mudança de forma de tributação da mercadoria (ICMS)"),
    NA_SOLICITACAO_DA_BAIXA_CADASTRAL_PARALISACAO_TEMPORARIA_E_OUTRAS_SITUACOES(3, "Na solicitação da baixa cadastral, paralisação temporária e outras situações"),
    NA_ALTERACAO_DE_REGIME_DE_PAGAMENTO_CONDICAO_DO_CONTRIBUINTE(4, "Na alteração de regime de pagamento – condição do contribuinte"),
    POR_DETERMINACAO_DOS_FISCOS(5, "Por determinação dos fiscos");

    private int value;
    private String descricao;

    /**
     * Leaves descricao null, so the label of such a constant would be null.
     */
    ExportacaoInventarioMotivoEnum(int value) {
        this.value = value;
    }

    ExportacaoInventarioMotivoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public int getValue() {
        return value;
    }
    
    @Override
    public String getDescricao() {
        return descricao;
    }

    /**
     * Obtém o motivo do inventário através de seu valor inteiro.
     *
     * @param value Valor referente ao Motivo do Inventário
     * @return ExportacaoInventarioMotivoEnum
     */
    public static ExportacaoInventarioMotivoEnum fromValue(int value) {
        // Codes start at 1, so 0 is not valid here: fromValue(0) throws, while fromValue(2)
        // returns the reason for a change in tax form.
        for (ExportacaoInventarioMotivoEnum tipo : ExportacaoInventarioMotivoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new ExportacaoInventarioMotivoException("Tipo de motivo informado não é válido.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return ExportacaoInventarioMotivoEnum.fromValue(value).getDescricao();
    }

    @Override
    public Integer converterParaValor(String value) {
        for (ExportacaoInventarioMotivoEnum tipo : ExportacaoInventarioMotivoEnum.values()) {
            // Because equals is called on the argument, a null label throws NullPointerException
            // before any constant is checked. The label for code 4 contains an en dash, so text
            // with a plain hyphen will not match.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new ExportacaoInventarioMotivoException("Tipo de motivo informado não é válido.");
    }

}
