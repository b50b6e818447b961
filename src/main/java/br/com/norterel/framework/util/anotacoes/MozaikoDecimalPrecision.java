/*
 * A Jackson composite annotation that sends the annotated field or method through
 * BigDecimalSerialize when writing JSON. It carries two attributes for that field: precision,
 * which defaults to PrecisionEnum.VALOR, and customizePrecision, which defaults to 1.
 */
package br.com.norterel.framework.util.anotacoes;

import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.serialize.BigDecimalSerialize;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@JacksonAnnotationsInside
@JsonSerialize(using = BigDecimalSerialize.class)
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface MozaikoDecimalPrecision {
   
    PrecisionEnum precision() default PrecisionEnum.VALOR;
    
    int customizePrecision() default 1;
}
