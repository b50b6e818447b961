package br.com.norterel.modelo.comum.deserialize;

import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Calendar;

/**
 * Converte os horarios inseridos no formato de data e hora para UTC conforme
 * o perfil
 *
 */
public class FormatDateTimeZoneDeserialize extends JsonDeserializer<Calendar> {

	@Override
	public Calendar deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

		Calendar data = jp.readValueAs(Calendar.class);

		return DataHoraUtilitario.dataUTCPerfil(data);
	}

}
