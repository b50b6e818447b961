/*
 * Holds a fixed Portuguese message for an invalid document field type.
 */
package br.com.norterel.modelo.comum;

import java.io.Serializable;

public final class ExceptionEnumMensagem implements Serializable
{
    private static final long serialVersionUID = -6892258711588244980L;
    
    public static final String MENSAGEM_DOCUMENTO_CAMPO = "Tipo de documento campo informado não é válido.";
}
