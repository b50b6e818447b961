/*
 * A Jackson composite annotation: because of @JacksonAnnotationsInside, putting it on a field or
 * method acts like @JsonDeserialize(using = ValidarEntidadeR.class). RUNTIME retention lets
 * Jackson find it by reflection.
 */
package br.com.norterel.framework.util.anotacoes;

import br.com.norterel.modelo.comum.deserialize.ValidarEntidadeR;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@JacksonAnnotationsInside
@JsonDeserialize(using = ValidarEntidadeR.class)
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface EntidadeBaseR {

}
