package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.modelo.comum.enumerador.IEnumBase;

import java.lang.reflect.Method;

public class EnumUtilitario {
	
	/**
	 * The enum must declare a static fromValue(int) itself. Null passes through unchecked.
	 */
	public static Integer validarEnum(Integer value, Class<? extends IEnumBase> clazz) {
		if(value != null) {
			try {
				Method fromValue = clazz.getDeclaredMethod("fromValue", int.class);
				IEnumBase enumerador = (IEnumBase) fromValue.invoke(null, value);
				return enumerador.getValue();
			} catch(Exception e) {
				throw causaDaFalha(e);
			}
		}
		return value;
	}

	/**
	 * The failure of a reflective call as a RuntimeException: its cause, such as the error thrown
	 * inside fromValue, when that is one; otherwise the failure itself, wrapped.
	 */
	public static RuntimeException causaDaFalha(Exception e) {
		return e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e);
	}
}
