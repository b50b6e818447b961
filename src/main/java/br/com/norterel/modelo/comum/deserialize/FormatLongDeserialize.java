package br.com.norterel.modelo.comum.deserialize;

import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Calendar;

/**
 * Converte os horarios recebidos para UTC conforme o perfil e os devolve no
 * formato Long
 *
 */
public class FormatLongDeserialize extends JsonDeserializer<Long> {

	@Override
	public Long deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

		Calendar data = jp.readValueAs(Calendar.class);

		return DataHoraUtilitario.dataUTCPerfil(data).getTimeInMillis();
	}
}
