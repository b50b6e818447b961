package br.com.norterel.framework.relatorio.anotacoes;

import br.com.norterel.framework.relatorio.enumeradores.JoinEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description indica o tipo de join utilizado para o campo; por padrão LEFT.
 * 
 */
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface MozaikoJoin {

	// Named value, so the join can be passed positionally; a bare MozaikoJoin means a LEFT join.
	public JoinEnum value() default JoinEnum.LEFT;

}
