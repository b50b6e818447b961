/*
 * Reads an Integer for a field tagged with MozaikoFormatterEnum and returns it unchanged after the
 * tagged enum's fromValue has accepted it. getClass finds the enum class from the annotation on
 * the matching field of the object being filled. Fields without the annotation pass through
 * unchecked.
 */
package br.com.norterel.modelo.comum.deserialize;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.utilitario.EnumUtilitario;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MozaikoEnumDeserialize extends JsonDeserializer<Integer> {

	private static Logger LOG = LoggerFactory.getLogger(MozaikoEnumDeserialize.class);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.
	 * fasterxml.jackson.core.JsonParser,
	 * com.fasterxml.jackson.databind.DeserializationContext)
	 */
	@Override
	public Integer deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {

		Integer valor = p.readValueAs(Integer.class);

		try {
			Class enumerador = getClass(p);

			if (enumerador != null) {
				Field[] declaredFields = enumerador.getDeclaredFields();
				// The constant named by the first declared field serves only as the receiver for
				// the call below.
				Enum anEnum = Enum.valueOf(enumerador, declaredFields[0].getName());
				Method method = enumerador.getDeclaredMethod("fromValue", int.class);
				// The return value is discarded; only an exception thrown by fromValue for an
				// unknown value matters, and causaDaFalha maps it.
				method.invoke(anEnum, valor);
			}

			return valor;
		} catch (Exception e) {
			throw EnumUtilitario.causaDaFalha(e);
		}
	}

	private Class getClass(JsonParser jsonParser) throws IOException {

		Class<?> classeCorrente = jsonParser.getParsingContext().getCurrentValue().getClass();
		String atributoDeserealizado = jsonParser.getCurrentName();

		// Searches only the object's own class, not its superclasses; a missing field or
		// annotation yields null.
		for (Field field : classeCorrente.getDeclaredFields()) {
			field.setAccessible(true);
			if (field.getName().equals(atributoDeserealizado) && field.isAnnotationPresent(MozaikoFormatterEnum.class)) {
				return field.getAnnotation(MozaikoFormatterEnum.class).enumerador();
			}
		}

		return null;
	}
}
