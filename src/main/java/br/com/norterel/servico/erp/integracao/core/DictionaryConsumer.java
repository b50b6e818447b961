/*
 * Spring-managed map bean from string keys to Consumer instances, shared wherever it is injected.
 */
package br.com.norterel.servico.erp.integracao.core;

import java.util.HashMap;

import org.springframework.stereotype.Component;

@Component
public class DictionaryConsumer extends HashMap<String, Consumer> {
	private static final long serialVersionUID = 1320872670031546824L;
}
