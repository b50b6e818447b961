/*
 * Plugs the SSList constraint into Bean Validation for values of type Class; the framework calls
 * initialize with the annotation once, then isValid for each value.
 */
package br.com.norterel.framework.util.validator.implementacao;

import br.com.norterel.framework.util.validator.SSList;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class SSListValidator implements ConstraintValidator<SSList, Class<?>>{
    @Override
    public void initialize(SSList constraintAnnotation) {

    }

    @Override
    public boolean isValid(Class<?> value, ConstraintValidatorContext context) {

        return false;
    }
}
