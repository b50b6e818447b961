/*
 * Declares a single abstract export hook that subclasses must implement, returning an APIRetorno.
 */
package br.com.norterel.controle.comum.outros;

import br.com.norterel.modelo.comum.APIRetorno;

public abstract class Base {

    protected abstract APIRetorno exportarCsv(Object objeto);

}
