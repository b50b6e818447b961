/*
 * Registers the manufacturing module's single entry, RECURSO_GERAL, labelled "Geral". It holds
 * RecursoGeralManufaturaEnum's constants as an Object, and that array is empty.
 */
package br.com.quademex.parametro.enumerador.erp.manufatura;

import br.com.quademex.parametro.enumerador.erp.manufatura.recurso.RecursoGeralManufaturaEnum;

public enum ModuloManufaturaEnum {

	RECURSO_GERAL("Geral", RecursoGeralManufaturaEnum.values()), ;
	
	private String nome;
	private Object recusos;

	public String getNome() {
		return nome;
	}

	public Object getRecusos() {
		return recusos;
	}

	ModuloManufaturaEnum(String nome, Object recusos) {
		this.nome = nome;
		this.recusos = recusos;
	}
	
}
