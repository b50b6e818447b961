package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.framework.exception.adm.AplicacaoException;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * All methods share one static ObjectMapper, so any configuration change made on it applies to
 * every later call. T is used only by converterJsonEmListaTipada.
 */
public class JSONUtilitario<T> implements Serializable {

    private static final long serialVersionUID = 8581072047660850313L;

    /**
     * Definição encoding resposta de requisição
     */
    public static final String CONTENT_ENCONDING = "UTF-8";

    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Converter objeto em Json.
     * 
     * @param object objeto.
     * @return String.
     * @throws JsonProcessingException disparado em caso de conversão.
     */
    public static String converterObjetoEmJSON(Object object) throws JsonProcessingException {
        try {
            mapper.writeValue(new OutputStream() {
                @Override
                public void write(int b) {
                }
            }, object);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null object is written as the text "null".
        return mapper.writeValueAsString(object);
    }

    /**
     * Converter json em objeto.
     * 
     * @param json    informação em json.
     * @param clazz   classe de origem.
     * @return Object.
     * @throws IOException disparado em caso de conversão.
     */
    public static Object converterJsonEmObjeto(String json, Class<?> clazz) throws IOException {
        return mapper.readValue(json, clazz);
    }

    /**
     * Converte json para uma lista de objetos.
     * 
     * @param json  informação em json.
     * @param clazz classe de origem.
     * @return List.
     * @throws JsonProcessingException disparado em caso de conversão.
     */
    public static <E> List<E> jsonParaArrayList(String json, Class<E> clazz) throws JsonProcessingException {
        // The collection type makes each element an instance of clazz rather than a generic map.
        return mapper.readValue(json,
            mapper.getTypeFactory().constructCollectionType(List.class, clazz));
    }

    /**
     * Converte LinkedHashMap para Entidade.
     * 
     * @param linkedHashMap Objeto.
     * @param clazz         classe de destino.
     * @return Object.
     */
    public static Object converterLinkedHashMapEmObjeto(Object linkedHashMap, Class<?> clazz) {
        try {
            // Converts by going through JSON text, so a map read from earlier JSON becomes an
            // instance of clazz. An AplicacaoException raised during conversion is rethrown
            // unwrapped. Any other conversion failure returns null, so callers must handle null.
            return converterJsonEmObjeto(converterObjetoEmJSON(linkedHashMap), clazz);
        } catch (IOException e) {
            if (e.getCause() instanceof AplicacaoException) {
                throw (RuntimeException)e.getCause();
            }
            return null;
        }
    }

    public Object converterJsonEmListaTipada(String json, TypeReference<List<T>> typeReference) throws IOException {
        // This changes the shared mapper. After the first call, every conversion in this class
        // ignores unknown properties.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        return mapper.readValue(json, typeReference);
    }
}
