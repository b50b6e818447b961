/*
 * Lists what a schedule slot runs: export and import (10), export only (20) or import only (30).
 * Code and description lookups scan values() in order and throw
 * TipoAgendamentoIntegracaoHorarioException when nothing matches, so there is no fallback
 * constant.
 */
package br.com.norterel.modelo.erp.integracao.enumerador;

import br.com.norterel.framework.exception.integracao.TipoAgendamentoIntegracaoHorarioException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoAgendamentoIntegracaoHorarioEnum implements IEnumBase {

	EXPORTACAOIMPORTACAO(10, "Exportacao e importacao"),
	SOMENTEEXPORTACAO(20, "Somente exportacao"),
	SOMENTEIMPORTACAO(30, "Somente importacao");
	
	private int value;
	private String descricao;

	/**
	 * Unused by the constants; it would leave descricao null.
	 */
	private TipoAgendamentoIntegracaoHorarioEnum(int value) {
		this.value = value;
	}
	
	private TipoAgendamentoIntegracaoHorarioEnum(int value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	public static TipoAgendamentoIntegracaoHorarioEnum fromValue(int value) {
		for (TipoAgendamentoIntegracaoHorarioEnum tipo : TipoAgendamentoIntegracaoHorarioEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new TipoAgendamentoIntegracaoHorarioException("Dia da semana inválido.");
	}

	@Override
	public String converterParaDescricao(final Integer value) {
		return fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(final String value) {
		for (TipoAgendamentoIntegracaoHorarioEnum tipo : TipoAgendamentoIntegracaoHorarioEnum.values()) {
			// Descriptions carry no accents, so "Somente exportacao" gives 20 while "Somente
			// exportação" throws.
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new TipoAgendamentoIntegracaoHorarioException("Dia da semana inválido.");
	}
	
}
