/*
 * Assigns the seller-related parameter sequences their fixed numeric codes, 40000 and 41000.
 */
package br.com.quademex.parametro.enumerador.erp.venda;

public enum SequenciaVendaEnum {

	VENDEDOR(40000L),
	VENDEDOR_PADRAO(41000L);

	public long getCodigo() {
		return codigo;
	}

	SequenciaVendaEnum(long codigo) {
		this.codigo = codigo;
	}

	private long codigo;
}
