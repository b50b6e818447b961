/*
 * Tells commission processing done online from processing done in batches, storing each as code 10
 * or 20 with a description. Lookups in both directions throw ProcessamentoComissaoTipoException
 * when nothing matches.
 */
package br.com.norterel.modelo.erp.venda.enumerador;

import br.com.norterel.framework.exception.venda.ProcessamentoComissaoTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum ProcessamentoComissaoTipoEnum implements IEnumBase {
    ONLINE(10,"Online"),
    EM_LOTE(20,"Em Lote");

    private int value;
    private String descricao;

    ProcessamentoComissaoTipoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    /**
     * Example: 20 gives EM_LOTE, while 0, the default of an unset int, throws.
     */
    public static ProcessamentoComissaoTipoEnum fromValue(final int value) {
        for (ProcessamentoComissaoTipoEnum tipo : ProcessamentoComissaoTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new ProcessamentoComissaoTipoException("Tipo de Processamento de Comissão não é válido.");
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
        for (ProcessamentoComissaoTipoEnum tipo : ProcessamentoComissaoTipoEnum.values()) {
            if(value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new ProcessamentoComissaoTipoException("Tipo de Processamento de Comissão não é válido.");
    }
}
