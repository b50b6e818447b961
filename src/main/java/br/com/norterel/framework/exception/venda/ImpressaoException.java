/*
 * Subtype of the checked javax.print PrintException. The no-argument form leaves the message null,
 * while the other passes its text to PrintException.
 */
package br.com.norterel.framework.exception.venda;

import javax.print.PrintException;

public class ImpressaoException extends PrintException {

    private static final long serialVersionUID = 8510507940419209518L;

    public ImpressaoException() {
    }

    public ImpressaoException(String mensagem) {
        super(mensagem);
    }

}
