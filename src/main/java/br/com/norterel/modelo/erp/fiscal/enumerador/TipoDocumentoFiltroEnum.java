/*
 * Pairs two constants with the codes 0 and 1, read through getValue; there is no lookup from a
 * code back to a constant.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

public enum TipoDocumentoFiltroEnum {


	DOCUMENTO_FISCAL(0),
	MDE(1);

	private int value;

	private TipoDocumentoFiltroEnum(int value) {

		this.value = value;
	}

	public int getValue() {

		return value;
	}
}
