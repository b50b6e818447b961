/*
 * Registers the fiscal module's single entry, RECURSO_GERAL, which pairs the label "Geral" with
 * the RecursoGeralFiscalEnum constants stored as a plain Object.
 */
package br.com.quademex.parametro.enumerador.erp.fiscal;

import br.com.quademex.parametro.enumerador.erp.fiscal.recurso.RecursoGeralFiscalEnum;

public enum ModuloFiscalEnum {

	RECURSO_GERAL("Geral", RecursoGeralFiscalEnum.values());
	
	private String nome;
	private Object recusos;

	public String getNome() {
		return nome;
	}

	public Object getRecusos() {
		return recusos;
	}

	ModuloFiscalEnum(String nome, Object recusos) {
		this.nome = nome;
		this.recusos = recusos;
	}
	
}
