package br.com.norterel.modelo.erp.fiscal.enumerador;

import java.util.Arrays;
import java.util.List;

/**
 * Groups of the PIS/COFINS CSTs as the NF-e lays them out: taxed by rate (PISAliq), taxed by
 * quantity (PISQtde), not taxed (PISNT) and other operations (PISOutr).
 */
public enum PISCOFINSEnum {

	GRUPO_TRIBUTADO_ALIQUOTA(Arrays.asList("01", "02")),
	GRUPO_TRIBUTADO_QUANTIDADE(Arrays.asList("03")),
	GRUPO_NAO_TRIBUTADO(Arrays.asList("04", "05", "06", "07", "08", "09")),
	GRUPO_OUTRAS_OPERACOES(Arrays.asList("49", "50", "51", "52", "53", "54", "55", "56", "60", "61", "62", "63", "64", "65", "66", "67",
			"70", "71", "72", "73", "74", "75", "98", "99"));

	private List<String> codigo;

	PISCOFINSEnum(List<String> codigo) {
		this.codigo = codigo;
	}

	public List<String> getCodigo() {
		return codigo;
	}

	/**
	 * True when the CST is one of the group's codes.
	 */
	public static boolean validaCodigo(String codigo, List<String> codigos) {
		return codigos.contains(codigo);
	}
}
