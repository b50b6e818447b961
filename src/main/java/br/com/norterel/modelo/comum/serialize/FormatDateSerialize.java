/*
 * Jackson serializer that writes a Date as the string from DataHoraUtilitario.formataData, after
 * copying its instant into a Calendar.
 */
package br.com.norterel.modelo.comum.serialize;

import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class FormatDateSerialize extends JsonSerializer<Date> {

    @Override
    public void serialize(Date value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
	// Calendar.getInstance uses the default time zone and locale, and only the milliseconds are
	// taken from the Date.
	Calendar c = Calendar.getInstance();
	c.setTimeInMillis(value.getTime());
	jgen.writeString(DataHoraUtilitario.formataData(c));
    }
}
