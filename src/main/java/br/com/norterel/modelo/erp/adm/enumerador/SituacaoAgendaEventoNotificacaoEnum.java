/*
 * Converts notification states between numeric codes and labels. Both directions scan values() and
 * throw ValidacaoException when nothing matches. Labels are compared exactly, so the label text is
 * the input that converterParaValor accepts.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum SituacaoAgendaEventoNotificacaoEnum implements IEnumBase{
	/**
	 * These labels are the exact strings that converterParaValor accepts: "Email" yields 20 and
	 * "Não notificado" yields 10.
	 */
	NAO_NOTIFICADO(10, "Não notificado"), NOTIFICADO(20, "Email");

	/**
	 * Code matched by fromValue; only 10 and 20 are valid.
	 */
	private int value;
	private String descricao;

	private SituacaoAgendaEventoNotificacaoEnum(int value) {
        this.value = value;
    }
	
	private SituacaoAgendaEventoNotificacaoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }
	
	/**
	 * Reaches the static fromValue through this, and the receiver plays no part:
	 * NAO_NOTIFICADO.converterParaDescricao(20) gives "Email". A null argument fails on unboxing.
	 */
	public String converterParaDescricao(Integer valor) {
		return this.fromValue(valor).getDescricao();
	}

	public Integer converterParaValor(String descricao) {
		for (SituacaoAgendaEventoNotificacaoEnum tipo : SituacaoAgendaEventoNotificacaoEnum.values()) {
			// The comparison is sensitive to case and accents, so "Nao notificado" without the
			// tilde throws.
			if (descricao.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new ValidacaoException("Situação da Agenda Evento Notificação não é válida.");
	}

	public int getValue() {
		return this.value;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public static SituacaoAgendaEventoNotificacaoEnum fromValue(int value) {
		for (SituacaoAgendaEventoNotificacaoEnum tipo : SituacaoAgendaEventoNotificacaoEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new ValidacaoException("Situação da Agenda Evento Notificação não é válida.");
	}
}
