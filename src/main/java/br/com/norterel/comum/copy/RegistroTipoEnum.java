/*
 * Pairs each stored code (10–60) with a record count (10–1000); fromValue maps a code back to its
 * constant or throws RegistroTipoException.
 */
package br.com.norterel.comum.copy;

public enum RegistroTipoEnum {

    _10(10, 10), _50(20, 50), _100(30, 100), _250(40, 250), _500(50, 500), _1000(60, 1000);

    private int value;
    private int count;

    RegistroTipoEnum(int value, int count) {
	this.value = value;
	this.count = count;
    }

    public int getValue() {
	return this.value;
    }
    
    public int getCount() {
   	return this.count;
    }

    /**
     * Linear scan of values(). For example, fromValue(30) returns _100, whose getCount() is 100,
     * but fromValue(100) throws because 100 is a count, not a code.
     */
    public static RegistroTipoEnum fromValue(int value) {
	for (RegistroTipoEnum tipo : RegistroTipoEnum.values()) {
	    if (value == tipo.getValue()) {
		return tipo;
	    }
	}

	throw new RegistroTipoException(MensagemModeloEnum.MENSAGEM_REGISTRO_TIPO);
    }

}
