/*
 * Handles listener errors by printing only the throwable's message to standard output, without the
 * stack trace.
 */
package br.com.norterel.servico.erp.integracao.core.listener;

import org.springframework.util.ErrorHandler;

public class ListenerError implements ErrorHandler {

    @Override
    public void handleError(Throwable t) {
        System.out.println(t.getMessage());
    }
}
