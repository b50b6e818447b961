package br.com.norterel.framework.relatorio.anotacoes;

import br.com.norterel.framework.relatorio.enumeradores.FormatterEnum;
import br.com.norterel.modelo.comum.deserialize.MozaikoEnumDeserialize;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Through JacksonAnnotationsInside, annotating a field with this also applies the JsonDeserialize
 * below, so Jackson reads that field with MozaikoEnumDeserialize.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@JsonDeserialize(using = MozaikoEnumDeserialize.class)
@JacksonAnnotationsInside
public @interface MozaikoFormatterEnum {

    /**
     * Has no default, so every use must name the enum class.
     */
    Class<? extends IEnumBase> enumerador();

    /**
     * Indica o tipo  de formatação que será utilizado
     *
     * @return formatação
     */
    FormatterEnum tipoFormatacao() default FormatterEnum.ID_PARA_DESCRICAO;

    /**
     * Indica se este enum é usado como lista de seleção
     *
     * @return ehSelect
     */
    boolean ehListSelect() default false;
}
