package br.com.norterel.modelo.erp.fiscal.enumerador;

/**
 * CST do IPI: 00 to 49 for entries, 50 to 99 for exits.
 */
public enum CstIPIEnum {

	CST_00("00"),
	CST_01("01"),
	CST_02("02"),
	CST_03("03"),
	CST_04("04"),
	CST_05("05"),
	CST_49("49"),
	CST_50("50"),
	CST_51("51"),
	CST_52("52"),
	CST_53("53"),
	CST_54("54"),
	CST_55("55"),
	CST_99("99");

	private String codigo;

	CstIPIEnum(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}
}
