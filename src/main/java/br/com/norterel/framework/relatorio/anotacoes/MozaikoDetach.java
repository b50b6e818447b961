package br.com.norterel.framework.relatorio.anotacoes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description Desanexa. Utilizar este recurso quando entidade tiver um atributo que é um DTO, pois cada DTO possui um documento, sendo assim, é passada a impressão de que existem mais de um
 *              documento na entidade.
 * 
 */
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface MozaikoDetach {

}
