/*
 * Raised by the licence enum lookups when a code matches no constant, with or without a message.
 */
package br.com.norterel.exception;

import br.com.norterel.comum.copy.AplicacaoException;

public class LicencaException extends AplicacaoException {

    public LicencaException() {
    	super();
    }

    public LicencaException(String mensagem) {
        super(mensagem);
    }
}
