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

        // valor fills the last * of the mask from right to left, then the remaining * become 0. For
        // example, "**.***" with "123" gives "00.123".
        char[] caracteres = mascara.toCharArray();
        int posicaoValor = valor.length() - 1;
        for (int i = caracteres.length - 1; i >= 0 && posicaoValor >= 0; i--) {
            if (caracteres[i] == '*') {
                caracteres[i] = valor.charAt(posicaoValor--);
            }
        }
        mascara = new String(caracteres);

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
