/*
 * Identifies where a message came from: ERP copies its code and name from SistemaEnum.ERP, while
 * TERCEIRO is fixed at 20 with description "Terceiro". Lookups by code or by description scan
 * values() in declaration order and throw OrigemMensagemMQException when nothing matches.
 */
package br.com.norterel.modelo.erp.integracao.enumerador;

import br.com.norterel.framework.exception.integracao.OrigemMensagemMQException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;
import br.com.norterel.modelo.comum.enumerador.SistemaEnum;

public enum OrigemMensagemMQEnum implements IEnumBase {

	/**
	 * Because values are scanned in order, ERP is returned first should SistemaEnum.ERP's code
	 * also be 20.
	 */
	ERP(SistemaEnum.ERP.getCodigo(), SistemaEnum.ERP.getNome()),
	TERCEIRO(20, "Terceiro");
	
	private int value;
	
	private String descricao;

	private OrigemMensagemMQEnum(int value) {
		this.value = value;
	}
	
	private OrigemMensagemMQEnum(int value, String descricao) {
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

	public static OrigemMensagemMQEnum fromValue(int value) {
		for (OrigemMensagemMQEnum tipo : OrigemMensagemMQEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new OrigemMensagemMQException("Origem informada não é válida.");
	}

	@Override
	public String converterParaDescricao(final Integer value) {
		return fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(final String value) {
		for (OrigemMensagemMQEnum tipo : OrigemMensagemMQEnum.values()) {
			// Matching ERP needs the exact text of SistemaEnum.ERP's name; a null value raises
			// NullPointerException.
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new OrigemMensagemMQException("Origem informada não é válida.");
	}
	
}
