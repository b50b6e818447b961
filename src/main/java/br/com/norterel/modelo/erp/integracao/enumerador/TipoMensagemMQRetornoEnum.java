/*
 * Outcome of a returned message, SUCESSO (10) or FALHA (20), with lookups by code or by
 * description that scan values() and throw TipoMensagemMQRetornoException on no match.
 */
package br.com.norterel.modelo.erp.integracao.enumerador;

import br.com.norterel.framework.exception.integracao.TipoMensagemMQRetornoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoMensagemMQRetornoEnum implements IEnumBase {

	SUCESSO(10, "Sucesso"),
	FALHA(20, "Falha");
	
	private int value;
	private String descricao;

	/**
	 * No constant uses it; descricao would stay null.
	 */
	private TipoMensagemMQRetornoEnum(int value) {
		this.value = value;
	}
	
	private TipoMensagemMQRetornoEnum(int value, String descricao) {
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

	public static TipoMensagemMQRetornoEnum fromValue(int value) {
		for (TipoMensagemMQRetornoEnum tipo : TipoMensagemMQRetornoEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new TipoMensagemMQRetornoException("Origem informada não é válida.");
	}

	@Override
	public String converterParaDescricao(final Integer value) {
		return fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(final String value) {
		for (TipoMensagemMQRetornoEnum tipo : TipoMensagemMQRetornoEnum.values()) {
			// Case-sensitive: "Sucesso" gives 10, "sucesso" throws, and null raises
			// NullPointerException.
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new TipoMensagemMQRetornoException("Origem informada não é válida.");
	}

}
