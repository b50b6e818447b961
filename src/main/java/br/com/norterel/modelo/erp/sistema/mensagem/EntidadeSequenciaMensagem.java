/*
 * Holds the text shown when a sequence mask has fewer characters than the current number it must
 * format.
 */
package br.com.norterel.modelo.erp.sistema.mensagem;

import br.com.norterel.modelo.comum.Mensagem;

public class EntidadeSequenciaMensagem extends Mensagem {

	private static final long serialVersionUID = -4400430554846595026L;

	public static final String MENSAGEM_MASCARA_INVALADA = "Máscara deve conter no mínimo a mesma quantidade de caracteres que número atual.";

}
