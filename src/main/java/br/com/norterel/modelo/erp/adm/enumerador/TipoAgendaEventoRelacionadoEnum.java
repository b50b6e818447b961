/*
 * Holds a single related-event kind and converts it between code 10 and the label "Recorrência".
 * Every other code or label throws ValidacaoException.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoAgendaEventoRelacionadoEnum implements IEnumBase{
	/**
	 * With only one constant, fromValue accepts only 10, and converterParaValor accepts only
	 * "Recorrência" with its accent.
	 */
	RECORRENCIA(10, "Recorrência");

	private int value;
	private String descricao;

	private TipoAgendaEventoRelacionadoEnum(int value) {
        this.value = value;
    }
	
	private TipoAgendaEventoRelacionadoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }
	
	/**
	 * Returns "Recorrência" for 10 and throws for anything else. A null argument fails on
	 * unboxing.
	 */
	public String converterParaDescricao(Integer valor) {
		return this.fromValue(valor).getDescricao();
	}

	public Integer converterParaValor(String descricao) {
		for (TipoAgendaEventoRelacionadoEnum tipo : TipoAgendaEventoRelacionadoEnum.values()) {
			// "Recorrencia" without the accent does not match and throws.
			if (descricao.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new ValidacaoException("Tipo da Agenda Evento Relacionado não é válido.");
	}

	public int getValue() {
		return this.value;
	}

	public String getDescricao() {
		return this.descricao;
	}

	/**
	 * Scans the one constant. The same loop finds any added constant as long as its code is
	 * distinct.
	 */
	public static TipoAgendaEventoRelacionadoEnum fromValue(int value) {
		for (TipoAgendaEventoRelacionadoEnum tipo : TipoAgendaEventoRelacionadoEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new ValidacaoException("Tipo da Agenda Evento Relacionado não é válido.");
	}
}
