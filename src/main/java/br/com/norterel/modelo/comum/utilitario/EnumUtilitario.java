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
				// Rethrows the cause, such as the error thrown inside fromValue, when it is a
				// RuntimeException; otherwise wraps the original exception.
				Throwable causa = e.getCause();
				if(causa instanceof RuntimeException) {
					throw (RuntimeException) causa;
				}
				throw new RuntimeException(e);
			}
		}
		return value;
	}
}
