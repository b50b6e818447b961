/*
 * Adds no fields to AplicacaoException, so it exists to be thrown and caught by type. A given
 * message is passed unchanged to the parent constructor.
 */
package br.com.norterel.framework.exception.venda;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class ProcessamentoComissaoTipoException extends AplicacaoException {

    private static final long serialVersionUID = -9176850549810444127L;

    public ProcessamentoComissaoTipoException() {
    }

    public ProcessamentoComissaoTipoException(String mensagem) {
        super(mensagem);
    }
}
