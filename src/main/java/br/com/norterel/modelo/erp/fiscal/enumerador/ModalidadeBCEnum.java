/*
 * Translates the base-calculation modality codes 0 to 3 into fixed display texts and back.
 * fromValue resolves an int to its constant, converterParaDescricao goes through fromValue, and
 * converterParaValor scans the descriptions. Input that matches nothing in either direction throws
 * ModalidadeBCException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.ModalidadeBCException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum ModalidadeBCEnum implements IEnumBase {

	MARGEM_VALOR_AGREGADO(0, "Margem Valor Agregado (%)"),
	PAUTA(1, "Pauta (Valor)"),
	PRECO_TABELADO_MAX(2, "Preço Tabelado Máx. (valor)"),
	VALOR_DA_OPERACAO(3, "Valor da operação");

    private int value;
	private String descricao;

	ModalidadeBCEnum(int value) {
		this.value = value;
	}
	
	ModalidadeBCEnum(int value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	public int getValue() {
		return this.value;
	}

	public String getDescricao() { return descricao; }

	/**
	 * Scans values() in declaration order and returns the constant whose code equals value: 2
	 * yields PRECO_TABELADO_MAX, and 4 throws.
	 */
	public static ModalidadeBCEnum fromValue(int value) {
		for (ModalidadeBCEnum tipo : ModalidadeBCEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new ModalidadeBCException("Modalidade BC não é válida.");
	}

	@Override
	public String converterParaDescricao(Integer value) {
		// A null Integer is unboxed to call fromValue, so it fails with NullPointerException
		// before any lookup.
		return ModalidadeBCEnum.fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(String value) {
		for (ModalidadeBCEnum tipo : ModalidadeBCEnum.values()) {
			// The match is exact and case-sensitive, so "Pauta (Valor)" resolves to 1 but "Pauta
			// (valor)" throws. A null argument throws NullPointerException here.
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new ModalidadeBCException("Modalidade BC não é válida.");
	}
}
