/*
 * Jackson serializer that picks one of three DataHoraUtilitario formats for a Calendar. The choice
 * depends on the MozaikoData annotation of the field being written, which is found through
 * ObjetoUtilitario.getField.
 */
package br.com.norterel.modelo.comum.serialize;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Objects;

public class FormatDateTimeZoneSerialize extends JsonSerializer<Calendar> {

	@Override
	public void serialize(Calendar value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
		Field field = ObjetoUtilitario.getField(jgen);
		// Report formatting applies only when the field is found, is annotated and has
		// formatarParaRelatorio set to true. usarTimeZone then chooses between the time-zoned and
		// the zone-free report format. Every other case uses formataData.
		if (Objects.nonNull(field) && field.isAnnotationPresent(MozaikoData.class)
				&& field.getAnnotation(MozaikoData.class).formatarParaRelatorio()) {
			if (field.getAnnotation(MozaikoData.class).usarTimeZone()) {
				jgen.writeString(DataHoraUtilitario.formataDataParaRelatorio(value));
			} else {
				jgen.writeString(DataHoraUtilitario.formataDataSemTimeZone(value));
			}
		} else {
			jgen.writeString(DataHoraUtilitario.formataData(value));
		}
	}
}
