/*
 * Defines three classification schemes, each with a code starting at 0 and a description;
 * fromValue, converterParaDescricao and converterParaValor all walk values() and report an
 * unmatched code or text with TributacaoLei12741EnumException.
 */
package br.com.norterel.modelo.erp.uniao.enumerador;

import br.com.norterel.framework.exception.uniao.TributacaoLei12741EnumException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum TributacaoLei12741Enum implements IEnumBase {

	/**
	 * Codes start at zero, so 0 is a valid input here and resolves to this constant rather than
	 * signalling an unset value.
	 */
	NOMENCLATURA_COMUM_MERCOSUL(0, "Nomenclatura Comum do Mercosul"),
	SERVICO_NOMENCLATURA_BRASILEIRA(1, "Serviço Nomenclatura Brasileira"),
	LEI_COMPLEMENTAR_116_2003(2, "Lei Complementar 116/2003");
	
	private int value;
	private String descricao; 

	private TributacaoLei12741Enum(int value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	@Override
	public int getValue() {
		return this.value;
	}
	
	public static TributacaoLei12741Enum fromValue(int value) {
		for (TributacaoLei12741Enum tipo : TributacaoLei12741Enum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}

		throw new TributacaoLei12741EnumException("Tipo informado não é válido.");
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	@Override
	public String converterParaDescricao(Integer value) {
		// Example: converterParaDescricao(2) finds LEI_COMPLEMENTAR_116_2003 through fromValue and
		// returns "Lei Complementar 116/2003".
		return fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(String value) {
		for (TributacaoLei12741Enum tipo : TributacaoLei12741Enum.values()) {
			// The comparison uses equals on the description, so extra spaces or a different letter
			// case make the lookup fail and throw.
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}

		throw new TributacaoLei12741EnumException("Tipo informado não é válido.");
	}
}
