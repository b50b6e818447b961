/*
 * Declares no constants, leaving the integration module's resource array empty.
 */
package br.com.quademex.parametro.enumerador.erp.integracao.recurso;

public enum RecursoGeralIntegracaoEnum	{ 
	
}
