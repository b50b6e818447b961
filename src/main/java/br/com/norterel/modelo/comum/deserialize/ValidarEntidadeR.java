/*
 * Reads a property into its field's declared type, found by reflection on the enclosing object's
 * class and its superclasses. An entity that arrives without an id is turned into null.
 */
package br.com.norterel.modelo.comum.deserialize;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.lang.reflect.Field;

public class ValidarEntidadeR extends JsonDeserializer<Object> {
    @Override
    public Object deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        Object object = jsonParser.readValueAs(getClass(jsonParser));

        // The value must be an EntidadeBaseR; a JSON object with no id, such as {}, becomes null
        // instead of an empty reference.
        return object != null && ((EntidadeBaseR)object).getId() == null ? null : object;
    }

    private Class getClass(JsonParser jsonParser) throws IOException {

        // The parent context's current value is the object that owns the property being read.
        Class<?> classeCorrente = jsonParser.getParsingContext().getParent().getCurrentValue().getClass();
        String atributoDeserealizado = jsonParser.getCurrentName();

        // Walks up the class hierarchy so inherited fields are found; on a name clash the subclass
        // field wins.
        for (Class<?> classe = classeCorrente; classe != null; classe = classe.getSuperclass()) {
            for (Field field : classe.getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getName().equals(atributoDeserealizado)) {
                    return field.getType();
                }
            }
        }

        return null;
    }
}
