/*
 * Holds the ASCII control characters ESC (27), SI (15) and LF (10) as char constants.
 */
package br.com.norterel.enumerador;

public class ComandosEnum {

	public static final char ESC = 27;
	public static final char SI = 15;
	public static final char LF  = 10;

}
