/*
 * Assigns vehicle categories non-consecutive numeric codes between 2 and 24. fromValue resolves a
 * stored code back to its category.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.TipoVeiculoException;

public enum TipoVeiculoEnum {
	CICLOMOTO(2),
	MOTONETA(3),
	MOTOCICLO(4),
	TRICICLO(5),
	AUTOMOVEL(6),
	MICROONIBUS(7),
	ONIBUS(8),
	REBOQUE(10),
	SEMIREBOQUE(11),
	CAMINHONETA(13),
	CAMINHA(14),
	C_TRATIR(17),
	ESP_ONIBUS(22),
	MISTO_COM(23),
	CARGA_COM(24);

	private int value;
	
	private TipoVeiculoEnum(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * The codes have gaps: 0, 1, 9, 12, 15 to 16, 18 to 21 and anything above 24 match no
	 * constant. These throw TipoVeiculoException rather than returning null.
	 */
	public static TipoVeiculoEnum fromValue(int value) {
		for (TipoVeiculoEnum tipo : TipoVeiculoEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new TipoVeiculoException("O Tipo de Veículo selecionada não é válido.");
	}
}
