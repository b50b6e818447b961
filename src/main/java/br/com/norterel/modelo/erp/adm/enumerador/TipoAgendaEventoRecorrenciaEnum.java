/*
 * Converts recurrence kinds between numeric codes and labels through linear scans of values(). It
 * throws ValidacaoException when a code or label has no matching constant.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoAgendaEventoRecorrenciaEnum implements IEnumBase{
	/**
	 * Codes start at 20, not 10, so fromValue(10) throws and fromValue(40) returns MENSAL. Some
	 * labels carry accents, so "Diaria" without the accent is rejected.
	 */
	DIARIA(20, "Diária"), SEMANAL(30, "Semanal"), MENSAL(40, "Mensal"), ANUAL(50, "Anual");

	private int value;
	private String descricao;

	private TipoAgendaEventoRecorrenciaEnum(int value) {
        this.value = value;
    }
	
	private TipoAgendaEventoRecorrenciaEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }
	
	/**
	 * The receiver is ignored, so converterParaDescricao(50) gives "Anual". A null argument fails
	 * when unboxed to int.
	 */
	public String converterParaDescricao(Integer valor) {
		return this.fromValue(valor).getDescricao();
	}

	public Integer converterParaValor(String descricao) {
		for (TipoAgendaEventoRecorrenciaEnum tipo : TipoAgendaEventoRecorrenciaEnum.values()) {
			// Exact match, so "Semanal" gives 30.
			if (descricao.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new ValidacaoException("Tipo da Agenda Evento Recorrência não é válido.");
	}

	public int getValue() {
		return this.value;
	}

	public String getDescricao() {
		return this.descricao;
	}

	/**
	 * Declaration order sets the scan order, but the codes are unique, so at most one constant
	 * matches.
	 */
	public static TipoAgendaEventoRecorrenciaEnum fromValue(int value) {
		for (TipoAgendaEventoRecorrenciaEnum tipo : TipoAgendaEventoRecorrenciaEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new ValidacaoException("Tipo da Agenda Evento Recorrência não é válido.");
	}
}
