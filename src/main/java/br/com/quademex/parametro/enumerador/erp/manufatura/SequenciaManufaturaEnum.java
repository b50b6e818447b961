/*
 * Holds the manufacturing sequence's single code, XXX, set to 20000 and read through getCodigo.
 */
package br.com.quademex.parametro.enumerador.erp.manufatura;

public enum SequenciaManufaturaEnum {
	
	/*
	 * Não alterar a sequencia.
	 * */
	
	XXX(20000L);
	
	private long codigo;

	public long getCodigo() {
		return codigo;
	}

	private SequenciaManufaturaEnum(long codigo) {
		this.codigo = codigo;
	}

}
