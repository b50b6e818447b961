/*
 * Declares no constants, so values() yields an empty array here.
 */
package br.com.quademex.parametro.enumerador.erp.fiscal.recurso;

public enum RecursoGeralFiscalEnum {

}
