/*
 * A runtime-visible marker for fields and methods. It is meta-annotated for Jackson but bundles no
 * Jackson annotation of its own.
 */
package br.com.norterel.framework.util.anotacoes;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@JacksonAnnotationsInside
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface MozaikoLista {

}
