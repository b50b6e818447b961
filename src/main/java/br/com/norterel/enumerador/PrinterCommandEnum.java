/*
 * Lists the printer line commands: alignment with bold or big variants, column layouts, bar and QR
 * codes, a step and a filled line.
 */
package br.com.norterel.enumerador;

public enum PrinterCommandEnum {
	LEFT,
	CENTER,
	RIGHT,
	LEFT_BOLD,
	CENTER_BOLD,
	CENTER_BIG_BOLD,
	RIGHT_BOLD,
	LEFT_BIG,
	CENTER_BIG,
	RIGHT_BIG,
	MULTI_COLUMN,
	MULTI_COLUMN_BOLD,
	TWO_COLUMNS,
	TWO_COLUMNS_BOLD,
	BAR_CODE,
	QR_CODE,
	STEP,
	FILLED_LINE,
}
