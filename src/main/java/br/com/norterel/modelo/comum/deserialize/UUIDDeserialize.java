/*
 * Deserializer for String fields that reads no token and always returns null, so any field bound
 * to it ends up null whatever the JSON holds.
 */
package br.com.norterel.modelo.comum.deserialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class UUIDDeserialize extends JsonDeserializer<String> {

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.
	 * fasterxml.jackson.core.JsonParser,
	 * com.fasterxml.jackson.databind.DeserializationContext)
	 */
	@Override
	public String deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {

		return null;
	}

}
