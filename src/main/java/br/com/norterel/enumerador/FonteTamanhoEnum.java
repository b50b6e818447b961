/*
 * Lists the three font sizes a line can use: normal, compressed and expanded.
 */
package br.com.norterel.enumerador;

public enum FonteTamanhoEnum {
	NORMAL,
	COMPRIMIDA,
	EXPANDIDA,

}
