/*
 * Writes an EntidadeBase with a Long id to JSON as just its numeric id, in place of the whole
 * object.
 */
package br.com.norterel.modelo.comum;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class EntitySerializeId extends JsonSerializer<EntidadeBase<Long>>
{
    @Override
    public void serialize(EntidadeBase<Long> value, JsonGenerator jgen, SerializerProvider provider) throws IOException
    {
        jgen.writeNumber(value.getId());
    }
}
