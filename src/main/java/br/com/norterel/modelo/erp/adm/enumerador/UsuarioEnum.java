/*
 * Identifies user types by two independent integer codes, value and ref. Each code has its own
 * lookup, which throws UsuarioException when nothing matches.
 */
package br.com.norterel.modelo.erp.adm.enumerador;

import br.com.norterel.framework.exception.seguranca.UsuarioException;

public enum UsuarioEnum {

	/**
	 * For every constant, ref is ten times value; for example, DBA has value 10 and ref 100.
	 */
	COMUM(1, 10), ADMINISTRADOR(2, 20), SUPORTE(3, 30), API(4, 40), DBA(10, 100);

	private int value;
	private int ref;

	private UsuarioEnum(int value, int ref) {
		this.value = value;
		this.ref = ref;
	}

	public int getValue() {
		return value;
	}

	public int getRef() {
		return ref;
	}

	public static UsuarioEnum fromValue(int value) {
		for (UsuarioEnum tipo : UsuarioEnum.values()) {
			if (value == tipo.getValue()) {
				return tipo;
			}
		}
		throw new UsuarioException("Tipo de usuário informado não é válido.");
	}

	/**
	 * The two sets of numbers overlap: fromRef(10) returns COMUM while fromValue(10) returns DBA.
	 * Callers must use the lookup that matches the kind of code they hold.
	 */
	public static UsuarioEnum fromRef(int ref) {
		for (UsuarioEnum tipo : UsuarioEnum.values()) {
			if (ref == tipo.getRef()) {
				return tipo;
			}
		}
		throw new UsuarioException("Tipo de usuário informado não é válido.");
	}
}
