/*
 * Reads a JSON number as Integer and returns it unchanged, after first checking it with the static
 * fromValue(int) of the enum class named by MozaikoFormatterEnum on the target field. getClass
 * finds that class from the object being filled and the current property name. Any failure goes
 * through EnumUtilitario.causaDaFalha before being thrown.
 */
package br.com.norterel.modelo.comum.enumerador;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.utilitario.EnumUtilitario;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deserializa o valor numérico de um enumerador, validando-o pelo método fromValue
 * do enumerador indicado na anotação MozaikoFormatterEnum do campo.
 */
public class EnumDeserialize extends JsonDeserializer<Integer> {

    private static Logger LOG = LoggerFactory.getLogger(EnumDeserialize.class);

    @Override
    public Integer deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // A JSON null yields null; on an annotated field, invoke then throws, because null cannot
        // be passed as an int.
        Integer valor = p.readValueAs(Integer.class);
        try {
            // Valida o valor pelo fromValue do enumerador anotado no campo corrente

            Class enumerador = getClass(p);
                if(enumerador != null) {
                    Field[] declaredFields = enumerador.getDeclaredFields();
                    // This constant only serves as the receiver, which invoke ignores when
                    // fromValue is static, as it is in the enums shown.
                    Enum anEnum = Enum.valueOf(enumerador, declaredFields[0].getName());

                    Method method = enumerador.getDeclaredMethod("fromValue", int.class);
                    method.invoke(anEnum, valor);

                }

            return valor;

        } catch (Exception e) {
            throw EnumUtilitario.causaDaFalha(e);
        }
    }

    private Class getClass(JsonParser jsonParser) throws IOException {
        Class<?> classeCorrente = jsonParser.getParsingContext().getCurrentValue().getClass();
        String atributoDeserealizado = jsonParser.getCurrentName();

        // Only fields declared on this exact class are searched, so an annotated field inherited
        // from a superclass is not found and its value passes unchecked.
        for (Field field : classeCorrente.getDeclaredFields()) {
            field.setAccessible(true);

            if (!field.getName().equals(atributoDeserealizado))
                continue;

            if(field.isAnnotationPresent(MozaikoFormatterEnum.class)) {
                return field.getAnnotation(MozaikoFormatterEnum.class).enumerador();
            }

        }
        return null;
    }
}
