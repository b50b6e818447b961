/*
 * Jackson serializer that rounds BigDecimal and Double values to a scale chosen per field,
 * rounding HALF_EVEN. serialize takes the scale from getPrecision and getCustomizePrecision. Both
 * find the field being written by looking up the generator's current property name among the
 * declared fields of the object being written, then read that field's MozaikoDecimalPrecision
 * annotation.
 */
package br.com.norterel.modelo.comum.serialize;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalSerialize extends JsonSerializer<Object> {

	@Override
	public void serialize(Object object, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		PrecisionEnum precision = getPrecision(jsonGenerator);
		int customizePrecision = getCustomizePrecision(jsonGenerator);
		// QUANTIDADE gives 3 decimals and VALOR gives 2. Any other value uses the annotation's
		// customizePrecision. A field that is unannotated or not found counts as VALOR, so it gets
		// 2 decimals.
		int precisao = precision.equals(PrecisionEnum.QUANTIDADE) ? 3 : precision.equals(PrecisionEnum.VALOR) ? 2 : customizePrecision;
		RoundingMode roundingMode = RoundingMode.HALF_EVEN;
		if (object instanceof BigDecimal) {
			jsonGenerator.writeNumber(((BigDecimal) object).setScale(precisao, roundingMode));
		} else if (object instanceof Double) {
			// BigDecimal.valueOf works from the double's decimal string form, so 2.345 rounds
			// HALF_EVEN to 2.34 before being written back as a double.
			BigDecimal bd = BigDecimal.valueOf(((Double) object).doubleValue());
			bd = bd.setScale(precisao, roundingMode);
			jsonGenerator.writeNumber(bd.doubleValue());
		}
	}

	private PrecisionEnum getPrecision(JsonGenerator jsonGenerator) {
		Class<?> classeCorrente = jsonGenerator.getCurrentValue().getClass();
		try {
			// getDeclaredField sees only fields declared on that exact class, so an inherited
			// field throws NoSuchFieldException and the default is used.
			Field field = classeCorrente.getDeclaredField(jsonGenerator.getOutputContext().getCurrentName());
			if (field.isAnnotationPresent(MozaikoDecimalPrecision.class)) {
				return field.getAnnotation(MozaikoDecimalPrecision.class).precision();
			}
		} catch (NoSuchFieldException nsfe) {
		}
		return PrecisionEnum.VALOR;
	}

	private int getCustomizePrecision(JsonGenerator jsonGenerator) {
		Class<?> classeCorrente = jsonGenerator.getCurrentValue().getClass();
		try {
			Field field = classeCorrente.getDeclaredField(jsonGenerator.getOutputContext().getCurrentName());
			if (!field.isAnnotationPresent(MozaikoDecimalPrecision.class)) {
				return 1;
			}
			return field.getAnnotation(MozaikoDecimalPrecision.class).customizePrecision();
		} catch (NoSuchFieldException nsfe) {
		}
		return 1;
	}
}
