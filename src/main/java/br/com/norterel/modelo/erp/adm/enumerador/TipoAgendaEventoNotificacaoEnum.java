/*
 * Converts notification channels between numeric codes and labels through linear scans that throw
 * ValidacaoException on any unknown code or label. The class holds no shared state, and each call
 * scans the array returned by values().
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoAgendaEventoNotificacaoEnum implements IEnumBase{
	/**
	 * Codes are 10, 20 and 30. converterParaValor matches the labels "Interna", "Email" and "Sms"
	 * exactly.
	 */
	INTERNA(10, "Interna"), EMAIL(20, "Email"), SMS(30, "Sms");

	private int value;
	private String descricao;

	private TipoAgendaEventoNotificacaoEnum(int value) {
        this.value = value;
    }
	
	private TipoAgendaEventoNotificacaoEnum(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }
	
	/**
	 * The result depends only on the argument: converterParaDescricao(30) returns "Sms" whatever
	 * constant it is called on.
	 */
	public String converterParaDescricao(Integer valor) {
		return this.fromValue(valor).getDescricao();
	}

	public Integer converterParaValor(String descricao) {
		for (TipoAgendaEventoNotificacaoEnum tipo : TipoAgendaEventoNotificacaoEnum.values()) {
			// "SMS" in capitals matches nothing and throws, and a null label throws
			// NullPointerException.
			if (descricao.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new ValidacaoException("Tipo da Agenda Evento Notificação não é válido.");
	}

	public int getValue() {
		return this.value;
	}

	public String getDescricao() {
		return this.descricao;
	}

	/**
	 * Any int other than 10, 20 or 30, including 0, throws ValidacaoException.
	 */
	public static TipoAgendaEventoNotificacaoEnum fromValue(int value) {
		for (TipoAgendaEventoNotificacaoEnum tipo : TipoAgendaEventoNotificacaoEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new ValidacaoException("Tipo da Agenda Evento Notificação não é válido.");
	}
}
