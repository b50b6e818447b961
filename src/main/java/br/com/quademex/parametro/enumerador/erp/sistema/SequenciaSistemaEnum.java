/*
 * Holds the system sequence's single code, XXX, set to 100000 and read through getCodigo.
 */
package br.com.quademex.parametro.enumerador.erp.sistema;

public enum SequenciaSistemaEnum {
	
	/*
	 * Não alterar a sequencia.
	 * */
	
	XXX(100000L);
	
	private long codigo;

	public long getCodigo() {
		return codigo;
	}

	private SequenciaSistemaEnum(long codigo) {
		this.codigo = codigo;
	}

}
