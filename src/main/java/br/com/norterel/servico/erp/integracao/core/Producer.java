/*
 * Registers a Spring component that adds nothing to what it inherits from Connector.
 */
package br.com.norterel.servico.erp.integracao.core;

import org.springframework.stereotype.Component;

@Component
public class Producer extends Connector {

}
