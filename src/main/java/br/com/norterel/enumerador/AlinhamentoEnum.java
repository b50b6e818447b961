/*
 * Names the text alignment choices: left, centre, right and REPLICADO.
 */
package br.com.norterel.enumerador;

public enum AlinhamentoEnum {
	ESQUERDA,
	CENTRO,
	DIREITA,
	REPLICADO,
}
