package br.com.norterel.framework.relatorio.anotacoes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotação utilizada para Inidicar um campo na entidade que ele deve considerar importação, porém não deve Iterar nele, utilizada para objetos tipo DTO
 */
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MozaikoImportNotInteration {
}
