/*
 * Declares no constants, so values() returns an empty array.
 */
package br.com.quademex.parametro.enumerador.erp.estoque.recurso;

public enum RecursoGeralEstoqueEnum {

    ;
}
