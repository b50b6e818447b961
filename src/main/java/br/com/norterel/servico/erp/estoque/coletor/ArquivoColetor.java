/*
 * Spring component whose obterArquivo returns null on every call.
 */
package br.com.norterel.servico.erp.estoque.coletor;

import org.springframework.stereotype.Component;

@Component
public class ArquivoColetor {

	public Object obterArquivo() {
		return null;
	}

}
