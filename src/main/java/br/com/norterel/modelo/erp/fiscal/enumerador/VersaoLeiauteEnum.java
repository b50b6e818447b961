/*
 * Holds a base layout year and version number. From these, retornaVersaoLeiauteAtual derives a
 * three-character version string for any year, and fromValue finds the constant whose base year
 * equals the argument.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.modelo.comum.utilitario.StringUtilitario;

public enum VersaoLeiauteEnum {
    ANO_INICIAL(2008, 2);

    private int anoLeiaute;
    private int versaoLeiaute;

    private VersaoLeiauteEnum(int anoLeiaute) {
        this.anoLeiaute = anoLeiaute;
    }

    private VersaoLeiauteEnum(int anoLeiaute, int versaoLeiaute) {
        this.anoLeiaute = anoLeiaute;
        this.versaoLeiaute = versaoLeiaute;
    }

    public int getAnoLeiaute() {
        return anoLeiaute;
    }

    public int getVersaoLeiaute() {
        return versaoLeiaute;
    }

    /**
     * Unlike the other lookups in this package it returns null, not an exception. Every year
     * except 2008, such as 2009, gives null.
     */
    public static VersaoLeiauteEnum fromValue(int anoLeiaute) {
        for (VersaoLeiauteEnum versao : VersaoLeiauteEnum.values()) {
            if (anoLeiaute == versao.getAnoLeiaute()) {
                return versao;
            }
        }
        return null;
    }

    public static String retornaVersaoLeiauteAtual(int ano) {
        // Usa apenas o primeiro leiaute: cada ano a partir dele soma uma versão
        for (VersaoLeiauteEnum versao : VersaoLeiauteEnum.values()) {
            // For ano 2024: 2024 - 2008 = 16, then 2 + 16 = 18, and "18" goes to zeroAEsquerda
            // with width 3. Years before 2008 shrink the result, so 2005 yields -1.
            Integer anoDiferenca = ano - versao.getAnoLeiaute();
            Integer leiauteDiferenca = versao.getVersaoLeiaute() + anoDiferenca;
            return StringUtilitario.zeroAEsquerda(leiauteDiferenca.toString(), 3);
        }
        // Reached only if the enum had no constants, which cannot happen while ANO_INICIAL is
        // declared.
        return null;
    }
}
