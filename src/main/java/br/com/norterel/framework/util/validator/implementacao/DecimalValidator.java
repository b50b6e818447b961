package br.com.norterel.framework.util.validator.implementacao;

import br.com.norterel.framework.util.validator.Decimal;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Validator for the Decimal constraint: null or greater than zero.
 */
public class DecimalValidator implements ConstraintValidator<Decimal, Double> {

    @Override
    public boolean isValid(Double value, ConstraintValidatorContext context) {
        return value == null || value > 0d;
    }
}
