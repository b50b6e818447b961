package br.com.norterel.framework.relatorio.anotacoes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description Indica qual será o atributo principal a ser utilizado quando fizer uso de um ID no relatório, a principio está sendo utilizado o tradicional campo "nome" como principal,
 * entretanto, para todo e qualquer campo que possua um ID na entidade, pode-se configurar aqui qual campo será o principal a ser exibido na grid.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MozaikoAtributoPrincipal {
	/**
	 * Retorna o nome do campo que será exibido como principal dentro da grid.
	 * Caso não seja informado, será utilizado o campo "nome".
	 * 
	 * @return atributo
	 */
	String value() default "nome";
}
