/*
 * Stateless checker that Bean Validation calls for each BigDecimal annotated with DecimalBig.
 */
package br.com.norterel.framework.util.validator.implementacao;

import br.com.norterel.framework.util.validator.DecimalBig;

import java.math.BigDecimal;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Validator for the DecimalBig constraint: null or greater than zero.
 */
public class DecimalBigValidator implements ConstraintValidator<DecimalBig, BigDecimal> {

    @Override
    public boolean isValid(BigDecimal value, ConstraintValidatorContext context) {
        // compareTo ignores scale, so 0.00 fails like 0 and 0.01 passes; null short-circuits to
        // valid.
        return value == null || value.compareTo(BigDecimal.ZERO) > 0;
    }
}
