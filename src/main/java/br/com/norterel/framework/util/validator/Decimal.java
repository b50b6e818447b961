/*
 * Bean Validation constraint for Double fields or getters, enforced at runtime by
 * DecimalValidator; zero, negatives and NaN all fail its comparison.
 */
package br.com.norterel.framework.util.validator;

import br.com.norterel.framework.util.validator.implementacao.DecimalValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Double must be greater than zero. Null passes; @NotNull handles it.
 */
@Documented
@Constraint(validatedBy = DecimalValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Decimal {

	// Reported when the check fails; a use site can override it.
	String message() default "Valor deve ser Maior que 0.";

	// Empty groups means the check runs in the Default group.
	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

}
