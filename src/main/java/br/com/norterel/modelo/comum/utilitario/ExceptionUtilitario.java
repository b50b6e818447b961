/*
 * Chooses an error message: the exception's own message, fixed text when it has neither a cause
 * nor a message, or the cause's cause's message when that exists.
 */
package br.com.norterel.modelo.comum.utilitario;

import java.util.Objects;

public final class ExceptionUtilitario {

    private static final String MENSAGEM_NULO = "A resposta retornou nulo.";

    public static String montarMensagemErro(final Exception e) {
        return Objects.isNull(e.getCause()) ? Objects.isNull(e.getMessage()) ?  ExceptionUtilitario.MENSAGEM_NULO : e.getMessage()
                : Objects.nonNull(e.getCause().getCause()) ? e.getCause().getCause().getMessage() : e.getMessage();
    }
}
