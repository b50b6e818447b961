/*
 * Enumerates emission modes, each with a numeric code and a long description, and converts between
 * code, constant and description by scanning values(); any input that matches no constant ends in
 * EmissaoModalidadeEnumException.
 */
package br.com.norterel.modelo.erp.uniao.enumerador;

import br.com.norterel.framework.exception.uniao.EmissaoModalidadeEnumException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum EmissaoModalidadeEnum implements IEnumBase {

	EMISSAO_NORMAL(1, "Emissão normal"),
	CONTINGENCIA_FS_IA_IMPRESSAO_DANFE(2, "Contingência FS-IA, com impressão do DANFE em formulário de segurança"),
	CONTINGENCIA_SCAN(3, "Contingência SCAN (Sistema de Contingência do Ambiente Nacional)"),
	CONTINGENCIA_DPEC(4, "Contingência DPEC(Declaração Prévia da Emissão em Contingência)."),
	CONTINGENCIA_FS_DA_IMPRESSAO_DANFE(5, "Contingência FS-DA, com impressão do DANFE em formulário de segurança."),
	CONTINGENCIA_SVC_AN(6, "Contingência SVC-AN(SEFAZ Virtual de Contingência do AN)."),
	CONTINGENCIA_SVC_RS(7, "Contingência SVC-RS(SEFAZ Virtual de Contingência do RS)."),
	/**
	 * Codes run from 1 to 7 and then jump to 9; no constant carries 8, so fromValue(8) reaches the
	 * throw.
	 */
	CONTINGENCIA_OFF_LINE_DA_NFC_E(9, "Contingência off-line da NFC-e(as demais opções de contingência são válidas também para a NFC-e).");

	private int value;
	private String descricao;

	private EmissaoModalidadeEnum(int value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	@Override
	public int getValue() {
		return this.value;
	}

	/**
	 * Returns the first constant whose code equals value; the codes are unique here, so the scan
	 * order only affects speed, not the result.
	 */
	public static EmissaoModalidadeEnum fromValue(int value) {
		for (EmissaoModalidadeEnum tipo : EmissaoModalidadeEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}

		throw new EmissaoModalidadeEnumException("Emissão modalidade informado não é válido.");
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	@Override
	public String converterParaDescricao(Integer value) {
		// The Integer argument is unboxed when passed to fromValue, so a null value throws
		// NullPointerException before any lookup runs.
		return fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(String value) {
		// The full description must match verbatim, trailing period included where present:
		// "Emissão normal" gives 1, while "Emissão normal." throws.
		for (EmissaoModalidadeEnum tipo : EmissaoModalidadeEnum.values()) {
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}

		throw new EmissaoModalidadeEnumException("Emissão modalidade informado não é válido.");
	}
}
