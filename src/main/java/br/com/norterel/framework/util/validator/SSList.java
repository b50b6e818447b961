/*
 * Constraint for fields or getters whose whole check lives in SSListValidator; the annotation
 * defines only the standard message, groups and payload members.
 */
package br.com.norterel.framework.util.validator;

import br.com.norterel.framework.util.validator.implementacao.SSListValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Constraint on Class values, checked by SSListValidator.
 */
@Documented
@Constraint(validatedBy = SSListValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface SSList {

	// Generic text used whenever SSListValidator rejects a value, unless overridden.
	String message() default "Valor inválido.";

	// Empty groups means the check runs in the Default group.
	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

}
