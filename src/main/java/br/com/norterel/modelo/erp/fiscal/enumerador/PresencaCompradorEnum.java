/*
 * Maps buyer-presence indicator codes 0 to 5 and 9 to descriptions and back. fromValue finds the
 * constant, converterParaDescricao depends on it, and converterParaValor matches the description
 * text exactly. Any miss throws PresencaCompradorException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.PresencaCompradorException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum PresencaCompradorEnum implements IEnumBase {

    NAO_SE_APLICA(0,"Não se aplica"),
    OPERACAO_PRESENCIAL(1,"Operação Presencial"),
    OPERACAO_NAO_PRESENCIAL_PELA_INTERNET(2,"Operação Não Presencial, Pela Internet"),
    OPERACAO_NAO_PRESENCIAL_TELEATENDIMENTO(3, "Operação Não Presencial, Teleatendimento"),
    NFC_E_EM_OPERACAO_COM_ENTREGA_A_DOMICILIO(4,"NFC-e em operação com entrega a domicílio"),
    OPERACAO_PRESENCIAL_FORA_DO_ESTABELECIMENTO(5, "Operação presencial, fora do estabelecimento"),
    /**
     * This description begins with a space, and converterParaValor compares texts exactly, so only
     * the text with that leading space resolves to 9.
     */
    OPERACAO_NAO_PRESENCIAL_OUTROS(9," Operação não presencial, outros");

    private int value;
    private String descricao;

    PresencaCompradorEnum(int value) {
        this.value = value;
    }

    PresencaCompradorEnum(int value, String text) {
        this.value = value;
        this.descricao = text;
    }
    
    public int getValue(){
        return this.value;
    }
       
    public String getDescricao(){
        return descricao;
    }
 
    /**
     * Scans values() for the code: 4 yields NFC_E_EM_OPERACAO_COM_ENTREGA_A_DOMICILIO, and 6 to 8
     * throw because no constant uses them.
     */
    public static PresencaCompradorEnum fromValue(int value) {
        for (PresencaCompradorEnum tipo : PresencaCompradorEnum.values()) {
            if (value == tipo.getValue()) {
                return tipo;
            }
        }
        throw new PresencaCompradorException("O Tipo da presença do comprador selecionado não é válido.");
    }

	@Override
	public String converterParaDescricao(Integer value) {
		// A null argument fails with NullPointerException on unboxing, before fromValue runs.
		return PresencaCompradorEnum.fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(String value) {
		for (PresencaCompradorEnum tipo : PresencaCompradorEnum.values()) {
			// A full, case-sensitive string comparison, with no trimming. A null argument throws
			// NullPointerException.
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new PresencaCompradorException("O Tipo da presença do comprador selecionado não é válido.");
	}

}
