/*
 * Extends AplicacaoException purely to give handlers a separate type to catch. Its message
 * constructor forwards the text unchanged to the parent.
 */
package br.com.norterel.framework.exception.venda;

import br.com.norterel.framework.exception.adm.AplicacaoException;

public class ResponsavelTransporteException extends AplicacaoException {

    private static final long serialVersionUID = 800522098706360665L;

    public ResponsavelTransporteException() {
    }

    public ResponsavelTransporteException(String mensagem) {
        super(mensagem);
    }
}
