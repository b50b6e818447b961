/*
 * Declares an empty class with no fields, no methods and only the default constructor.
 */
package br.com.norterel.modelo.comum.dto;

public class RelatorioModeloDTO {
}
