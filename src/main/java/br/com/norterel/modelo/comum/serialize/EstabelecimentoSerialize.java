/*
 * Jackson serializer that writes an Estabelecimento as a small nested JSON object built from
 * getters. The id is written as a JSON number through longValue, and the other values go through
 * writeObjectField.
 */
package br.com.norterel.modelo.comum.serialize;

import br.com.norterel.modelo.erp.adm.Estabelecimento;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Serializa o estabelecimento apenas com id, nome e a empresa (id e nome).
 */
public class EstabelecimentoSerialize extends JsonSerializer<Estabelecimento> {

    @Override
    public void serialize(Estabelecimento value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
	jgen.writeStartObject();
	jgen.writeNumberField("id", value.getId().longValue());
	jgen.writeObjectField("nome", value.getNome());
	// Opens the nested empresa object. The first writeEndObject closes it and the second closes
	// the outer object.
	jgen.writeObjectFieldStart("empresa");
	jgen.writeObjectField("id", value.getEmpresa().getId());
	jgen.writeObjectField("nome", value.getEmpresa().getNome());
	jgen.writeEndObject();
	jgen.writeEndObject();
    }
}
