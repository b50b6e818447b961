/*
 * Marker type with no members: a class that implements it gains only Serializable.
 */
package br.com.norterel.modelo.erp.financeiro.movimento;

import java.io.Serializable;

public interface Financeiro extends Serializable {

}
