/*
 * Maps schedule day codes to descriptions: 1 to 7 run from Sunday to Saturday and 8 stands for
 * every day. Lookups in either direction scan values() in declaration order and throw
 * DiaSemanaAgendamentoIntegracaoDiaException when nothing matches.
 */
package br.com.norterel.modelo.erp.integracao.enumerador;

import br.com.norterel.framework.exception.integracao.DiaSemanaAgendamentoIntegracaoDiaException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum DiaSemanaAgendamentoIntegracaoDiaEnum implements IEnumBase {

	DOMINGO(1, "Domingo"),
	SEGUNDA_FEIRA(2, "Segunda-Feira"),
	TERCA_FEIRA(3, "Terca-Feira"),
	QUARTA_FEIRA(4, "Quarta-Feira"),
	QUINTA_FEIRA(5, "Quinta-Feira"),
	SEXTA_FEIRA(6, "Sexta-Feira"),
	SABADO(7, "Sábado"),
	TODOS_DIAS(8, "Todos");
	
	private int value;
	private String descricao;

	/**
	 * No constant uses this constructor; a constant built with it would have a null descricao.
	 */
	private DiaSemanaAgendamentoIntegracaoDiaEnum(int value) {
		this.value = value;
	}
	
	private DiaSemanaAgendamentoIntegracaoDiaEnum(int value, String descricao) {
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

	public static DiaSemanaAgendamentoIntegracaoDiaEnum fromValue(int value) {
		for (DiaSemanaAgendamentoIntegracaoDiaEnum tipo : DiaSemanaAgendamentoIntegracaoDiaEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new DiaSemanaAgendamentoIntegracaoDiaException("Dia da semana inválido.");
	}

	@Override
	public String converterParaDescricao(final Integer value) {
		return fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(final String value) {
		for (DiaSemanaAgendamentoIntegracaoDiaEnum tipo : DiaSemanaAgendamentoIntegracaoDiaEnum.values()) {
			// Exact, case- and accent-sensitive match: "Sábado" gives 7, "sabado" throws; a null
			// value raises NullPointerException.
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new DiaSemanaAgendamentoIntegracaoDiaException("Dia da semana inválido.");
	}
}
