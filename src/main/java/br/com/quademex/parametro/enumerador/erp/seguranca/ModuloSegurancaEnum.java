/*
 * Registers the security module's single entry, RECURSO_GERAL, labelled "Geral". It holds
 * RecursoGeralSegurancaEnum's constants as an Object, and that array is empty.
 */
package br.com.quademex.parametro.enumerador.erp.seguranca;

import br.com.quademex.parametro.enumerador.erp.seguranca.recurso.RecursoGeralSegurancaEnum;

public enum ModuloSegurancaEnum {

	RECURSO_GERAL("Geral", RecursoGeralSegurancaEnum.values()), ;
	
	private String nome;
	private Object recusos;

	public String getNome() {
		return nome;
	}

	public Object getRecusos() {
		return recusos;
	}

	ModuloSegurancaEnum(String nome, Object recusos) {
		this.nome = nome;
		this.recusos = recusos;
	}
	
}
