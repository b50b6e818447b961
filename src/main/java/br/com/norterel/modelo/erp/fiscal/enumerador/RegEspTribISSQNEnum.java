/*
 * Maps the special ISSQN tax regime codes 0 to 5 to descriptions and back. fromValue resolves a
 * code, converterParaDescricao builds on it, and converterParaValor searches by exact text. Both
 * directions throw RegEspTribISSQNException on a miss.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.RegEspTribISSQNException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum RegEspTribISSQNEnum implements IEnumBase {

	NENHUM(0, "Nenhum"),
	MICROEMPRESA_INDIVIDUAL(1, "Microempresa Municipal"),
	ESTIMATIVA(2, "Estimativa"),
	SOCIEDADE_DE_PROFISSIONAIS(3, "Sociedade de profissionais"),
	COOPERATIVA(4, "Cooperativa"),
	MICROEMPRESARIO_INDIVIDUAL_MEI_ME_EPP(5, "Microempresário Individual (MEI)");

	private int value;
	private String descricao;

	RegEspTribISSQNEnum(int value) {
		this.value = value;
	}

	RegEspTribISSQNEnum(int value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	public int getValue() {
		return this.value;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * Scans values() for the code: 0 yields NENHUM, and 6 throws.
	 */
	public static RegEspTribISSQNEnum fromValue(int value) {
		for (RegEspTribISSQNEnum tipo : RegEspTribISSQNEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new RegEspTribISSQNException("Registro tributário selecionado não é válido.");
	}

	@Override
	public String converterParaDescricao(Integer value) {
		// A null argument fails with NullPointerException during unboxing for fromValue.
		return RegEspTribISSQNEnum.fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(String value) {
		for (RegEspTribISSQNEnum tipo : RegEspTribISSQNEnum.values()) {
			// The text must match exactly, so "Microempresa Municipal" returns 1. A null argument
			// throws NullPointerException.
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		// Throws the same exception type as fromValue, but with a different message.
		throw new RegEspTribISSQNException("Tipo selecionado não é válido.");
	}
}
