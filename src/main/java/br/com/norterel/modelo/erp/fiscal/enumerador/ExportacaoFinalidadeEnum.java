/*
 * Maps each export purpose to a fixed integer code and a display label, converting in both
 * directions. fromValue scans values() in declaration order and throws
 * ExportacaoFinalidadeException for a code with no constant. converterParaDescricao goes through
 * fromValue, and converterParaValor matches the label exactly, so both conversions fail with the
 * same exception.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.ExportacaoFinalidadeException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

/**
 * Enumerador de finalidades da exportações
 */
public enum ExportacaoFinalidadeEnum implements IEnumBase {

    ORIGINAL(10, "Original"),
    NORMAL(20, "Normal"),
    RETIFICACAO(30, "Retificação Total"),
    RETIFICACAO_ADITIVA(40, "Retificação Aditiva"),
    DESFAZIMENTO(50, "Desfazimento");

    private int value;
    private String descricao;

    /**
     * Leaves descricao null, so converterParaValor could never find a constant built this way by
     * its label.
     */
    ExportacaoFinalidadeEnum(int value) {
        this.value = value;
    }

    ExportacaoFinalidadeEnum(int value, String descricao) {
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
     * Obtém a finalidade da exportação através de seu valor inteiro.
     *
     * @param value Valor referente à Finalidade da Exportação
     * @return ExportacaoFinalidadeEnum
     */
    public static ExportacaoFinalidadeEnum fromValue(int value) {
        for (ExportacaoFinalidadeEnum tipo : ExportacaoFinalidadeEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        // Any code outside 10, 20, 30, 40 and 50 ends here. For example, 25 falls between NORMAL
        // and RETIFICACAO and throws.
        throw new ExportacaoFinalidadeException("Tipo de finalidade informada não é válida.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return ExportacaoFinalidadeEnum.fromValue(value).getDescricao();
    }

    @Override
    public Integer converterParaValor(String value) {
        for (ExportacaoFinalidadeEnum tipo : ExportacaoFinalidadeEnum.values()) {
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new ExportacaoFinalidadeException("Tipo de finalidade informada não é válida.");
    }
}
