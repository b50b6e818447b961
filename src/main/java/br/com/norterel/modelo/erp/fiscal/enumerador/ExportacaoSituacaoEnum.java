/*
 * Maps the processing states of an export to codes 10 to 50 and labels, converting in both
 * directions through the IEnumBase contract. Unknown codes or labels raise
 * ExportacaoSituacaoException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.ExportacaoSituacaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

/**
 * Enum de controle da situação das exportações.
 */
public enum ExportacaoSituacaoEnum implements IEnumBase {

    AGENDADO(10, "Agendado"),
    AGUARDANDO_PROCESSAMENTO(20, "Aguardando Processamento"),
    EM_PROCESSAMENTO(30, "Em Processamento"),
    COM_ERRO(40, "Com Erro"),
    CONCLUIDO(50, "Concluído");

    private int value;
    private String descricao;

    /**
     * Leaves descricao null; only the two-argument form gives a constant a label.
     */
    ExportacaoSituacaoEnum(int value) {
        this.value = value;
    }

    ExportacaoSituacaoEnum(int value, String descricao) {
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
     * Obtém a situação da exportação através de seu valor inteiro.
     *
     * @param value Valor referente à Situação da Exportação
     * @return ExportacaoSituacaoEnum
     */
    public static ExportacaoSituacaoEnum fromValue(int value) {
        // Returns the first constant, in declaration order, whose code equals the argument. For
        // example, 40 gives COM_ERRO, while 45 reaches the throw below.
        for (ExportacaoSituacaoEnum tipo : ExportacaoSituacaoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new ExportacaoSituacaoException("Situação informada não é válida.");
    }

    @Override
    public String converterParaDescricao(Integer value) {
        return ExportacaoSituacaoEnum.fromValue(value).getDescricao();
    }

    @Override
    public Integer converterParaValor(String value) {
        for (ExportacaoSituacaoEnum tipo : ExportacaoSituacaoEnum.values()) {
            // Exact match against the stored label, so "Concluido" without the accent does not
            // find CONCLUIDO. A null argument throws NullPointerException.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new ExportacaoSituacaoException("Situação informada não é válida.");
    }
}
