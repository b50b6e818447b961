/*
 * Maps freight modality codes to descriptive texts and back. fromValue finds a constant by code,
 * converterParaDescricao builds on it, and converterParaValor searches by the exact description.
 * Any code or text that is not listed throws ModalidadeFreteException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.ModalidadeFreteException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum ModalidadeDoFreteEnum implements IEnumBase {

	CIF(0, "Contratação do Frete por conta do Remetente (CIF)"),
	FOB(1, "Contratação do Frete por conta do Destinatário (FOB)"),
	CONTRATACAO_DO_FRETE_TERCEIROS(2, "Contratação do Frete por conta de Terceiros"),
	POR_CONTA_REMETENTE(3, "Transporte Próprio por conta do Remetente"),
	POR_CONTA_DESTINATARIO(4, "Transporte Próprio por conta do Destinatário"),
	/**
	 * Code 9 follows 4 with a gap, so values 5 to 8 have no constant and fromValue rejects them.
	 */
	SEM_OCORRENCIA_TRANSPORTE(9, "Sem Ocorrência de Transporte");

	private int value;
	private String descricao;

	ModalidadeDoFreteEnum(int value) {
		this.value = value;
	}

	ModalidadeDoFreteEnum(int value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	public int getValue() {
		return this.value;
	}

    public String getDescricao() {
        return descricao;
    }

    /**
     * Linear search over values(): 1 yields FOB, 9 yields SEM_OCORRENCIA_TRANSPORTE, and 7 throws.
     */
    public static ModalidadeDoFreteEnum fromValue(int value) {
		for (ModalidadeDoFreteEnum tipo : ModalidadeDoFreteEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new ModalidadeFreteException("A modalidade de frete selecionada não é válida.");
	}

	@Override
	public String converterParaDescricao(Integer value) {
		// A null argument fails with NullPointerException during unboxing, before the lookup runs.
		return ModalidadeDoFreteEnum.fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(String value) {
		for (ModalidadeDoFreteEnum tipo : ModalidadeDoFreteEnum.values()) {
			// The comparison is exact, so accents, parentheses and case must equal the stored
			// text. A null argument throws NullPointerException.
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new ModalidadeFreteException("A modalidade de frete selecionada não é válida.");
	}
}
