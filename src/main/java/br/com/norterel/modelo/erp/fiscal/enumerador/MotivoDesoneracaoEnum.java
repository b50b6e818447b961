/*
 * Maps tax-relief reason codes to their descriptions and back. fromValue resolves an int,
 * converterParaDescricao goes through it, and converterParaValor searches by the exact
 * description. The codes are 1 to 11, 16 and 90, and any other code throws
 * MotivoDesoneracaoException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.MotivoDesoneracaoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum MotivoDesoneracaoEnum implements IEnumBase {

	TAXI(1, "Táxi"),
	DEFICIENTE_FISICO(2, "Deficiente Físico"),
	PRODUTOR_AGROPECUARIO(3, "Produtor Agropecuário"),
	FROTISTA_LOCADORA(4, "Frotista/Locadora"),
	DIPLOMATICO_CONSULAR(5, "Diplomático/Consular"),
	UTILITARIOS_MOTOCICLETAS(6, "Utilitários e Motocicletas da Amazônia Ocidental e Áreas de Livre Comércio (Resolução 714/88 e 790/94 – CONTRAN e suas alterações)"),
	SUFRAMA(7, "SUFRAMA"),
	VENDA_A_ORGAO_PUBLICO(8, "Venda a Órgão Público"),
	OUTROS(9, "Outros. (NT 2011/004)"),
	DEFICIENTE_CONDUTOR(10, "Deficiente Condutor (Convênio ICMS 38/12)"),
	DEFICIENTE_NAO_CONDUTOR(11, "Deficiente Não Condutor (Convênio ICMS 38/12)."),
	OLIMPIADAS_RIO_2016(16, "Olimpíadas Rio 2016 (NT 2015.002)"),
	/**
	 * The codes jump from 11 to 16 and then to 90, so 12 to 15 and 17 to 89 match no constant.
	 */
	SOLICITADO_PELO_FISCO(90, "Solicitado pelo Fisco");

	private int value;
	private String descricao;

	MotivoDesoneracaoEnum(int value) {
		this.value = value;
	}

	MotivoDesoneracaoEnum(int value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	public int getValue() {
		return this.value;
	}

    public String getDescricao() { return descricao; }

    /**
     * Scans values() for a matching code: 16 yields OLIMPIADAS_RIO_2016, and 0 or 12 throws.
     */
    public static MotivoDesoneracaoEnum fromValue(int value) {
		for (MotivoDesoneracaoEnum tipo : MotivoDesoneracaoEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new MotivoDesoneracaoException("Motivo de Desoneração não é válido.");
	}

	@Override
	public String converterParaDescricao(Integer value) {
		// A null Integer throws NullPointerException when unboxed for fromValue.
		return MotivoDesoneracaoEnum.fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(String value) {
		for (MotivoDesoneracaoEnum tipo : MotivoDesoneracaoEnum.values()) {
			// The full text must match character for character, including the trailing period on
			// code 11's description. A null argument throws NullPointerException.
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new MotivoDesoneracaoException("Motivo de Desoneração não é válido.");
	}
}
