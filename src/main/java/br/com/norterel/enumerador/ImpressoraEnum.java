/*
 * Enumerates the printer targets: four named vendors plus HTML, MEM and EMBARCADA.
 */
package br.com.norterel.enumerador;

public enum ImpressoraEnum {
	BEMATECH,
	DARUMA,
	ELGIN,
	EPSON,
	HTML,
	MEM,
	EMBARCADA,

}
