/*
 * Synchronisation status codes 0, 10 and 20 with a reverse lookup.
 */
package br.com.norterel.modelo.erp.integracao.enumerador;

public enum MensagenMQEnum {
	
	NENHUM(0),

	NAO_SINCRONIZADO(10),

	SINCRONIZADO(20);

	private int value;

	private MensagenMQEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static MensagenMQEnum fromValue(int value) {
		for (MensagenMQEnum tipo : MensagenMQEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		// Unmatched codes become NENHUM, so 0 and an unknown code look alike.
		return NENHUM;
	}
	
}
