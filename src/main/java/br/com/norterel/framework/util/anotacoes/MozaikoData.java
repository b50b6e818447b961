/*
 * A Jackson composite annotation that binds FormatDateTimeZoneSerialize for writing and
 * FormatDateTimeZoneDeserialize for reading the annotated field or method. Its two boolean
 * attributes carry options for that field. By default formatarParaRelatorio is false and
 * usarTimeZone is true.
 */
package br.com.norterel.framework.util.anotacoes;

import br.com.norterel.modelo.comum.deserialize.FormatDateTimeZoneDeserialize;
import br.com.norterel.modelo.comum.serialize.FormatDateTimeZoneSerialize;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@JacksonAnnotationsInside
@JsonSerialize(using = FormatDateTimeZoneSerialize.class)
@JsonDeserialize(using = FormatDateTimeZoneDeserialize.class)
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface MozaikoData {

	boolean formatarParaRelatorio() default false;
    boolean usarTimeZone() default true;
	
}
