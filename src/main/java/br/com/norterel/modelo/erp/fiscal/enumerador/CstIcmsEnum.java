package br.com.norterel.modelo.erp.fiscal.enumerador;

/**
 * CST do ICMS of the normal regime. A code not listed here is read by the callers as a Simples
 * Nacional CSOSN.
 */
public enum CstIcmsEnum {

	CST_00("00"),
	CST_10("10"),
	CST_20("20"),
	CST_30("30"),
	CST_40("40"),
	CST_41("41"),
	CST_50("50"),
	CST_51("51"),
	CST_60("60"),
	CST_70("70"),
	CST_90("90");

	private String codigo;

	CstIcmsEnum(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	/**
	 * Returns null for a code that is not a CST of the normal regime.
	 */
	public static CstIcmsEnum fromCodigo(String codigo) {
		for (CstIcmsEnum cst : CstIcmsEnum.values()) {
			if (cst.codigo.equals(codigo)) {
				return cst;
			}
		}
		return null;
	}
}
