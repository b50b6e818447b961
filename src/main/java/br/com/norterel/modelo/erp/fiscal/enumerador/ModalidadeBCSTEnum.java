/*
 * Translates the ST base-calculation modality codes 0 to 5 into display texts and back. fromValue
 * resolves an int to its constant, converterParaDescricao delegates to it, and converterParaValor
 * scans the descriptions. Input that matches nothing throws ModalidadeBCSTException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.ModalidadeBCSTException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum ModalidadeBCSTEnum implements IEnumBase {

	PRECO_TABELADO_OU_MAXIMO_SUGERIDO(0, "Preço tabelado ou máximo sugerido"),
	LISTA_NEGATIVA(1, "Lista Negativa (valor)"),
	LISTA_POSITIVA(2, "Lista Positiva (valor)"),
	LISTA_NEUTRA(3, "Lista Neutra (valor)"),
	MARGEM_VALOR_AGREGADO(4, "Margem Valor Agregado (%)"),
	PAUTA(5, "Pauta (valor)");

	private int value;
	private String descricao;

	ModalidadeBCSTEnum(int value) {
		this.value = value;
	}

	ModalidadeBCSTEnum(int value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	public int getValue() {
		return this.value;
	}

    public String getDescricao() { return descricao; }

	/**
	 * Scans values() for a matching code: 4 yields MARGEM_VALOR_AGREGADO, and 6 or a negative
	 * number throws.
	 */
	public static ModalidadeBCSTEnum fromValue(int value) {
		for (ModalidadeBCSTEnum tipo : ModalidadeBCSTEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new ModalidadeBCSTException("Modalidade BCST não é válida.");
	}

	@Override
	public String converterParaDescricao(Integer value) {
		// A null Integer fails with NullPointerException while being unboxed for fromValue.
		return ModalidadeBCSTEnum.fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(String value) {
		for (ModalidadeBCSTEnum tipo : ModalidadeBCSTEnum.values()) {
			// The whole text must match exactly, so "Pauta (valor)" gives 5 and "Pauta (Valor)"
			// throws. A null argument throws NullPointerException.
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new ModalidadeBCSTException("Modalidade BCST não é válida.");
	}

}
