/*
 * Lists web service kinds by integer code, spaced in steps of ten, with fromValue and the
 * IEnumBase conversions resolving input by linear search over values() and throwing
 * TipoWebEnumException on a miss.
 */
package br.com.norterel.modelo.erp.uniao.enumerador;

import br.com.norterel.framework.exception.uniao.TipoWebEnumException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TipoWebEnum implements IEnumBase {

	RECEPCAO_EVENTO(10),
	NFE_RECEPCAO(20),
	NFE_RET_RECEPCAO(30),
	NFE_INUTILIZACAO(40),
	NFE_CONSULTA_PROTOCOLO(50),
	NFE_STATUS_SERVICO(60),
	NFE_CONSULTA_CADASTRO(70),
	NFE_AUTORIZACAO(80),
	NFE_RET_AUTORIZACAO(90);
	
	private int value;
	private String descricao; 

	private TipoWebEnum(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return this.value;
	}
	
	/**
	 * The codes are multiples of ten, so fromValue(50) gives NFE_CONSULTA_PROTOCOLO while
	 * fromValue(55) throws.
	 */
	public static TipoWebEnum fromValue(int value) {
		for (TipoWebEnum tipo : TipoWebEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}

		throw new TipoWebEnumException("Tipo informado não é válido.");
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	@Override
	public String converterParaDescricao(Integer value) {
		// Resolves the constant through fromValue first, so an unknown code throws before
		// descricao is ever read.
		return fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(String value) {
		for (TipoWebEnum tipo : TipoWebEnum.values()) {
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}

		throw new TipoWebEnumException("Tipo informado não é válido.");
	}
}
