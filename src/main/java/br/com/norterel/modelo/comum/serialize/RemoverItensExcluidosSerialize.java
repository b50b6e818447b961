/*
 * Jackson serializer that writes a list of entities as a JSON array. The list is first filtered by
 * ListaUtilitario.removerItensExcluidos, and each remaining element goes through the generator's
 * normal writeObject.
 */
package br.com.norterel.modelo.comum.serialize;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Customizado para remover itens marcados como excluidos de uma lista.
 */
public class RemoverItensExcluidosSerialize extends JsonSerializer<List<EntidadeBase<?>>> {

    @Override
    public void serialize(List<EntidadeBase<?>> obj, JsonGenerator jgen, SerializerProvider provider) throws IOException {
	List<EntidadeBase<?>> lista = ListaUtilitario.removerItensExcluidos(obj);
	jgen.writeStartArray();
	lista.forEach(f -> {
	    try {
		// writeObject throws the checked IOException, which a forEach lambda cannot rethrow. It is
		// therefore wrapped in the unchecked RegistroNaoEncontradoException, which keeps the
		// original message.
		jgen.writeObject(f);
	    } catch (IOException e) {
		throw new RegistroNaoEncontradoException("Erro ao tentar serializar uma lista.:" + e.getMessage());
	    }
	});
	jgen.writeEndArray();
    }

}
