/*
 * Supplies code 900000, which RecursoGeralEnum uses as the decimal-places param number.
 */
package br.com.quademex.parametro.enumerador.erp.geral;

public enum SequenciaGeralEnum {
	
	NUMERO_DE_CASAS_DECIMAIS(900000L);
	
	private long codigo;

	private SequenciaGeralEnum(long codigo) {
		this.codigo = codigo;
	}

	public long getCodigo() {
		return codigo;
	}

}
