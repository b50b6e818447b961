/*
 * Declares no constants, leaving the security module's resource array empty.
 */
package br.com.quademex.parametro.enumerador.erp.seguranca.recurso;

public enum RecursoGeralSegurancaEnum	{ 
	
}
