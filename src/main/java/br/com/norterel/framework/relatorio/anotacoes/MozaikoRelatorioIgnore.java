package br.com.norterel.framework.relatorio.anotacoes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description Utilizado para informar Campos que devem ser ignorados pelo
 *              Sistema de Relatório Deve usar annotation ignorar.
 * 
 */
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface MozaikoRelatorioIgnore {

}
