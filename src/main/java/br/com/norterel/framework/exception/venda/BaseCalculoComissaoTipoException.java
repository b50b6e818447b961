/*
 * Lets a handler catch this case apart from other AplicacaoException subtypes. It holds nothing
 * extra, and a supplied message is handed upward untouched.
 */
package br.com.norterel.framework.exception.venda;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class BaseCalculoComissaoTipoException extends AplicacaoException {

    private static final long serialVersionUID = 7988516046365787630L;

    public BaseCalculoComissaoTipoException() {
    }

    public BaseCalculoComissaoTipoException(String mensagem) {
        super(mensagem);
    }
}
