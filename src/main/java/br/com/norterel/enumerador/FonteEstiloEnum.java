/*
 * Lists the font styles: normal, bold, italic, underline and strikethrough.
 */
package br.com.norterel.enumerador;

public enum FonteEstiloEnum {
	NORMAL,
	NEGRITO,
	ITALICO,
	SUBLINHADO,
	RISCADO,
}
