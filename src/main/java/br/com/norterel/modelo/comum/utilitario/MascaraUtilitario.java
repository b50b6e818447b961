package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.framework.exception.adm.MascaraException;

import org.apache.commons.lang3.StringUtils;

public class MascaraUtilitario {
    
    /**
     * Formata itens com complemento de zeros nos espaços disponíveis da máscara.
     * 
     * @param mascara string com *.
     * @param valor   valor.
     * @return String.
     */
    public static String formatarMascara(String mascara, String valor) {
        // The mask needs at least one * for each character of valor.
        if (StringUtils.countMatches(mascara, "*") < valor.length()) {
            throw new MascaraException("Máscara deve conter no mínimo a mesma quantidade de caracteres que número atual.");
        }

        // valor replaces the last characters of the mask, then the remaining * become 0. For
        // example, "**.***" with "123" gives "00.123".
        mascara = mascara.substring(0, mascara.length() - valor.length()) + valor;

        return mascara.replaceAll("\\*", "0");
    }

    /**
     * Valida se contem apenas números. 
     * 
     * @param valor input.
     * @return Boolean.
     */
    public static Boolean validaApenasNumero(String valor) {
        return valor.matches("[0-9]+");
    }
}
