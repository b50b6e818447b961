/*
 * AplicacaoException subtype, raised either with no text or with a message that is passed directly
 * to the parent constructor.
 */
package br.com.norterel.framework.exception.uniao;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class MoedaException extends AplicacaoException {

    private static final long serialVersionUID = 800522098706360665L;

    public MoedaException() {
    }

    public MoedaException(String mensagem) {
        super(mensagem);
    }
}
