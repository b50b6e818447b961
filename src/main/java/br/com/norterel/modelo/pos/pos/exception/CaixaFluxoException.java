/*
 * Application exception thrown by CaixaFluxoEnum.fromValue when a code matches no cash-flow type.
 * Both constructors pass straight to AplicacaoException.
 */
package br.com.norterel.modelo.pos.pos.exception;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class CaixaFluxoException extends AplicacaoException {

    private static final long serialVersionUID = -423422855100454621L;

    public CaixaFluxoException() {
        super();
    }

    public CaixaFluxoException(String mensagem) {
        super(mensagem);
    }
}
