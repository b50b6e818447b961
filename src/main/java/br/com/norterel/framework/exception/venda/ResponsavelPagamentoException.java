/*
 * Distinct catchable subtype of AplicacaoException with no extra state. It can be built empty or
 * with a message, which the parent keeps.
 */
package br.com.norterel.framework.exception.venda;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class ResponsavelPagamentoException extends AplicacaoException {

    private static final long serialVersionUID = 800522098706360665L;

    public ResponsavelPagamentoException() {
    }

    public ResponsavelPagamentoException(String mensagem) {
        super(mensagem);
    }
}
