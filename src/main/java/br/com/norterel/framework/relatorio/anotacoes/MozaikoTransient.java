package br.com.norterel.framework.relatorio.anotacoes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description Utilizado para informar um campo que deve ser desconsiderado do
 *              relatório, mas que deve ser considerado no resto, como no Json.
 * 
 */
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface MozaikoTransient {

}
