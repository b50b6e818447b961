/*
 * Empty marker interface with no methods; it only tags implementing types.
 */
package br.com.norterel.modelo.comum.interfaces;

public abstract interface MovimentoTituloItem {

}
