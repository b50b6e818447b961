/*
 * Reads a JSON array of entities and keeps only those whose id is non-null and whose status equals
 * INCLUSAO, dropping the rest.
 */
package br.com.norterel.modelo.comum.deserialize;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Status;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RemoverItensExcluidosDeserialize extends JsonDeserializer<List<EntidadeBase<?>>> {

	@Override
	public List<EntidadeBase<?>> deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {

		List<EntidadeBase<?>> lista = new ArrayList<>();
		EntidadeBase<?> entidade = null;
		int cont = 0;
		JsonToken token;
		// nextValue moves to each element in turn; the loop stops at the array's closing bracket
		// or at end of input.
		while ((token = jp.nextValue()) != null && token != JsonToken.END_ARRAY) {

			cont++;
			entidade = jp.readValueAs(EntidadeBase.class);
			// Items with status 1 or with no id are skipped, so they never reach the returned
			// list.
			if (entidade != null && entidade.getId() != null && entidade.getStatus() == Status.INCLUSAO) {
				lista.add(entidade);
			}
		}
		return lista;

	}
}
