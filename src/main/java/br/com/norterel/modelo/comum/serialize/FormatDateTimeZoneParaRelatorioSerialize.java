/*
 * Jackson serializer that always writes a Calendar as the string from
 * DataHoraUtilitario.formataDataParaRelatorio, with no per-field annotation check.
 */
package br.com.norterel.modelo.comum.serialize;

import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Calendar;

public class FormatDateTimeZoneParaRelatorioSerialize extends JsonSerializer<Calendar> {

    @Override
    public void serialize(Calendar value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
	jgen.writeString(DataHoraUtilitario.formataDataParaRelatorio(value));
    }
}
