/*
 * Maps LAN configuration codes 10, 20 and 30 to display texts and back. fromValue resolves a code,
 * converterParaDescricao reuses it, and converterParaValor searches by text. Any miss throws
 * RedeLanTipoException.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.RedeLanTipoException;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

public enum RedeLanEnum implements IEnumBase {

    DHCP(10, "DHCP"),
    PPOE(20, "PPPoE"),
    IP_FIXO(30, "IP Fixo");

	private int value;
	private String descricao;

	RedeLanEnum(int value) {
		this.value = value;
	}

	RedeLanEnum(int value, String descricao) {
		this.value = value;
		this.descricao = descricao;
	}

	public int getValue() {
		return this.value;
	}

    public String getDescricao() { return descricao; }

    /**
     * Linear search over values(): 30 yields IP_FIXO, and 15 throws.
     */
    public static RedeLanEnum fromValue(int value) {
		for (RedeLanEnum tipo : RedeLanEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new RedeLanTipoException("Tipo de rede lan selecionada não é válida.");
	}

	@Override
	public String converterParaDescricao(Integer value) {
		// A null Integer throws NullPointerException when unboxed.
		return RedeLanEnum.fromValue(value).descricao;
	}

	@Override
	public Integer converterParaValor(String value) {
		for (RedeLanEnum tipo : RedeLanEnum.values()) {
			// The match is on the description text, not the constant name, so "PPPoE" returns 20
			// and "PPOE" throws.
			if (value.equals(tipo.getDescricao())) {
				return tipo.value;
			}
		}
		throw new RedeLanTipoException("Tipo de rede lan selecionada não é válida.");
	}
}
