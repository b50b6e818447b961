/*
 * Registers the integration module's single entry, RECURSO_GERAL, labelled "Geral". It holds
 * RecursoGeralIntegracaoEnum's constants as an Object, and that array is empty.
 */
package br.com.quademex.parametro.enumerador.erp.integracao;

import br.com.quademex.parametro.enumerador.erp.integracao.recurso.RecursoGeralIntegracaoEnum;

public enum ModuloIntegracaoEnum {

	RECURSO_GERAL("Geral", RecursoGeralIntegracaoEnum.values()), ;
	
	private String nome;
	private Object recusos;

	public String getNome() {
		return nome;
	}

	public Object getRecusos() {
		return recusos;
	}

	ModuloIntegracaoEnum(String nome, Object recusos) {
		this.nome = nome;
		this.recusos = recusos;
	}
	
}
