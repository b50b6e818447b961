/*
 * Maps each environment constant to an integer code and a display text, and converts in both
 * directions through IEnumBase; every lookup scans values() linearly and throws
 * AmbienteWebEnumException when nothing matches.
 */
package br.com.norterel.modelo.erp.uniao.enumerador;

import br.com.norterel.framework.exception.uniao.AmbienteWebEnumException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum AmbienteWebEnum implements IEnumBase {

	PRODUCAO(1, "Produção"),
	HOMOLOGACAO(2, "Homologação");

	private int value;
	private String descricao;

	private AmbienteWebEnum(int value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	@Override
	public int getValue() {
		return this.value;
	}

	/**
	 * With only two constants, fromValue(2) yields HOMOLOGACAO while fromValue(3) falls through
	 * the loop and throws.
	 */
	public static AmbienteWebEnum fromValue(int value) {
		for (AmbienteWebEnum tipo : AmbienteWebEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}

		throw new AmbienteWebEnumException("Ambiente selecionado não é válido.");
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	@Override
	public String converterParaDescricao(Integer value) {
		return fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(String value) {
		// Matching is exact and case-sensitive on the accented text, so "Produção" gives 1 but
		// "producao" throws; a null argument throws NullPointerException at equals.
		for (AmbienteWebEnum tipo : AmbienteWebEnum.values()) {
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}

		throw new AmbienteWebEnumException("Ambiente selecionado não é válido.");
	}
}
