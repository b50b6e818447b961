/*
 * Declares no constants, leaving the manufacturing module's resource array empty.
 */
package br.com.quademex.parametro.enumerador.erp.manufatura.recurso;

public enum RecursoGeralManufaturaEnum	{ 
	
}
