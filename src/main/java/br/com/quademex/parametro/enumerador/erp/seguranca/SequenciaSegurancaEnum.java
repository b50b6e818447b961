/*
 * Holds the security sequence's single code, XXX, set to 80000 and read through getCodigo.
 */
package br.com.quademex.parametro.enumerador.erp.seguranca;

public enum SequenciaSegurancaEnum {
	
	/*
	 * Não alterar a sequencia.
	 * */
	
	XXX(80000L);
	
	private long codigo;

	public long getCodigo() {
		return codigo;
	}

	private SequenciaSegurancaEnum(long codigo) {
		this.codigo = codigo;
	}

}
