/*
 * Converts between objects, JSON text and typed lists through one static Jackson ObjectMapper
 * shared by every method and instance. converterLinkedHashMapEmObjeto chains the two static
 * converters to turn a generic map into a given class. The list reader changes the shared mapper's
 * settings for all later calls.
 */
package br.com.norterel.comum.copy;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;

public class JSONUtilitario<T> implements Serializable {

	private static final long serialVersionUID = 8581072047660850313L;

	private static final ObjectMapper mapper = new ObjectMapper();

	public static String converterObjetoEmJSON(Object object) throws JsonProcessingException {
		// The object is first serialized into a stream that discards its bytes, and a failure
		// there is only printed. writeValueAsString then serializes again and passes any
		// JsonProcessingException to the caller.
		try {
			mapper.writeValue(new OutputStream() {
				@Override
				public void write(int b) throws IOException {
				}
			}, object);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mapper.writeValueAsString(object);
	}
	
	public static Object converterJsonEmObjeto(String json, Class<?> clazz) throws IOException{
		return mapper.readValue(json, clazz);
	}
	
	public static Object converterLinkedHashMapEmObjeto(Object linkedHashMap, Class<?> clazz) {
		final Object[] retorno = {null};
		try{
			// Round-trips through JSON text. Any IOException whose cause is not an
			// AplicacaoException is dropped, and null is returned.
			retorno[0] = JSONUtilitario.converterJsonEmObjeto(JSONUtilitario.converterObjetoEmJSON(linkedHashMap), clazz);
		} catch (IOException e){
			if (e.getCause() instanceof AplicacaoException) throw (RuntimeException)e.getCause();
		}
		return  retorno[0];
	}
	
	public Object converterJsonEmListaTipada(String json, TypeReference<List<T>> typeReference) throws IOException {
		// This changes the shared static mapper, so from the first call on, every read in this
		// class ignores unknown properties.
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		return mapper.readValue(json, typeReference);
	}
}
