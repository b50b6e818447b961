/*
 * Holds the fiscal sequence's single code, XXX, set to 70000 and read through getCodigo.
 */
package br.com.quademex.parametro.enumerador.erp.fiscal;

public enum SequenciaFiscalEnum {
	
	/*
	 * Não alterar a sequencia.
	 * */
	
	XXX(70000L);
	
	private long codigo;

	public long getCodigo() {
		return codigo;
	}

	private SequenciaFiscalEnum(long codigo) {
		this.codigo = codigo;
	}

}
