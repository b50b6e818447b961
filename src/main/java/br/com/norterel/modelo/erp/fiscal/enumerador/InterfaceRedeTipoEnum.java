/*
 * Maps network interface kinds to codes 10 and 20 and labels, converting in both directions.
 * Unmatched codes or labels raise InterrfaceRedeTipoException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.InterrfaceRedeTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

/**
 * Tipos de interface de rede.
 */
public enum InterfaceRedeTipoEnum implements IEnumBase {

    ETHERNET(10, "Ethernet"),
    WIFI(20, "WI-FI");
    
    private int value;
    private String descricao;

    /**
     * Sets only the code, so descricao stays null.
     */
    InterfaceRedeTipoEnum(int value) {
        this.value = value;
    }

    InterfaceRedeTipoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Obtém o tipo de interface de rede através de seu valor inteiro.
     *
     * @param value Valor referente ao Tipo de Interface de Rede
     * @return InterfaceRedeTipoEnum
     */
    public static InterfaceRedeTipoEnum fromValue(int value) {
        // Returns the first constant with the given code. For example, 20 gives WIFI, while 15 or
        // 30 reach the throw.
        for (InterfaceRedeTipoEnum tipo : InterfaceRedeTipoEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }

        throw new InterrfaceRedeTipoException("A interface de rede selecionada não é válida.");
    }
    
    @Override
    public String getDescricao() {
        return descricao;
    }

    @Override
    public String converterParaDescricao(Integer value) {
        // A null Integer throws NullPointerException on unboxing before the lookup.
        return InterfaceRedeTipoEnum.fromValue(value).descricao;
    }

    @Override
    public Integer converterParaValor(String value) {
        for (InterfaceRedeTipoEnum tipo : InterfaceRedeTipoEnum.values()) {
            // Label matching is exact, so "WI-FI" matches, but "Wi-Fi" or "WIFI" throw. A null
            // label throws NullPointerException.
            if (value.equals(tipo.getDescricao())) {
                return tipo.value;
            }
        }

        throw new InterrfaceRedeTipoException("A interface de rede selecionada não é válida.");
    }
    
}
