/*
 * Maps tax regime codes 1 to 3 to descriptions and back. fromValue resolves a code,
 * converterParaDescricao depends on it, and converterParaValor searches by exact description.
 * Failures in both directions throw TipoImpressaoException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoImpressaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum RegimeTributarioEnum implements IEnumBase {

	SIMPLES_NACIONAL(1, "Simples Nacional"),
	SIMPLES_NACIONAL_EXCESSO_DE_SUBLIMITE_DE_RECEITA_BRUTA(2, "Simples Nacional Excesso de Sublimite de Receita Bruta"),
	REGIME_NORMAL(3, "Regime Normal");

    private int value;
	private String descricao;

	RegimeTributarioEnum(int value) {
		this.value = value;
	}

	RegimeTributarioEnum(int value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	public int getValue() {
		return this.value;
	}

    public String getDescricao() { return descricao; }

	/**
	 * Scans values() for the code: 3 yields REGIME_NORMAL, and 0 or 4 throws.
	 */
	public static RegimeTributarioEnum fromValue(int value) {
		for (RegimeTributarioEnum tipo : RegimeTributarioEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new TipoImpressaoException("O Regime Tributário selecionado não é válido.");
	}

	@Override
	public String converterParaDescricao(Integer value) {
		// A null Integer throws NullPointerException when unboxed for fromValue.
		return RegimeTributarioEnum.fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(String value) {
		for (RegimeTributarioEnum tipo : RegimeTributarioEnum.values()) {
			// The match is exact and case-sensitive over the full description. A null argument
			// throws NullPointerException.
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new TipoImpressaoException("O Regime Tributário selecionado não é válido.");
	}
}
