package br.com.norterel.modelo.erp.fiscal.enumerador;

import java.util.Arrays;
import java.util.List;

/**
 * CFOPs of returns sent out (devolução de compra, transferência, consignação...), by destination:
 * internal (5), interstate (6) and abroad (7).
 */
public enum DevolucaoEnum {

	DEVOLUCAO_SAIDA_INTERNO(Arrays.asList("5201", "5202", "5208", "5209", "5210", "5410", "5411", "5412", "5413", "5503", "5553", "5555",
			"5556", "5660", "5661", "5662", "5918", "5919")),
	DEVOLUCAO_SAIDA_INTERESTADUAL(Arrays.asList("6201", "6202", "6208", "6209", "6210", "6410", "6411", "6412", "6413", "6503", "6553", "6555",
			"6556", "6660", "6661", "6662", "6918", "6919")),
	DEVOLUCAO_SAIDA_EXTERIOR(Arrays.asList("7201", "7202", "7210", "7211", "7553", "7556", "7930"));

	private List<String> codigo;

	DevolucaoEnum(List<String> codigo) {
		this.codigo = codigo;
	}

	public List<String> getCodigo() {
		return codigo;
	}

	/**
	 * True when the CFOP is one of the group's codes.
	 */
	public static boolean validaCodigo(String codigo, List<String> codigos) {
		return codigos.contains(codigo);
	}
}
