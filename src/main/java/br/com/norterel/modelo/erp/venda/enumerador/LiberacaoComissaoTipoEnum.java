/*
 * Lists when a sale's commission is released: on full billing, on full receipt, partly at each, or
 * after the first installment, with codes 10 to 40. Codes and descriptions convert both ways
 * through IEnumBase. Any value with no matching constant raises LiberacaoComissaoTipoException.
 */
package br.com.norterel.modelo.erp.venda.enumerador;

import br.com.norterel.framework.exception.venda.LiberacaoComissaoTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum LiberacaoComissaoTipoEnum implements IEnumBase {
    FATURAMENTO_DO_DOCUMENTO_INTEGRAL(10,"Faturamento do Documento (Integral)"),
    RECEBIMENTO_DO_FINANCEIRO_PAGAMENTO_INTEGRAL(20,"Recebimento (Financeiro) do Pagamento (Integral)"),
    FATURAMENTO_DO_DOCUMENTO_E_RECEBIMENTO_PAGAMENTO_PARCIAL(30,"Faturamento do Documento (Parcial) e no Recebimento do Pagamento (Parcial)"),
    APOS_PAGAMENTO_PRIMEIRA_PARCELA_INTEGRAL(40,"Após o Pagamento de 1ª parcela (Integral)");

    private int value;
    private String descricao;

    LiberacaoComissaoTipoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    /**
     * Scans in declaration order, and because the codes are distinct the first hit is the only
     * one. Example: 30 gives FATURAMENTO_DO_DOCUMENTO_E_RECEBIMENTO_PAGAMENTO_PARCIAL.
     */
    public static LiberacaoComissaoTipoEnum fromValue(final int value) {
        for (LiberacaoComissaoTipoEnum tipo : LiberacaoComissaoTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new LiberacaoComissaoTipoException("Tipo de Liberação de Comissão não é válido.");
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (LiberacaoComissaoTipoEnum tipo : LiberacaoComissaoTipoEnum.values()) {
            if(value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new LiberacaoComissaoTipoException("Tipo de Liberação de Comissão não é válido.");
    }
}
