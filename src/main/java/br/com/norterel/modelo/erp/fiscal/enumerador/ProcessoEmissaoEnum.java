/*
 * Maps the emission-process indicator codes 0 to 3 to constants. It carries no descriptions and
 * does not implement IEnumBase, so fromValue is the only lookup.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.ProcessoEmissaoException;

/**
 * Indicador do processo de emissão
 * 
 */

public enum ProcessoEmissaoEnum {
    EMISSAO_COM_APLICATIVO_DO_CONTRIBUINTE(0),
    EMISSAO_AVULSA_PELO_FISCO(1),
    EMISSAO_AVULSA_PELO_CONTRIBUINTE_COM_SEU_CERTIFICADO_DIGITAL_ATRAVES_DO_SITE_DO_FISCO(2),
    EMISSAO_PELO_CONTRINUINTE_COM_APLICATIVO_FORNECEDOR_PELO_FISCO(3);

    private int value;

    ProcessoEmissaoEnum(int value){
        this.value=value;
    }

    public int getValue(){
        return this.value;
    }

    /**
     * Scans values() for a matching code. Any value outside 0 to 3 throws
     * ProcessoEmissaoException.
     */
    public static ProcessoEmissaoEnum fromValue(int value){
        for(ProcessoEmissaoEnum tipo : ProcessoEmissaoEnum.values()){
            if (value == tipo.getValue()){
                return tipo;
            }
        }
        throw new ProcessoEmissaoException("O Tipo de processo de emissão selecionado não é válido.");
    }

}
